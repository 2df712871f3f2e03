/*
 * Shows one product's detail page. It reads a product from the launching intent, asks the view
 * model for its full detail by id, then fills the image banner, prices, sales, freight, shop,
 * first comment and rich-text description from the result. Once the detail arrives it also
 * requests up to six products of the same productType and shows them in a three-column grid;
 * tapping one opens another instance of this screen. Buy-option dialogs are handed to
 * GoodDetailHelper, which reports the chosen style and add-to-cart requests back through
 * selectListener, while the collect state is kept in isCollected and mirrored into the icon and
 * its tag.
 */
package com.sysarel.shop.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.sysarel.appcore.base.BaseVMActivity
import com.sysarel.appcore.constant.Constant
import com.sysarel.appcore.manager.UserManager
import com.sysarel.appcore.route.navigationActivity
import com.sysarel.appcore.route.path.ShopPath
import com.sysarel.appcore.utils.click
import com.sysarel.appcore.utils.getDouble_2
import com.sysarel.appcore.utils.loadHeadImage
import com.sysarel.appcore.utils.loadPNG
import com.sysarel.appcore.utils.setBackListener
import com.sysarel.appcore.utils.showToast
import com.sysarel.appcore.utils.toTimeStr
import com.sysarel.appcore.utils.WebTextHelper
import com.sysarel.shop.R
import com.sysarel.shop.adapter.GoodsAdapter
import com.sysarel.shop.bean.CommentBean
import com.sysarel.shop.bean.GoodBean
import com.sysarel.shop.helper.GoodDetailHelper
import com.sysarel.shop.vm.ShopViewModel
import com.stx.xhb.androidx.transformers.Transformer
import kotlinx.android.synthetic.main.activity_good_detail.*

class GoodDetailActivity : BaseVMActivity<ShopViewModel>() {
    // Starts as the product passed in the intent and is replaced by every detail result, including
    // null, which turns off the click actions that check it.
    private var detailBean: GoodBean? = null
    // Only the collectResult observer sets this; setDetailData reads it to pick the icon, so
    // detail shown before any collect result gets the unselected icon.
    private var isCollected = false
    // Assigned in initView and used by setDetailData, so initView must run before any detail
    // result is observed.
    private lateinit var webHelper: WebTextHelper
    private val recommendGoods = mutableListOf<GoodBean>()
    private val adapter by lazy { GoodsAdapter(R.layout.item_good, recommendGoods) }
    // selectListener is declared further down; the lazy delegate reads it only on first use of
    // helper, after construction has assigned it.
    private val helper by lazy { GoodDetailHelper(this, selectListener) }
    override fun getLayoutResId(): Int = R.layout.activity_good_detail

    override fun initView(savedInstanceState: Bundle?) {
        // The nullable cast gives null when the extra is missing.
        detailBean = intent.getSerializableExtra(Constant.ROUTE_KEY_ARG) as GoodBean?
        webview.setBackgroundColor(Color.TRANSPARENT)
        webHelper = WebTextHelper(webview)
        initMyView()
    }

    // The observers are registered before getGoodDetail is called, so the id used at the end still
    // comes from the intent bean.
    override fun initData() {
        viewModel.goodDetailData.observe(this) {
            detailBean = it
            if (it != null) {
                var urls = mutableListOf<String>()
                // strip a leading and a trailing comma from the album list
                var imgUrls = it.productAlbum
                if (imgUrls.startsWith(",")) {
                    imgUrls = imgUrls.substring(1)
                }
                if (imgUrls.endsWith(",")) {
                    imgUrls = imgUrls.substring(0, imgUrls.length - 1)
                }
                // For example ",a.png,b.png," is trimmed to "a.png,b.png" and split into two urls,
                // while a value without commas becomes a one-element list.
                if (imgUrls.contains(",")) {
                    urls.clear()
                    urls = imgUrls.split(",").toMutableList()
                } else {
                    urls.add(imgUrls)
                }
                good_banner.setData(urls, null)
                // The loader indexes urls by banner position, so it relies on the same list that
                // was passed to setData.
                good_banner.loadImage { _, _, view, position ->
                    (view as ImageView).loadPNG(urls[position])
                }
                good_banner.setPageTransformer(Transformer.Default)
                setDetailData(it)
                helper.setData(it)
                // Asks for the first page of six products sharing this product's productType,
                // sending the user's token.
                viewModel.getGoodList(mapOf("token" to UserManager.getToken(), "pageNum" to "1", "pageSize" to "6", "productType" to "${it.productType}"))
            }
        }
        viewModel.goodListData.observe(this) {
            if (it != null) {
                recommendGoods.clear()
                recommendGoods.addAll(it.records)
                // An empty result shows the base empty layout inside the grid.
                if (recommendGoods.size == 0) {
                    adapter.setEmptyView(R.layout.view_base_empty)
                }
                // GoodsAdapter keeps a copy of the list it was given, so the new records go in here.
                adapter.setList(recommendGoods)
            }
        }
        viewModel.addCarResult.observe(this) {
            it.msg.showToast()
        }
        viewModel.collectResult.observe(this) {
            // A null result or null data counts as 0, meaning not collected; any other value marks
            // the product as collected.
            val data = it?.data ?: 0
            if (data == 0) {
                iv_collect.setImageResource(R.mipmap.ic_collect_nor)
                iv_collect.tag = false
                isCollected = false
            } else {
                iv_collect.setImageResource(R.mipmap.ic_collect_sel)
                iv_collect.tag = true
                isCollected = true
            }
        }
        val id = detailBean?.id
        if (id != null) {
            viewModel.getGoodDetail(id)
        }
    }

