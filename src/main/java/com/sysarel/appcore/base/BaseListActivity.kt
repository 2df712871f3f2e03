/*
 * Drives a paged list screen. initView wires up a SmartRefreshLayout, a RecyclerView with the
 * subclass's adapter and a MultiStateView. Pull-to-refresh and load-more call onLoadData with a
 * page number tracked in pagerNumber. The subclass fetches that page and reports back through
 * onSuccessList or onFailureList (onError goes to the latter). These replace or append rows,
 * finish the refresh layout and switch the state view between content, empty and error. View ids,
 * the layout manager and the page size can all be overridden.
 */
package com.sysarel.appcore.base

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sysarel.appcore.R
import com.sysarel.appcore.network.bean.BasePageBean
import com.sysarel.appcore.network.error.ResponseThrowable
import com.sysarel.appcore.ui.MultiStateView
import com.sysarel.appcore.utils.onFinish
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

abstract class BaseListActivity<T, VM : BaseViewModel> : BaseVMActivity<VM>(),
    OnRefreshLoadMoreListener {

    lateinit var mAdapter: BaseQuickAdapter<T, BaseViewHolder>
        protected set

    private var mRecycler: RecyclerView? = null
    private var refreshLayout: SmartRefreshLayout? = null
    private var stateView: MultiStateView? = null
    private val pageSize: Int = 10
    /**
     * This is a 1-based page index. Page 1 is the one onSuccessList treats as a full replace
     * rather than an append.
     */
    private var pagerNumber: Int = 1

    open fun getPageSize(): Int {
       return this.pageSize
    }

    abstract fun getAdapter(): BaseQuickAdapter<T, BaseViewHolder>

    open fun newLayoutManager(): RecyclerView.LayoutManager {
        return LinearLayoutManager(this)
    }

    open fun getRefreshLayoutId(): Int {
        return R.id.refreshLayout
    }

    open fun getStatusViewId(): Int {
        return R.id.multiplestatusView
    }

    open fun getRecyclerviewId(): Int {
        return R.id.recyclerview
    }


    override fun initView(savedInstanceState: Bundle?) {
        // getAdapter is called only here, so mAdapter is usable only after initView. Any of the
        // three views may be missing from the layout, and each one that is null is just skipped.
        mAdapter = getAdapter()
        refreshLayout = findViewById(getRefreshLayoutId())
        stateView = findViewById(getStatusViewId())
        mRecycler = findViewById(getRecyclerviewId())
        refreshLayout?.let {
            it.setEnableLoadMore(true)
            it.setEnableRefresh(true)
            it.setOnRefreshListener(this)
            it.setOnLoadMoreListener(this)
        }
        mRecycler?.let {
            it.layoutManager = newLayoutManager()
            it.adapter = mAdapter
        }
        stateView?.let { state ->
            state.setOnRetryListener {
                state.setViewState(MultiStateView.ViewState.LOADING)
                onRefresh()
            }
        }

    }


    fun setEnableRefresh(isEnableRefresh: Boolean) {
        refreshLayout?.let { it.setEnableRefresh(isEnableRefresh) }
    }

    fun setEnableLoadMore(isEnableLoadMore: Boolean) {
        refreshLayout?.let { it.setEnableLoadMore(isEnableLoadMore) }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        onRefresh()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        onLoadMore()
    }

    abstract fun onLoadData(isRefresh: Boolean, pagerNumber: Int)

    open fun onRefresh() {
        pagerNumber = 1
        onLoadData(true, pagerNumber)
    }

    open fun onLoadMore() {
        // For example, with pages 1 and 2 loaded, this requests page 3.
        pagerNumber++
        onLoadData(false, pagerNumber)
    }


    protected open  fun onSuccessList(list: MutableList<T>?, hasNext: Boolean) {
        // Replace versus append is decided by pagerNumber, not by isRefresh. A null list on page 1
        // clears the adapter, while on later pages it adds nothing.
        if (pagerNumber == 1) {
            mAdapter.setNewInstance(list)
        } else {
            mAdapter.addData(list ?: emptyList())
        }
        refreshLayout.onFinish(true, !hasNext)
        stateView?.let {
            // The state follows the adapter's total count, so an empty later page still shows the
            // content.
            it.viewState = if (mAdapter.itemCount > 0) MultiStateView.ViewState.CONTENT else MultiStateView.ViewState.EMPTY
        }
    }

    protected open  fun onFailureList() {
        // A failed load-more gives its page back, so the next pull asks for the same page.
        if (pagerNumber > 1 && refreshLayout?.isLoading == true) pagerNumber--
        refreshLayout.onFinish(false)
        stateView?.let {
            // The error view appears only when nothing is loaded at all. A failure with rows
            // already on screen keeps them visible.
            it.viewState = if (mAdapter.itemCount > 0) MultiStateView.ViewState.CONTENT else MultiStateView.ViewState.ERROR
        }
    }

    override fun dismissLoading() {
        super.dismissLoading()
        // Nothing here sets the inherited showLoadingDialog flag back to true, so after the first
        // dismissal it stays false for the rest of this screen's life.
        showLoadingDialog = false
    }

    override fun onError(error: ResponseThrowable) {
        onFailureList()
    }

    /**
     * With a page size of 1, only the current page's size is compared with count. Otherwise the
     * rows already shown are added in: for example, 20 shown plus 10 fetched against a count of 35
     * gives 30 < 35, so more remain. Call this before onSuccessList appends the page, or its rows
     * are counted twice.
     */
    protected fun hasNext(page: BasePageBean<T>): Boolean {
        return if (getPageSize() == 1) {
            ((page.data?.size ?: 0) < page.count)
        } else {
            (mAdapter.itemCount + (page.data?.size ?: 0) < page.count)
        }
    }
}
