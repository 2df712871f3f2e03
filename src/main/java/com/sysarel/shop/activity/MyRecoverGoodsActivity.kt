/*
 * Lists the user's recovered goods in a two-column grid, loaded page by page through
 * BaseListActivity. onLoadData asks the view model for a page, and the recoverGoodList observer
 * passes its records and hasNextPage back into onSuccessList. Tapping an item's child view opens a
 * confirmation dialog. Deleting then shows the server message and reloads the list.
 */
package com.sysarel.shop.activity

import android.app.Dialog
import androidx.recyclerview.widget.GridLayoutManager
import com.sysarel.appcore.base.BaseListActivity
import com.sysarel.appcore.dialog.MessageDialog
import com.sysarel.appcore.utils.setBackListener
import com.sysarel.appcore.utils.showToast
import com.sysarel.shop.R
import com.sysarel.shop.adapter.MyGoodsAdapter
import com.sysarel.shop.bean.GoodBean
import com.sysarel.shop.vm.ShopViewModel
import kotlinx.android.synthetic.main.activity_my_recover_goods.*

class MyRecoverGoodsActivity : BaseListActivity<GoodBean, ShopViewModel>() {


    override fun getAdapter() = MyGoodsAdapter(R.layout.item_my_good, mutableListOf())

    override fun newLayoutManager() = GridLayoutManager(this, 2)

    override fun onLoadData(isRefresh: Boolean, pagerNumber: Int) {
        // isRefresh is not used here. Only the page number goes to the request.
        viewModel.getRecoverGoodList(pagerNumber)
    }

    override fun getLayoutResId() = R.layout.activity_my_recover_goods

    override fun initData() {
        titlebar.setBackListener(this)

        viewModel.recoverGoodList.observe(this) {
            // hasNextPage tells the base list whether more pages can be loaded.
            onSuccessList(it.records.toMutableList(), it.hasNextPage)
        }
        viewModel.deleteGoodResult.observe(this) {
            showToast(it)
            // The list is reloaded after each delete result so that the removed good disappears
            // from the grid.
            onRefresh()
        }
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            MessageDialog.Builder(this)
                .setTitle("删除商品")
                .setMessage("您确认要删除当前商品吗？")
                .setConfirmListener(object : MessageDialog.OnConfirmListener {
                    override fun onConfirm(dialog: Dialog?) {
                        // The item is read from the adapter by the position captured when the
                        // child view was clicked.
                        viewModel.deleteGood((adapter.data[position] as GoodBean).id)
                    }
                })
                .show()


        }
        // The first load starts only after both observers are registered.
        onRefresh()
    }
}
