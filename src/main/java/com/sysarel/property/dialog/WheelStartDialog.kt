/*
 * Builds a centered, cancelable dialog in which the user picks one of two options from the
 * lotteryTypeRg radio group, sees whether the matching balance covers its cost, and confirms. The
 * setters only store strings, and create() reads them once to fill the views and wire listeners,
 * so every setter must be called before create(). The radio listener and the start button share
 * isAssetsEnough and type. Each selection change recomputes both, and the start button reads them
 * to either show a shortfall toast or pass the type to the callback and dismiss.
 */
package com.sysarel.property.dialog

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.sysarel.appcore.dialog.base.BaseDialog
import com.sysarel.appcore.dialog.base.BaseDialogFragment
import com.sysarel.appcore.utils.click
import com.sysarel.appcore.utils.showToast
import com.sysarel.property.R

class WheelStartDialog {

    class Builder(activity: FragmentActivity) : BaseDialogFragment.Builder<Builder>(activity) {

        private var rccCostStr = "1"
        private var pointCostStr = "1"
        fun setRccCost(rccNum: String): Builder {
            this.rccCostStr = rccNum
            return this
        }

        fun setPointCost(pointNum: String): Builder {
            this.pointCostStr = pointNum
            return this
        }

        /**
         * The callback receives the selected type, "1" for typeRb1 or "3" for typeRb2.
         */
        private var onSubmitClick: ((type: String) -> Unit)? = null
        fun setOnSubmitClick(fun0: (type: String) -> Unit): Builder {
            this.onSubmitClick = fun0
            return this
        }

        /**
         * Totals start empty, which does not parse as a number, so an unset total is compared as
         * 0.0; with the default cost of "1" it is reported as insufficient.
         */
        private var rccTotalNumStr = ""
        fun setRccTotalNum(rccTotalNum: String): Builder {
            this.rccTotalNumStr = rccTotalNum
            return this
        }

        private var pointTotalNumStr = ""
        fun setPointTotalNum(pointTotalNum: String): Builder {
            this.pointTotalNumStr = pointTotalNum
            return this
        }

        /**
         * This flag is shared by the radio listener and the start button; create() overwrites the
         * initial true with the first option's check before any click can happen.
         */
        private var isAssetsEnough = true

        /**
         * This starts as "1" to match the first option, which create() checks up front; an unknown
         * checked id resets it to "1" without rechecking the balance.
         */
        private var type = "1"

        /**
         * The content view is set here so that getRoot() in create() can find dialogLayout.
         */
        init {
            setContentView(R.layout.dialog_wheel_start)
            setAnimStyle(BaseDialog.AnimStyle.IOS)

            setGravity(Gravity.CENTER)
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
            setCancelable(true)
        }

        /**
         * The initial check always uses the first option's totals. For example, a total of "0.5"
         * against a cost of "1" gives 0.5 < 1, so the shortfall tip is shown and isAssetsEnough
         * becomes false.
         */
        override fun create(): BaseDialog {
            // If dialogLayout is not found, none of this wiring runs and the dialog is still
            // created.
            getRoot()?.let { root ->
                val rccTotalNum = rccTotalNumStr.toDoubleOrNull() ?: 0.0
                val rccCost = rccCostStr.toDoubleOrNull() ?: 0.0
                // The comparison is strict, so a balance equal to the cost (1.0 against 1.0)
                // counts as enough.
                isAssetsEnough = if (rccTotalNum < rccCost) {
                    root.findViewById<TextView>(R.id.tipsTv).run {
                        text = "提示：RCC不足，请去 充值"
                    }
                    false
                } else {
                    root.findViewById<TextView>(R.id.tipsTv).run {
                        text = "RCC充足"
                    }
                    true
                }

                root.findViewById<TextView>(R.id.rccNumTv).run {
                    text = "${rccCostStr} RCC"
                }

                root.findViewById<TextView>(R.id.volumeNumTv).run {
                    text = "${pointCostStr}张入场券"
                }

                root.findViewById<ImageView>(R.id.closeIconBtn)
                    .click { dismiss() }

                // The listener fires only when the checked option changes, so the state before the
                // first change comes from the check above.
                root.findViewById<RadioGroup>(R.id.lotteryTypeRg)
                    .setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
                        override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
                            when (checkedId) {
                                R.id.typeRb1 -> {
                                    type = "1"
                                    val rccTotalNum = rccTotalNumStr.toDoubleOrNull() ?: 0.0
                                    val rccCost = rccCostStr.toDoubleOrNull() ?: 0.0
                                    isAssetsEnough = if (rccTotalNum < rccCost) {
                                        root.findViewById<TextView>(R.id.tipsTv).run {
                                            text = "提示：RCC不足，请去 充值"
                                        }
                                        false
                                    } else {
                                        root.findViewById<TextView>(R.id.tipsTv).run {
                                            text = "RCC充足"
                                        }
                                        true
                                    }
                                }
                                // For the second option the points total is compared with the
                                // points cost. For example, a total of "2" against a cost of "3"
                                // gives 2 < 3, so the shortfall tip is shown and the start button
                                // is blocked.
                                R.id.typeRb2 -> {
                                    type = "3"
                                    val pointTotalNum =
                                        pointTotalNumStr.toDoubleOrNull() ?: 0.0
                                    val pointCost = pointCostStr.toDoubleOrNull() ?: 0.0
                                    isAssetsEnough = if (pointTotalNum < pointCost) {
                                        root.findViewById<TextView>(R.id.tipsTv).run {
                                            text = "提示：入场卷不足，请去 充值"
                                        }
                                        false
                                    } else {
                                        root.findViewById<TextView>(R.id.tipsTv).run {
                                            text = "入场卷充足"
                                        }
                                        true
                                    }
                                }
                                else -> type = "1"
                            }
                        }
                    })

                // When the balance is short the button shows a toast chosen by type and keeps the
                // dialog open; otherwise it calls the callback first and then dismisses.
                root.findViewById<TextView>(R.id.startBtn).click {
                    if (!isAssetsEnough) {
                        showToast(if (type == "1") "RCC不足，请去 充值" else "入场卷不足，请去 充值")
                        return@click
                    }
                    onSubmitClick?.invoke(type)
                    dismiss()
                }
            }

            // The dialog is built only after the views are filled and the listeners attached.
            return super.create()
        }

        /**
         * The root is looked up through the builder's content view.
         */
        private fun getRoot(): View? {
            return findViewById<View>(R.id.dialogLayout)
        }
    }
}