    private fun initMyView() {
        titlebar.setBackListener(this)
        recyclerView.layoutManager = GridLayoutManager(this, 3, RecyclerView.VERTICAL, false)
        recyclerView.adapter = adapter
        // The position indexes recommendGoods, which holds the same records last passed to
        // setList.
        adapter.setOnItemClickListener { _, view, position ->
            GoodDetailActivity.intent(this, recommendGoods[position])
        }
        adapter.notifyDataSetChanged()
        initListener()
    }

    private fun initListener() {
        ll_guige.setOnClickListener {
            // The spec row and the add-to-cart button open the same helper dialog and differ only
            // in the mode argument, 2 here and 1 below.
            helper.showBuyDialog(2)
        }
        btn_add_shipping.setOnClickListener {
            helper.showBuyDialog(1)
        }
        btn_buy1.setOnClickListener {
            if(detailBean!=null){
                // Sends the currently shown product straight to order creation.
                CreateOrderActivity.intent(this,detailBean!!)
            }
        }
        ll_collect.setOnClickListener {
            if (detailBean != null) {
                val id = detailBean?.id
                if (id != null) {
                    // The outcome comes back through collectResult, which updates the icon and
                    // isCollected.
                    viewModel.addCollect(id)
                }
            }
        }
        ll_store.setOnClickListener {
            if (detailBean != null) {
                detailBean!!.shopId
            }
        }
        tv_go_shop.setOnClickListener {
            if (detailBean != null) {
                val shopId = detailBean!!.shopId
            }
        }
        tv_comemnt_detail.click {
            if (detailBean != null) {
                // The comment list screen receives the product id under the same route key this
                // screen reads.
                navigationActivity(ShopPath.COMMENT_LIST_ACTIVITY, Constant.ROUTE_KEY_ARG to detailBean!!.id)
            }
        }

    }

    private fun setDetailData(data: GoodBean?) {
        // Assigning flags replaces the existing paint flags, which is why anti-aliasing is
        // switched back on in the next line.
        tv_price1.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
        tv_price1.paint.isAntiAlias = true
        if (data != null) {
            tv_good_name.text = data.productName
            tv_price.text = "${data.productPrice.getDouble_2()} RCC"
            tv_price1.text = "${data.productOriginal.getDouble_2()} RCC"
            tv_sell_num.text = "销量 ${data.productSale}笔"
            // Freight above zero is shown with two decimals; zero or less shows the free-postage
            // text.
            tv_kucun.text = "邮费 ${if (data.productFreight > 0) data.productFreight.getDouble_2() else "免邮"}"
            val shopName = data.shopName
            if (shopName != null) {
                tv_shop_name.text = shopName
            }
            tv_shop_num.text = "共0件商品"
            if (data.comments == null || data.comments.isEmpty()) {
                ll_comment_show.visibility = View.GONE
                ll_comment_empty.visibility = View.VISIBLE
            } else {
                ll_comment_empty.visibility = View.GONE
                ll_comment_show.visibility = View.VISIBLE
                // Only the first comment is previewed.
                val commentBean: CommentBean? = data.comments[0]
                if (commentBean != null) {
                    iv_common_head.loadHeadImage(commentBean.customerHead)
                    tv_common_name.text = commentBean.customerName
                    tv_common_time.text = commentBean.createTime.toTimeStr()
                    tv_common_content.text = commentBean.commentContext
                }
            }
            webHelper.showWebContext(data.productContext)
        }
        // Uses the collect state known at the time the detail is shown.
        if (isCollected) {
            iv_collect.setImageResource(R.mipmap.ic_collect_sel)
            iv_collect.tag = true
        } else {
            iv_collect.setImageResource(R.mipmap.ic_collect_nor)
            iv_collect.tag = false
        }
    }

    companion object {
        /**
         * Puts the bean in the intent under ROUTE_KEY_ARG, the key initView reads back.
         */
        fun intent(context: Context, bean: GoodBean) {
            val intent = Intent(context, GoodDetailActivity::class.java)
            intent.putExtra(Constant.ROUTE_KEY_ARG, bean)
            context.startActivity(intent)
        }
    }

    private val selectListener = object : GoodDetailHelper.SelectGoodListener {
        override fun onShowStyleResult(result: String?) {
            tv_guige.text = result
        }

        // The cart result is shown as a toast by the addCarResult observer.
        override fun addShoppingCar(productId: String, buynum: Int, combinationId: String) {
            viewModel.addCar(productId, buynum, combinationId, null)
        }
    }
}
