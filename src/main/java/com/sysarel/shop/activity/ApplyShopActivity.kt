/*
 * Collects a shop application (shop name, contact, phone, address, region, ID-card front and back,
 * licence and an optional cover image) and submits it through ShopViewModel. Each image tap opens
 * a photo picker under its own request code. onActivityResult uploads the chosen photo and passes
 * that code along as a tag. The uploadImgData observer reads the tag back to decide which URL
 * field and ImageView get the result. The commit handler needs the three required image URLs to
 * have arrived before it builds the request map, and the activity closes once applyShop returns a
 * non-null result.
 */
package com.sysarel.shop.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import com.sysarel.appcore.base.BaseVMActivity
import com.sysarel.appcore.manager.UserManager
import com.sysarel.appcore.utils.AreaSelectUtil
import com.sysarel.appcore.utils.click
import com.sysarel.appcore.utils.getContentText
import com.sysarel.appcore.utils.isEmpty
import com.sysarel.appcore.utils.loadJPG
import com.sysarel.appcore.utils.showToast
import com.sysarel.shop.R
import com.sysarel.shop.vm.ShopViewModel
import com.wuhenzhizao.titlebar.widget.CommonTitleBar
import kotlinx.android.synthetic.main.activity_apply_shop.*

class ApplyShopActivity : BaseVMActivity<ShopViewModel>() {

    // Filled only by the uploadImgData observer after an upload returns, so they stay null while
    // an upload is still pending.
    private var idImg1: String? = null
    private var idImg2: String? = null
    private var idImg3: String? = null
    private var zhizhaoImg: String? = null;
    private var imageUrl: String? = null

    // These four codes are sent to uploadFile as strings and come back as the upload's tag, so
    // each must stay unique and parse as an Int.
    private val REQUEST_CHOOSE_LICENCE: Int = 666
    private val REQUEST_CHOOSE_CARD_ZHENG: Int = 777
    private val REQUEST_CHOOSE_CARD_FAN: Int = 888
    private val REQUEST_CHOOSE_SHOP_COVOR: Int = 999

    private var path: String? = null;
    private val urls = mutableListOf("")
    private var selectType: Int = -1


    var province: String? = null //省
    var city: String? = null //城市
    var area: String? = null //区域

    override fun getLayoutResId(): Int {
        return R.layout.activity_apply_shop
    }

    // Its area data is loaded in initData, and it is released in onDestroy.
    val areaSelectUtil = AreaSelectUtil()

    override fun initView(savedInstanceState: Bundle?) {
        titlebar.setListener { view, action, extra ->
            if (action == CommonTitleBar.ACTION_LEFT_BUTTON) {
                onBackPressed()
            }
        }
        val et_address = findViewById<EditText>(R.id.et_address)
        et_address.setText(UserManager.getUserInfo()?.purseAddress)

        iv_pictrue.click {
            openPhotoSelect(REQUEST_CHOOSE_SHOP_COVOR)
            selectType = -1
        }
        iv_id_zheng.click {
            openPhotoSelect(REQUEST_CHOOSE_CARD_ZHENG)

            selectType = 3
        }

        iv_id_fan.click {
            openPhotoSelect(REQUEST_CHOOSE_CARD_FAN)

            selectType = 4
        }
        iv_license.click {
            openPhotoSelect(REQUEST_CHOOSE_LICENCE)

            selectType = 5
        }

        tv_address.click {
            areaSelectUtil.showPickerView(this) { provinceId, cityId, areaId ->
                province = provinceId
                city = cityId
                area = areaId

                // The three picked values are joined with no separator just for display, while the
                // separate fields are what get submitted.
                tv_address.text = provinceId + cityId + areaId
            }
        }


        tv_commit.click {
            try {

                // Any exception raised while reading these fields, such as from getContentText, is
                // caught below and its message shown as a toast, which stops the submit.
                var shopName = et_shop_name.getContentText(errorMsg = "请输入店铺名称")
                var contactName = et_name.getContentText(errorMsg = "请输入联系人姓名")
                var phone = et_phone.getContentText(errorMsg = "请输入联系电话")

                if (isEmpty(idImg1)) {
                    showToast("请上传身份证正面图")
                    return@click
                }
                if (isEmpty(idImg2)) {
                    showToast("请上传身份证反面图")
                    return@click
                }
                // Only the front, back and licence images are required; the cover image is sent as
                // an empty string if none was uploaded.
                if (isEmpty(zhizhaoImg)) {
                    showToast("请上传营业执照图片")
                    return@click
                }

                var map = mutableMapOf<String, String>()
                // A null province, city or area is sent as an empty string, so the form can be
                // submitted without a region being picked.
                map["token"] = UserManager.getToken()
                map["shopName"] = shopName
                map["shopPhone"] = phone
                map["contactName"] = contactName
                map["idImg"] = idImg1 ?: ""
                map["reverseImg"] = idImg2 ?: ""
                map["shopLicense"] = zhizhaoImg ?: ""
                map["shopImg"] = imageUrl ?: ""
                map["province"] = province ?: ""
                map["city"] = city ?: ""
                map["area"] = area ?: ""
                map["address"] = et_address.text.toString()


                viewModel.applyShop(map)
            } catch (e: Exception) {
                showToast(e.message)
            }

        }
    }

