/*
 * Lets the user publish a recycled-goods listing. The listing has up to four photos in a
 * three-column grid, a category picked from a fetched list, and text fields sent as one form map.
 * Tapping a photo opens the picker with a request code for that slot. onActivityResult uploads the
 * chosen file through ShopViewModel, tagged with that code, and the uploadImgData observer writes
 * the returned URL into the matching slot of urls. Commit reads the fields, joins the photo URLs
 * and calls publishRecoverGoods, and the publish result closes the screen.
 */
package com.sysarel.shop.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sysarel.appcore.base.BaseVMActivity
import com.sysarel.appcore.dialog.ListSelectDialog
import com.sysarel.appcore.manager.UserManager
import com.sysarel.appcore.ui.BaseTitleBar
import com.sysarel.appcore.utils.click
import com.sysarel.appcore.utils.getContentText
import com.sysarel.appcore.utils.isEmpty
import com.sysarel.appcore.utils.showToast
import com.sysarel.shop.R
import com.sysarel.shop.adapter.UploadImgsAdapter
import com.sysarel.shop.bean.GoodsClassifyBean
import com.sysarel.shop.vm.ShopViewModel
import com.wuhenzhizao.titlebar.widget.CommonTitleBar

class AddRecoverGoodActivity : BaseVMActivity<ShopViewModel>() {

    /**
     * The four request codes double as upload tags: each is sent as text with the upload and
     * parsed back to pick the grid slot the URL goes into.
     */
    private val REQUEST_CHOOSE_PHOTE_1 = 111
    private val REQUEST_CHOOSE_PHOTE_2 = 222
    private val REQUEST_CHOOSE_PHOTE_3 = 333
    private val REQUEST_CHOOSE_PHOTE_4 = 444
    /**
     * Photo slots backing the grid, shared with the adapter. An empty string marks the add tile,
     * and filled URLs sit before it, e.g. [a, b, ""] shows two photos and one add tile. The fourth
     * photo takes the add tile's place.
     */
    private val urls = mutableListOf<String>("")
    private val adapter: UploadImgsAdapter by lazy {
        UploadImgsAdapter(R.layout.item_upload_imgs, urls)
    }
    /**
     * Categories delivered by the view model; empty until the first fetch arrives.
     */
    var classifyList: MutableList<GoodsClassifyBean> = mutableListOf()
    /**
     * The chosen category stays null until the user picks one in the dialog, and commit refuses to
     * send without it.
     */
    var classifyBean: GoodsClassifyBean?=null

    override fun getLayoutResId(): Int {
        return R.layout.activity_add_recover_good
    }

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<BaseTitleBar>(R.id.titlebar).setListener { view, action, extra ->
            if (action == CommonTitleBar.ACTION_LEFT_BUTTON)
                onBackPressed()
        }

        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = GridLayoutManager(this, 3)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        adapter.setOnItemChildClickListener { adapter1, view, position ->
            when (view.id) {
                R.id.iv_close -> {
                    // Slot 3 is cleared back to "" so the add tile comes back. Earlier slots are
                    // removed outright, which shifts later entries left; a full grid then gets its
                    // add tile back at the end.
                    if (position == 3) {
                        urls[3] = ""
                    } else {
                        // Example: closing position 1 of [a, b, c, ""] gives [a, c, ""]. The last
                        // entry is already empty, so no second add tile is appended.
                        urls.removeAt(position)
                        if (urls.last().isNotEmpty()) urls.add("")
                    }
                    adapter1.notifyDataSetChanged()
                }
                R.id.iv_pictrue -> {
                    // Each grid position maps to its own request code, so the picked photo can be
                    // routed back to that slot.
                    when (position) {
                        0 -> {
                            openPhotoSelect(REQUEST_CHOOSE_PHOTE_1)
                        }
                        1 -> {
                            openPhotoSelect(REQUEST_CHOOSE_PHOTE_2)
                        }
                        2 -> {
                            openPhotoSelect(REQUEST_CHOOSE_PHOTE_3)
                        }
                        3 -> {
                            openPhotoSelect(REQUEST_CHOOSE_PHOTE_4)
                        }
                    }
                }
            }
        }

        findViewById<TextView>(R.id.tv_good_type).click {
            // With no categories loaded yet, the tap only starts another fetch. The dialog opens
            // on a later tap, once the observer has filled the list.
            if (classifyList.isEmpty()){
                viewModel.getGoodsClassifyList()
            }else{
                ListSelectDialog.Builder<GoodsClassifyBean>(this)
                    .setList(classifyList)
                    .setConvert { item -> item.classifyName }
                    .setListener { selectValue, position ->
                        this@AddRecoverGoodActivity.classifyBean = selectValue
                        // The chosen name is shown in the same view that opens the dialog.
                        this@AddRecoverGoodActivity
                            .findViewById<TextView>(R.id.tv_good_type).text =
                            selectValue.classifyName
                    }
                    .show()
            }
        }

