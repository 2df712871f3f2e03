/*
 * Lists devices that can be bought, under a header showing the current user's avatar, phone, level
 * name and level id. Loading goes through TaskViewModel: onLoadData starts the requests, and the
 * LiveData observers registered in initData fill the header views and hand the device list to
 * onSuccessList. Tapping a row's buy button opens the purchase screen with that row's bean, and
 * the record button opens the purchase history. Each onResume calls onRefresh, so the header and
 * the list reload whenever the page returns to view.
 */
package com.sysarel.milltask.fragment

import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sysarel.appcore.base.BaseListFragment
import com.sysarel.appcore.constant.Constant
import com.sysarel.appcore.route.navigationActivity
import com.sysarel.appcore.route.path.TaskPath
import com.sysarel.appcore.ui.MultiStateView
import com.sysarel.appcore.utils.click
import com.sysarel.appcore.utils.doubleTo
import com.sysarel.appcore.utils.loadHeadImage
import com.sysarel.appcore.utils.loadPNG
import com.sysarel.milltask.R
import com.sysarel.milltask.bean.DeviceInfoBean
import com.sysarel.milltask.vm.TaskViewModel

/**
 * 备注 购买设备页面
 */
class DevicesFragment : BaseListFragment<DeviceInfoBean, TaskViewModel>() {

    override fun getAdapter() = object : BaseQuickAdapter<DeviceInfoBean, BaseViewHolder>(R.layout.item_device_info) {
        init {
            // The buy button has to be registered here, otherwise the child-click listener set in
            // setListener never receives its taps.
            addChildClickViewIds(R.id.buyBtn)
        }

        override fun convert(holder: BaseViewHolder, item: DeviceInfoBean) {
            // The button label appends haveNum to the fixed text, so haveNum 3 gives "购买 x3", and
            // the icon gets a bundled logo mipmap as its fallback image.
            holder.setText(R.id.itemNameTv, item.name)
                .setText(R.id.itemVersionTv, item.num.doubleTo(4, 2))
                .setText(R.id.buyBtn, "购买 x" + item.haveNum)
                .loadPNG(R.id.itemIconIv, item.imgUrl, R.mipmap.icon_device_item_logo3)
        }
    }

    override fun getLayoutRes() = R.layout.fragment_devices

    override fun onLoadData(isRefresh: Boolean, pagerNumber: Int) {
        // User info is only refetched on a refresh, while getFundingIndex runs on every load,
        // paging included.
        if (isRefresh) viewModel.getUserInfo()
        viewModel.getFundingIndex()
    }

    override fun initData() {
        super.initData()
        viewModel.userInfoData.observe(this, Observer {
            // A null or blank avatar URL shows the app logo instead.
            if (it.customerHead.isNullOrBlank()) {
                requireView().findViewById<ImageView>(R.id.userHeadIv).loadHeadImage(R.mipmap.ic_logo)
            } else {
                requireView().findViewById<ImageView>(R.id.userHeadIv)
                    .loadHeadImage(it.customerHead)
            }
            requireView().findViewById<TextView>(R.id.userPhoneTv).text = it.customerPhone
            requireView().findViewById<TextView>(R.id.userLevelNameTv).text = it.levelName
            requireView().findViewById<TextView>(R.id.userLevelNumTv).text = it.levelId.toString()
        })
        viewModel.resultDevicesData.observe(this, Observer {
            onSuccessList(it?.list, false)
        })
    }

    override fun setListener() {
        super.setListener()
        mAdapter.setOnItemChildClickListener(OnItemChildClickListener { _, _, position ->
            val infoBean = mAdapter.data[position]
            navigationActivity(
                TaskPath.BUY_DEVICE_ACTIVITY,
                Constant.ROUTE_KEY_ARG to infoBean
            )
        })
        requireView().findViewById<TextView>(R.id.buyRecordBtn).click {
            navigationActivity(TaskPath.DEVICE_BUY_RECORD_ACTIVITY)
        }
    }

    override fun onResume() {
        super.onResume()
        onRefresh()
    }

    /**
     * Sizes the device list to fill the state view.
     */
    private fun initListViewHeight() {
        // post defers the sizing until after layout, so the state view's width and height are
        // already measured; a missing view gives a size of 0.
        requireView().findViewById<MultiStateView>(R.id.multiplestatusView)?.post {
            val layoutParam = requireView().findViewById<RecyclerView>(R.id.recyclerview)?.layoutParams
            layoutParam?.width = requireView().findViewById<MultiStateView>(R.id.multiplestatusView)?.width ?: 0
            layoutParam?.height = requireView().findViewById<MultiStateView>(R.id.multiplestatusView)?.height ?: 0
            requireView().findViewById<RecyclerView>(R.id.recyclerview)?.layoutParams = layoutParam
        }
    }
}