    override fun initData() {
        areaSelectUtil.initAreaData(this)
        viewModel.apply {
            // Any non-null result closes the page after showing its msg, whatever that msg says.
            applyShopResult.observe(this@ApplyShopActivity) {
                it?.let {
                    showToast(it.msg)
                    finish()
                }
            }

            uploadImgData.observe(this@ApplyShopActivity) {
                it?.let {
                    // The tag is the request code string passed to uploadFile. For example, a
                    // cover photo is uploaded with "999", comes back as 999 and fills imageUrl. A
                    // tag that matches none of the four codes is ignored.
                    var tag = it.data?.tag?.toInt()
                    if (tag == REQUEST_CHOOSE_SHOP_COVOR) {
                        imageUrl = it.data?.url;
                        iv_pictrue.loadJPG(imageUrl);
                    } else if (tag == REQUEST_CHOOSE_CARD_ZHENG) {
                        idImg1 = it.data?.url;
                        iv_id_zheng.loadJPG(idImg1);
                    } else if (tag == REQUEST_CHOOSE_CARD_FAN) {
                        idImg2 = it.data?.url;
                        iv_id_fan.loadJPG(idImg2);
                    } else if (tag == REQUEST_CHOOSE_LICENCE) {
                        zhizhaoImg = it.data?.url;
                        iv_license.loadJPG(zhizhaoImg);
                    }
                }
            }

            configData.observe(this@ApplyShopActivity, {
                tv_rcc_num.text = "需质押RCC：${it.data}"
            })
        }

        // The returned value fills tv_rcc_num through the configData observer above.
        viewModel.getConfig("apply_mall_shop")

    }


    override fun onDestroy() {
        super.onDestroy()
        //关闭页面后一定要调用释放方法
        areaSelectUtil.release()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed picks are dropped, so the earlier image and URL stay in place.
        if (resultCode != Activity.RESULT_OK) {
            return
        }

        val requestCodes = arrayOf(
            REQUEST_CHOOSE_LICENCE,
            REQUEST_CHOOSE_CARD_ZHENG,
            REQUEST_CHOOSE_CARD_FAN,
            REQUEST_CHOOSE_SHOP_COVOR
        )
        if (requestCode in requestCodes) {
            // The request code goes along as the upload tag, because that is the only way the
            // uploadImgData observer can tell which slot the returned URL belongs to.
            getPhotoSingleSelect(data) {
                viewModel.uploadFile(it, requestCode.toString())
            }
        }
    }
}
