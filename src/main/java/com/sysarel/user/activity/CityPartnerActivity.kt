/*
 * Lets the user apply to become a city partner. It loads the user's agent data and shows their
 * level, coin balance, an introduction and the grades they can apply for, with costs. The grade
 * chosen in a list dialog (the first grade by default) sets the cost label and selectedId. The
 * area picker fills the province, city and county fields. Submit checks both choices, then calls
 * viewModel.pushAgent, and a success code closes the screen.
 */
package com.sysarel.user.activity

import android.os.Build
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.style.RelativeSizeSpan
import android.view.View
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sysarel.appcore.base.BaseListActivity
import com.sysarel.appcore.constant.Constant
import com.sysarel.appcore.dialog.ListSelectDialog
import com.sysarel.appcore.utils.AreaSelectUtil
import com.sysarel.appcore.utils.click
import com.sysarel.appcore.utils.doubleTo
import com.sysarel.appcore.utils.setBackListener
import com.sysarel.appcore.utils.showToast
import com.sysarel.user.R
import com.sysarel.user.bean.CityProxyBean
import com.sysarel.user.vm.UserInfoModel
import kotlinx.android.synthetic.main.activity_city_partner.*

/**
 *  Describe: 申请城市合伙人
 *
 **/
class CityPartnerActivity : BaseListActivity<CityProxyBean, UserInfoModel>() {

    // Set only by the level dialog. Until the user picks there, it stays null and the area picker
    // uses two levels.
    private var curLevelBean: CityProxyBean? = null
    private val areaSelectUtil = AreaSelectUtil()

    //申请等级列表数据
    private val applyLevelList = ArrayList<CityProxyBean>()

    // These hold the last area picked and are sent on submit. Only mProvince is required to be
    // non-empty.
    private var mProvince = ""//省
    private var mCity = ""//市
    private var mArea = ""//县（县级才有，其他为空）
    // The grade id that is submitted. It stays empty until the data arrives with at least one
    // grade or the user picks a grade.
    private var selectedId = ""

    override fun getLayoutResId(): Int {
        return R.layout.activity_city_partner
    }

    override fun getAdapter(): BaseQuickAdapter<CityProxyBean, BaseViewHolder> {
        return object : BaseQuickAdapter<CityProxyBean, BaseViewHolder>(R.layout.item_city_partner) {
            override fun convert(holder: BaseViewHolder, item: CityProxyBean) {
                holder.setText(R.id.applyRequireTv, item.gradeName)
                    .setText(R.id.levelTv, "${item.remark}")
                    .setText(R.id.costTv, "${item.cost} RCC")
            }
        }
    }

    // The paging arguments are ignored, so each refresh fetches the whole grade list at once.
    override fun onLoadData(isRefresh: Boolean, pagerNumber: Int) {
        viewModel.getAgentTopData()
    }

    override fun initData() {
        //加载省市区数据文件
        areaSelectUtil.initAreaData(this)
        titleBar.centerTextView.setTextColor(ContextCompat.getColor(this, R.color.white))

        //解析富文本标签
        val cs = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(getString(R.string.cityPartnerTipsText), Html.FROM_HTML_MODE_LEGACY)
        } else {
            Html.fromHtml(getString(R.string.cityPartnerTipsText))
        }
        // This text is only a placeholder: the agent data observer below replaces it with
        // proxyIntroduction.
        tipsTv.text = cs

        viewModel.agentTopData.observe(this) { bean ->
            if (bean != null) {
                //显示用户当前等级信息
                userLevelTv.text = "等级 ${bean.levelName}"
                rccNumTv.text = "RCC  ${bean.useCoin.doubleTo(4)}"
                tipsTv.text = "${bean.proxyIntroduction}"

                //申请列表
                applyLevelList.clear()
                applyLevelList.addAll(bean.proxyList)
                // Shows the first grade's cost by default and sets selectedId to its id. An empty
                // list leaves both unchanged.
                setApplyCostText(applyLevelList.firstOrNull())
                onSuccessList(applyLevelList, false)
            }
        }

        viewModel.pushAgentResult.observe(this) { bean ->
            showToast(bean?.msg)
            if (bean.code == Constant.HTTP_CODE_SUCCESS){
                finish()
            }
        }

        // Runs after both observers are registered, so the first response is handled.
        onRefresh()
    }

    override fun setListener() {
        super.setListener()

        //标题栏返回
        titleBar.setBackListener(this)

        applyRequireBtn.click {
            submitLayout.visibility = View.VISIBLE
        }

        applyLevelTv.click {
            showApplyLevelSelectDialog()
        }

        applyAreaTv.click {
            // Any grade whose name contains "县级" gets a province-city-county picker. All other
            // grades get province-city only.
            val hierarchy = (if (curLevelBean?.gradeName?.contains("县级") == true) {
                AreaSelectUtil.SelectHierarchy.THREE
            } else {
                AreaSelectUtil.SelectHierarchy.TWO
            })

            areaSelectUtil.showPickerView(this, hierarchy) { province, city, area ->
                //设置地区
                applyAreaTv.text = "$province $city $area"
                //非县级时area为空
                mProvince = province ?: ""
                mCity = city ?: ""
                mArea = area ?: ""
            }
        }

        closeDialogBtn.click {
            submitLayout.visibility = View.GONE
        }
        
        // The form closes before checking. A missing grade or area only shows a toast, and the
        // user must reopen the form.
        submitBtn.click { 
            //关闭弹窗
            submitLayout.visibility = View.GONE
            
            //检测数据
            if (selectedId.isEmpty()){
                showToast("请选择合伙人等级")
                return@click
            }
            if (mProvince.isEmpty()){
                showToast("请选择合伙人区域")
                return@click
            }
            // An empty county becomes null, so grades that are not county-level send no area.
            viewModel.pushAgent(selectedId,mProvince,mCity,mArea.ifEmpty { null })
        }
    }

    private fun showApplyLevelSelectDialog() {
        ListSelectDialog.Builder<CityProxyBean>(this@CityPartnerActivity)
            .setList(applyLevelList)
            .setConvert { it.gradeName }
            .setListener { applyLevelBean, _ ->

                if (applyLevelBean.id == curLevelBean?.id) return@setListener
                curLevelBean = applyLevelBean
                setApplyCostText(applyLevelBean)
            }.show()
    }

    private fun setApplyCostText(applyLevel: CityProxyBean?) {
        applyLevel ?: return
        // The span starts after the number and runs to the end. If value were "12.50", the string
        // "12.50 RCC" has length 9, so indices 5 to 9 (" RCC") are drawn at 0.625 of the normal
        // size.
        val value = applyLevel.cost.doubleTo(4, 2)
        val spannableString = SpannableString("${value} RCC")
        spannableString.setSpan(
            RelativeSizeSpan(0.625f), value.length, spannableString.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        applyCostTv.text = spannableString
        applyLevelTv.text = applyLevel.gradeName
        selectedId = applyLevel.id
    }

    override fun onDestroy() {
        // Releases the area picker's resources before the base class tears down the activity.
        areaSelectUtil.release()
        super.onDestroy()
    }
}