        findViewById<TextView>(R.id.tv_commit).click {
            // Any exception thrown in this block is caught below, and its message is shown as a
            // toast instead of the click failing.
            try {
                val content =
                    findViewById<EditText>(R.id.et_content).getContentText(errorMsg = "请输入商品详情")
                val goodName =
                    findViewById<EditText>(R.id.et_good_name).getContentText(errorMsg = "请输入商品名称")
                val price = findViewById<EditText>(R.id.et_price).getContentText(errorMsg = "请输入商品价格")
                val priceOld = findViewById<EditText>(R.id.et_price_old).getContentText(errorMsg = "请输入商品原价")
                val freight = findViewById<EditText>(R.id.et_num).getContentText(errorMsg = "请输入运费")
                var urlStr = ""
                when {
                    // An empty first slot means no photo was chosen, since filled URLs always come
                    // before the add tile.
                    urls.isEmpty()||urls[0].isEmpty() -> {
                        showToast("请上传商品图片")
                        return@click
                    }
                    urls.size==1 -> {
                        urlStr = urls[0]
                    }else -> {
                        // Each non-empty URL is prefixed with a comma, then the leading comma is
                        // cut: [a, b, ""] builds ",a,b" and ends as "a,b".
                        urls.forEach {
                            if (it.isNotEmpty()){
                                urlStr += ",$it"
                            }
                        }
                        if (urlStr.startsWith(",")){
                            urlStr = urlStr.substring(1)
                        }
                        if (urlStr.endsWith(",")){
                            urlStr = urlStr.substring(0,urlStr.length-1)
                        }
                    }
                }
                val classify = classifyBean
                if (classify==null){
                    showToast("请选择商品分类")
                    return@click
                }
                // Every value is sent as a string, so the category id is converted here.
                val map = HashMap<String,String>()
                map["token"] = UserManager.getToken()
                map["classifyId"] = classify.id.toString()
                map["productName"] = goodName
                map["productContext"] = content
                map["productAlbum"] = urlStr
                map["productPrice"] = price
                map["productOriginal"] = priceOld
                map["productFreight"] = freight
                viewModel.publishRecoverGoods(map)
            }catch (e:Exception){
                showToast(e.message)
            }
        }
    }

    override fun initData() {
        // Any non-null publish result shows its message and closes the screen.
        viewModel.publishRecoverGoodsResult.observe(this, Observer {
            if (it!=null){
                showToast(it.msg)
                finish()
            }
        })

        viewModel.uploadImgData.observe(this, Observer {
            if (it!=null){
                it.data?.let {
                    // The tag carries the request code as text, e.g. "222" parses to
                    // REQUEST_CHOOSE_PHOTE_2 and writes slot 1. An empty slot held the add tile,
                    // so the URL is inserted before it and the tile moves right. A filled slot is
                    // replaced in place.
                    when (it.tag?.toInt()) {
                        REQUEST_CHOOSE_PHOTE_1 -> {
                            if (urls[0].isEmpty()) {
                                urls.add(0, it.url)
                            } else {
                                urls[0] = it.url
                            }
                        }
                        REQUEST_CHOOSE_PHOTE_2 -> {
                            if (urls[1].isEmpty()) {
                                urls.add(1, it.url)
                            } else {
                                urls[1] = it.url
                            }
                        }
                        REQUEST_CHOOSE_PHOTE_3 -> {
                            if (urls[2].isEmpty()) {
                                urls.add(2, it.url)
                            } else {
                                urls[2] = it.url
                            }
                        }
                        // The fourth slot takes the URL over whatever it held, add tile included,
                        // and no new tile follows, so four photos fill the grid.
                        REQUEST_CHOOSE_PHOTE_4 -> {
                            urls[3] = it.url
                        }
                    }
                    adapter.notifyDataSetChanged()
                }
            }
        })

        viewModel.goodsClassifyList.observe(this, Observer {
            // Each delivery replaces the previous categories instead of appending to them.
            classifyList.clear()
            classifyList.addAll(it)
        })

        // Fetched after the observers are registered so the result reaches classifyList.
        viewModel.getGoodsClassifyList()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed picks leave the slots unchanged.
        if (resultCode != Activity.RESULT_OK) return
        if (requestCode in arrayOf(
                REQUEST_CHOOSE_PHOTE_1,
                REQUEST_CHOOSE_PHOTE_2,
                REQUEST_CHOOSE_PHOTE_3,
                REQUEST_CHOOSE_PHOTE_4
            )
        ) getPhotoSingleSelect(data) {
            // The request code goes along as the upload tag so the uploadImgData observer knows
            // which slot the returned URL belongs to.
            viewModel.uploadFile(it, requestCode.toString())
        }
    }
}
