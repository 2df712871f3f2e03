/*
 * Shows the user's saved receiving addresses and lets the user add, edit, delete or tap each one.
 * The base list class asks for data through onLoadData, which asks the view model for the list.
 * The view model's results come back through the LiveData observers set up in initData. Delete and
 * set-default results show a toast and reload the list. Whether a row tap sets the default address
 * or returns the address to the caller depends on the int extra read into openType.
 */
package com.sysarel.user.activity

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sysarel.appcore.base.BaseListActivity
import com.sysarel.appcore.bean.AddressBean
import com.sysarel.appcore.constant.Constant
import com.sysarel.appcore.event.MsgSelectAddress
import com.sysarel.appcore.manager.EventBusManager
import com.sysarel.appcore.route.navigationActivity
import com.sysarel.appcore.route.path.UserPath
import com.sysarel.appcore.ui.BaseTitleBar
import com.sysarel.appcore.utils.click
import com.sysarel.appcore.utils.setBackListener
import com.sysarel.appcore.utils.showToast
import com.sysarel.user.R
import com.sysarel.user.vm.UserInfoModel

class ReceivingAddressActivity :
    BaseListActivity<AddressBean, UserInfoModel>() {

    // -1 means the list was opened for management only, not for picking an address
    private val openType by lazy {
        intent?.getIntExtra(Constant.ROUTE_KEY_ARG, -1) ?: -1
    }

    override fun getLayoutResId(): Int = R.layout.activity_receiving_address

    override fun getAdapter(): BaseQuickAdapter<AddressBean, BaseViewHolder> =
        object : BaseQuickAdapter<AddressBean, BaseViewHolder>(R.layout.item_receiving_address) {
            init {
                addChildClickViewIds(
                    R.id.editAddressBtn,
                    R.id.deleteAddressBtn,
                    R.id.itemLayout
                )
            }

            override fun convert(holder: BaseViewHolder, item: AddressBean) {
                // The tag view is hidden only when addressFlag is 0. Any other value, for example
                // 1, shows it.
                holder.setText(R.id.nameTv, item.contactName)
                    .setText(R.id.phoneTv, item.mobile)
                    .setText(R.id.addressTv, item.location)
                    .setGone(R.id.addressTypeTv, item.addressFlag == 0)

            }
        }

    /**
     * 获取数据 override to load your data
     */
    override fun onLoadData(isRefresh: Boolean, pagerNumber: Int) {

        // Paging arguments are ignored: the whole address list is requested at once.
        viewModel.getAddressList()
    }

    override fun initData() {
        viewModel.run {
            // A null result is passed on as a null list instead of being replaced by an empty one.
            resultAddressList.observe(this@ReceivingAddressActivity, {
                onSuccessList(it?.toMutableList(), false)
            })
            resultDeleteAddress.observe(this@ReceivingAddressActivity, {
                // Uses the message from the view model, or a fixed success text when it is null.
                // The list is then reloaded so the deleted row disappears.
                showToast(it ?: "地址删除成功")
                onRefresh()
            })

            resultModifyDefaultAddress.observe(this@ReceivingAddressActivity, {
                showToast(it ?: "默认地址修改成功")
                onRefresh()
            })
        }
    }


    override fun onResume() {
        super.onResume()
        // Reloads each time the screen comes back to the front, so changes made on the add or edit
        // screen show up after it closes.
        onRefresh()
    }

    override fun setListener() {
        super.setListener()
        findViewById<BaseTitleBar>(R.id.titleBar).setBackListener(this)
        findViewById<TextView>(R.id.addAddressBtn).click {
            navigationActivity(UserPath.ADD_RECEIVING_ADDRESS)
        }
        mAdapter.setOnItemChildClickListener { adapter, view, position ->

            val data = mAdapter.data[position]
            when (view.id) {
                R.id.editAddressBtn -> {
                    // Editing opens the same route as adding. The only difference is the
                    // AddressBean passed under ROUTE_KEY_ARG.
                    navigationActivity(UserPath.ADD_RECEIVING_ADDRESS, Constant.ROUTE_KEY_ARG to data)
                }
                R.id.deleteAddressBtn -> {
                    // The delete request is sent only after the user confirms the dialog.
                    showMessageDialog("是否删除该收货地址?") {
                        viewModel.deleteAddress(data.id)
                    }
                }
                R.id.itemLayout -> {
                    // In management mode, tapping a row makes it the default address; in picking
                    // mode the choice is posted and the screen closed.
                    if (openType == -1) {
                        viewModel.modifyDefaultAddress(data.id)
                        return@setOnItemChildClickListener
                    }
                    EventBusManager.post(MsgSelectAddress(data))
                    finish()
                }
            }

        }
    }

}
