/*
 * Loads a province, city and area list from the province.json asset on an IO thread into three
 * lists that line up by index, and shows an options picker over them that returns the chosen names
 * through a callback. initAreaData must run first. showPickerView will not open until that load
 * has finished, and it starts a new load if the lists are empty. release clears the lists and
 * cancels a pending load.
 */
package com.sysarel.appcore.utils

import android.content.Context
import androidx.core.content.ContextCompat
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.sysarel.appcore.R
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.BufferedReader
import java.io.InputStreamReader

class AreaSelectUtil {
    // 地址数据列表
    private val options1Items = mutableListOf<String>()
    /**
     * Index i holds the city names of the province at options1Items[i].
     */
    private val options2Items = mutableListOf<MutableList<String>>()
    /**
     * options3Items[i][j] is the area list of city j in province i, so all three lists share the
     * province index.
     */
    private val options3Items = mutableListOf<MutableList<List<String>>>()

    // 异步任务
    private var disposable: Disposable? = null

    // 数据初始化状态（确保数据就绪后再显示弹窗）
    private var isLoaded = false

    private fun getAreaJsonData(context: Context, fileName: String): String {
        val stringBuilder = StringBuilder()
        try {
            val assetManager = context.assets
            // readLine drops line endings, so the lines are joined with no separator between them;
            // JSON does not need one between its tokens.
            BufferedReader(InputStreamReader(assetManager.open(fileName))).use { bf ->
                var line: String?
                while (bf.readLine().also { line = it } != null) {
                    stringBuilder.append(line)
                }
            }
        } catch (e: Exception) {
            // If the read fails, the text read so far is returned, which may be empty, and no
            // exception reaches the caller.
            e.printStackTrace()
        }
        return stringBuilder.toString()
    }

    /**
     * 初始化异步加载地区数据（避免阻塞主线程）
     */
    fun initAreaData(context: Context) {
        disposable?.let {
            if (!it.isDisposed) {
                it.dispose() // 取消上一次任务
            }
        }

        // Stored so that release or a later call can cancel this load.
        disposable = Observable.fromCallable {
            parseAreaData(context)
        }.subscribeOn(Schedulers.io()) // 子线程执行
            .observeOn(AndroidSchedulers.mainThread()) // 主线程回调
            .subscribe({ isLoaded = true }, { error ->
                isLoaded = true
                // The flag is set on failure too, so showPickerView reaches its empty-list check
                // and starts another load instead of refusing forever.
                showToast("地区数据解析失败：${error.message}")
            })
    }

    /**
     * 解析地区数据（子线程执行）; one parse or release at a time, since disposing does not stop one
     * that is running.
     */
    @Synchronized
    private fun parseAreaData(context: Context) {
        // Cleared before the lists are emptied so that showPickerView refuses to open while they
        // are rebuilt.
        isLoaded = false
        options1Items.clear()
        options2Items.clear()
        options3Items.clear()

        // 解析省市区JSON数据
        val cityJson = getAreaJsonData(context, "province.json")
        val cityList = Gson().fromJson<List<ProvinceBean>>(
            cityJson, object : TypeToken<List<ProvinceBean>>() {}.type
        )

        // 构建三级地区数据结构
        cityList.forEach { provinceBean ->
            options1Items.add(provinceBean.name)
            val cityTempList = mutableListOf<String>()
            val areaTempList = mutableListOf<List<String>>()

            // Each city adds its name and its area list at the same index, which keeps
            // options2Items and options3Items aligned with each other.
            provinceBean.city.forEach { cityBean ->
                cityTempList.add(cityBean.name)
                areaTempList.add(cityBean.area)
            }

            options2Items.add(cityTempList)
            options3Items.add(areaTempList)
        }
    }

    /**
     * 显示省市区选择弹窗
     * @param context 上下文
     * @param hierarchy 选择层级（默认三级）
     * @param fun0 选择结果回调（返回省、市、区）
     */
    fun showPickerView(
        context: Context,
        hierarchy: SelectHierarchy = SelectHierarchy.THREE,
        fun0: (province: String?, city: String?, area: String?) -> Unit
    ) {
        // A load is still running, or none has been started yet.
        if (!isLoaded) {
            showToast("地区数据解析中，请稍后再试")
            return
        }
        // The load has finished but the lists are empty, as after a failed parse or a release. A
        // reload starts and the user has to try again.
        if (options1Items.isEmpty() || options2Items.isEmpty() || options3Items.isEmpty()) {
            showToast("地区数据解析中，请稍后再试")
            initAreaData(context) // 重新加载数据
            return
        }

        // 构建选择弹窗
        val pickerView = OptionsPickerBuilder(context) { options1, option2, options3, v ->
            val province = if (options1Items.size > options1) options1Items[options1] else ""
            // A level becomes an empty string when its index is out of range or the hierarchy
            // leaves it out, so the callback never gets null. For example, with TWO the city is
            // the chosen name and the area is an empty string.
            val city =
                if (hierarchy != SelectHierarchy.ONE && options2Items.size > options1 && options2Items[options1].size > option2) {
                    options2Items[options1][option2]
                } else ""
            val area =
                if (hierarchy == SelectHierarchy.THREE && options3Items.size > options1 && options3Items[options1].size > option2 && options3Items[options1][option2].size > options3) {
                    options3Items[options1][option2][options3]
                } else ""

            fun0(province, city, area)
        }.setSubmitText("确定")
            .setCancelText("取消")
            .setTitleText("地区选择")
            .setSubCalSize(16)
            .setTitleSize(18)
            .setTitleColor(getColor(context, R.color.text_default_color))
            .setDividerColor(getColor(context, R.color.line_color_1))
            .setTextColorCenter(getColor(context, R.color.text_default_color))
            .setSubmitColor(getColor(context, R.color.text_button_color_1))
            .setCancelColor(getColor(context, R.color.text_content_color))
            .setTitleBgColor(getColor(context, R.color.bg_light_color))
            .setBgColor(getColor(context, R.color.bg_light_color))
            .setContentTextSize(18)
            .build<Any>()

        // 设置数据（根据层级）
        when (hierarchy) {
            // Only as many levels are passed as the hierarchy selects, matching the hierarchy
            // checks in the callback above.
            SelectHierarchy.ONE -> pickerView.setPicker(options1Items)
            SelectHierarchy.TWO -> pickerView.setPicker(options1Items, options2Items)
            else -> pickerView.setPicker(options1Items, options2Items, options3Items)
        }

        pickerView.show()
    }

    private fun getColor(context: Context, colorResId: Int): Int {
        return ContextCompat.getColor(context, colorResId)
    }

    /**
     * 释放资源
     */
    @Synchronized
    fun release() {
        // If a load had finished, isLoaded stays true, so the next showPickerView sees empty lists
        // and starts a reload.
        options1Items.clear()
        options2Items.clear()
        options3Items.clear()
        disposable?.let {
            if (!it.isDisposed) {
                it.dispose()
            }
        }
    }

    // 选择层级枚举
    enum class SelectHierarchy {
        ONE,
        TWO,
        THREE
    }
}
