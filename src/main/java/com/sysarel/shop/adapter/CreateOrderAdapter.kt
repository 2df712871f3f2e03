/*
 * Shows one shop's cart group per row during order creation: the row gets the shop name and a
 * nested vertical list of that shop's goods from CreateOrderChildAdapter. Taps on a good's
 * ll_item_good view are passed up as the tapped GoodCarBean through this adapter's listener.
 */
package com.sysarel.shop.adapter

import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sysarel.shop.R
import com.sysarel.shop.bean.GoodCarBean
import com.sysarel.shop.bean.ShopCarBean

class CreateOrderAdapter(layoutResId: Int, data: List<ShopCarBean>) :
    BaseQuickAdapter<ShopCarBean, BaseViewHolder>(layoutResId, data.toMutableList()) {
    override fun convert(helper: BaseViewHolder, item: ShopCarBean) {
        helper.itemView.findViewById<TextView>(R.id.tv_shop_name).text = item.shopName

        val recyclerView = helper.itemView.findViewById<RecyclerView>(R.id.childRecyclerView)
        recyclerView.layoutManager = LinearLayoutManager(context)
        // A new child adapter is bound on every convert, and its goods are read from the
        // constructor's list at the holder's adapter position rather than from item.
        val createOrderChildAdapter = CreateOrderChildAdapter(
            R.layout.item_create_order_child,
            data[helper.adapterPosition].cars
        )
        helper.itemView.findViewById<RecyclerView>(R.id.childRecyclerView).adapter =
            createOrderChildAdapter
        createOrderChildAdapter.setModifyCountListener(object :
            CreateOrderChildAdapter.ModifyCountListener {
            override fun onCountUpdate(position: Int, num: Int) {

            }

        })
        // Registering ll_item_good sends taps on that view to the child-click listener set below.
        createOrderChildAdapter.addChildClickViewIds(R.id.ll_item_good)
        createOrderChildAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.ll_item_good -> {
                    // Here position indexes this shop's cars, and listener is dereferenced with
                    // !!, so setModifyCountListener must run before any good is tapped.
                    listener!!.onClickGood(data[helper.adapterPosition].cars[position])
                }
            }
        }
    }

    interface ModifyCountListener {
        fun onClickGood(bean: GoodCarBean)
    }

    private var listener: ModifyCountListener? = null

    fun setModifyCountListener(listener: ModifyCountListener) {
        this.listener = listener
    }
}
