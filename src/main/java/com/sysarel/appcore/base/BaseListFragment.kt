/*
 * Drives a paged list screen. It finds a refresh layout, a state view and a recycler in the
 * inflated root, routes pull-to-refresh and load-more to itself, and turns both into onLoadData
 * calls with a page number. Subclasses report back through onSuccessList, which replaces adapter
 * data on page 1 and appends otherwise, or through onFailureList, which onError also reaches. The
 * private pagerNumber is the shared paging state, and initView relies on onCreateView having
 * stored the root view first.
 */
package com.sysarel.appcore.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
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

abstract class BaseListFragment<T, VM : BaseViewModel> : BaseVMFragment<VM>(),
    OnRefreshLoadMoreListener {
    private var rootView: View? = null
    private var refreshLayout: SmartRefreshLayout? = null
    private var stateView: MultiStateView? = null
    private var mRecycler: RecyclerView? = null
    /**
     * Lazy, so getAdapter runs once, on first use in initView or a result callback.
     */
    protected val mAdapter by lazy { getAdapter() }
    abstract fun getAdapter(): BaseQuickAdapter<T, BaseViewHolder>
    /**
     * One-based page counter: reset by onRefresh, advanced by onLoadMore, stepped back by
     * onFailureList and overwritten by the three-argument onSuccessList.
     */
    private var pagerNumber = 1
    open val pageSize = 10
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Stored so initView can look views up by id, and it stays null until this runs.
        rootView = super.onCreateView(inflater, container, savedInstanceState)
        return rootView!!
    }

    open fun newLayoutManager(): RecyclerView.LayoutManager = LinearLayoutManager(context)
    open fun getRefreshLayoutId() = R.id.refreshLayout
    open fun getStatusViewId() = R.id.multiplestatusView
    open fun getRecyclerviewId() = R.id.recyclerview

    override fun initView(savedInstanceState: Bundle?) {

        refreshLayout =
            rootView?.findViewById(getRefreshLayoutId()) as SmartRefreshLayout?
        stateView =
            rootView?.findViewById(getStatusViewId()) as MultiStateView?
        mRecycler =
            rootView?.findViewById(getRecyclerviewId()) as RecyclerView?
        refreshLayout?.apply {
            setEnableLoadMore(true)
            setEnableRefresh(true)
            setOnRefreshListener(this@BaseListFragment)
            setOnLoadMoreListener(this@BaseListFragment)
        }
        mRecycler?.apply {
            layoutManager = newLayoutManager()
            adapter = mAdapter
        }
        // The local copy gives the retry lambda a non-null reference.
        val stateView = stateView
        if (stateView != null) {
            stateView.setOnRetryListener {
                // Retry shows the loading state, then reloads from page 1.
                stateView.setViewState(MultiStateView.ViewState.LOADING)
                onRefresh()
            }
        } else {
            rootView?.findViewById<MultiStateView>(getStatusViewId())?.apply {
                setOnRetryListener {
                    setViewState(MultiStateView.ViewState.LOADING)
                    onRefresh()
                }
            }
        }
    }


    override fun onRefresh(refreshLayout: RefreshLayout) {
        onRefresh()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) = onLoadMore()

    /**
     * Resetting to 1 first makes the next onSuccessList replace the list instead of appending.
     */
    open fun onRefresh() {
        pagerNumber = 1
        onLoadData(true, 1)
    }

    /**
     * The page number is advanced before the request is made, so onLoadData receives the next
     * page; onFailureList steps it back.
     */
    open fun onLoadMore() = onLoadData(false, ++pagerNumber)

    /**
     * The page reported by the caller decides below whether data is replaced or appended.
     */
    protected open fun onSuccessList(pageNum: Int, list: List<T>?, hasNext: Boolean) {
        pagerNumber = pageNum
        onSuccessList(list, hasNext)
    }

    open fun onSuccessList(list: List<T>?, hasNext: Boolean) {
        // On page 1 a null list is passed as null to setNewInstance, while on later pages null is
        // appended as an empty list.
        if (pagerNumber == 1) {
            mAdapter.setNewInstance(list?.toMutableList())
        } else {
            mAdapter.addData(list ?: emptyList())
        }
        // Reports success and whether the last page has been reached.
        refreshLayout.onFinish(true, !hasNext)
        // The empty state shows only when the adapter holds no items after the merge.
        stateView?.setViewState(if (mAdapter.itemCount > 0) MultiStateView.ViewState.CONTENT else MultiStateView.ViewState.EMPTY)
    }

    protected open fun onFailureList() {
        // A failed load-more gives its page back, so the next load asks for the same page.
        if (pagerNumber > 1 && refreshLayout?.isLoading == true) pagerNumber--
        refreshLayout.onFinish(false)
        // Loaded content stays visible after a failure, and the error state appears only for an
        // empty list.
        stateView?.setViewState(if (mAdapter.itemCount > 0) MultiStateView.ViewState.CONTENT else MultiStateView.ViewState.ERROR)
    }

    /**
     * Subclasses fetch here. isRefresh is true only when called from onRefresh, always with page
     * 1.
     */
    abstract fun onLoadData(isRefresh: Boolean, pagerNumber: Int)


    override fun dismissLoading() {
        super.dismissLoading()
        // Leaves the inherited showLoadingDialog flag false after every dismissal.
        showLoadingDialog = false
    }


    override fun onError(error: ResponseThrowable) {
        onFailureList()
    }

    /**
     * Counts items already in the adapter, so call it before the page is appended. For example,
     * with pageSize 10, 10 items shown, 10 new and count 25, 20 < 25 gives true. With pageSize 1
     * only the page's own size is compared with count.
     */
    protected fun hasNext(page: BasePageBean<T>): Boolean {
        return if (pageSize != 1) {
            mAdapter.itemCount + (page.data?.size ?: 0) < page.count
        } else {
            (page.data?.size ?: 0) < page.count
        }
    }
}
