/*
 * Shows a prize wheel: it loads a layout with a spinning wheel and a lamp strip and fills ten
 * fixed name and icon slots from a list of beans. setMenuDataList puts the beans in slot order,
 * and the same index later picks the angle where the wheel stops. startRoulettePrizeAnimator asks
 * getObjectAnimator for a new rotation animator aimed at the chosen id, then starts it. The end
 * listener sets state back to STATE_STOP and runs the caller's callback.
 */
package com.sysarel.appcore.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.sysarel.appcore.R

/**
 * 大转盘抽奖
 */
class RouletteDrawView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * 转盘数组
     */
    abstract class RouletteDrawMenuBean {
        //圈id
        abstract val menuId: String
        //圈名称
        abstract val menuName: String
        //icon id
        abstract val menuIconId: Int
    }

    //转盘控件
    private var roulettePrizeView: ConstraintLayout? = null
    //灯带控件
    private var rouletteLampView: BallButton? = null

    //转盘状态
    var state = 0
    /**
     * state starts at 0, which is neither constant, until the first spin sets it.
     */
    companion object {
        //开始执行
        const val STATE_PLAYING = 1

        //停止执行
        const val STATE_STOP = 2
    }

    //转盘Ani
    private var objectAnimator: ObjectAnimator? = null

    //转盘menuName
    private val menuNameTvs = mutableListOf<TextView>()

    //转盘menuIcons
    private val menuIcons = mutableListOf<ImageView>()

    /**
     * 转盘数据
     */
    private val menuDataList = mutableListOf<RouletteDrawMenuBean>()

    init {
        this.initViews(context)
    }

    /**
     * 设置menu数据
     */
    fun setMenuDataList(dataList: List<RouletteDrawMenuBean>) {
        // Earlier data is replaced. All beans are kept, but only the first ten reach the slots,
        // and with fewer than ten the unused slots keep their old text and icons.
        menuDataList.clear()
        menuDataList.addAll(dataList)
        menuDataList.forEachIndexed { index, bean ->
            if (index < menuNameTvs.size) {
                menuNameTvs[index].text = bean.menuName
            }
            if (index < menuIcons.size) {
                menuIcons[index].setImageResource(bean.menuIconId)
            }
        }
    }




    /**
     * 初始化转盘控件
     */
    private fun initViews(context: Context) {
        //初始化转盘View
        val constraintLayout = inflate(context, R.layout.layout_roulette_prize, null) as ConstraintLayout
        // The layout is inflated with no parent, so these params make it fill this frame.
        val layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        constraintLayout.layoutParams = layoutParams
        this.rouletteLampView = constraintLayout.findViewById(R.id.rouletteLampView)
        this.roulettePrizeView = constraintLayout.findViewById(R.id.roulettePrizeView)
        //menuName
        menuNameTvs.clear()
        // Slot order sets the index. menNameTv1 is index 0, and getObjectAnimator uses the same
        // index for its angle.
        menuNameTvs.add(constraintLayout.findViewById(R.id.menNameTv1))
        menuNameTvs.add(constraintLayout.findViewById(R.id.menNameTv2))
        menuNameTvs.add(constraintLayout.findViewById(R.id.menNameTv3))
        menuNameTvs.add(constraintLayout.findViewById(R.id.menNameTv4))
        menuNameTvs.add(constraintLayout.findViewById(R.id.menNameTv5))
        menuNameTvs.add(constraintLayout.findViewById(R.id.menNameTv6))
        menuNameTvs.add(constraintLayout.findViewById(R.id.menNameTv7))
        menuNameTvs.add(constraintLayout.findViewById(R.id.menNameTv8))
        menuNameTvs.add(constraintLayout.findViewById(R.id.menNameTv9))
        menuNameTvs.add(constraintLayout.findViewById(R.id.menNameTv10))
        //menuIcons
        menuIcons.clear()
        menuIcons.add(constraintLayout.findViewById(R.id.menuIcon1))
        menuIcons.add(constraintLayout.findViewById(R.id.menuIcon2))
        menuIcons.add(constraintLayout.findViewById(R.id.menuIcon3))
        menuIcons.add(constraintLayout.findViewById(R.id.menuIcon4))
        menuIcons.add(constraintLayout.findViewById(R.id.menuIcon5))
        menuIcons.add(constraintLayout.findViewById(R.id.menuIcon6))
        menuIcons.add(constraintLayout.findViewById(R.id.menuIcon7))
        menuIcons.add(constraintLayout.findViewById(R.id.menuIcon8))
        menuIcons.add(constraintLayout.findViewById(R.id.menuIcon9))
        menuIcons.add(constraintLayout.findViewById(R.id.menuIcon10))
        constraintLayout.id = generateViewId()
        this.addView(constraintLayout)
    }

    /**
     * 获取Object动画
     */
    private fun getObjectAnimator(selectId: String, onEndListener: () -> Unit) {
        // state is set to STOP here, so the check in startRoulettePrizeAnimator always passes and
        // a running spin is replaced.
        this.state = STATE_STOP
        if (this.objectAnimator != null) {
            // Listeners go first because cancel reports an end to them, which would run the
            // previous spin's callback.
            this.objectAnimator?.removeAllListeners()
            this.objectAnimator?.cancel()
            this.objectAnimator = null
        }
        // If ids repeat, the first match wins. -1 means no match.
        var resultIndex = -1
        this.menuDataList.forEachIndexed { index, bean ->
            if (bean.menuId == selectId && resultIndex == -1) {
                resultIndex = index
            }
        }
        val startValue = this.roulettePrizeView?.rotation ?: 0f
        // With no match the wheel turns exactly ten more times and stops where it began.
        val endValue =  when {
            resultIndex >= 0 -> {
                // The term (360 - current) moves the wheel to a whole turn. Ten more turns are
                // added, then the middle of the sector for this index.
                val currentCircleNumber = startValue  % 360
                val offCircleNumber = 3600
                val menuAngel = 360f / 10f
                val menusNumber = 10 //index 从0起算
                // The sector term works out to 342 - 36 * index. Example: start 100 and index 0
                // give 260 + 3600 + 342 = 4202, so the end is 4302, which is 342 degrees mod 360.
                // Index 9 stops at 18 degrees.
                val toAngel = (360 - currentCircleNumber) + offCircleNumber + ((menusNumber - (resultIndex + 1)) * menuAngel + (menusNumber - resultIndex) * menuAngel) / 2
                 (startValue + toAngel )
            }
            else -> startValue + 3600f
        }
        // This animates the wheel's rotation property from its current angle, so repeated spins
        // keep adding to it.
        this.objectAnimator = ObjectAnimator.ofFloat(roulettePrizeView, "rotation",startValue, endValue)
        this.objectAnimator?.duration = 5000 //动画执行的时间
        this.objectAnimator?.interpolator = AccelerateDecelerateInterpolator() //动画使用插值器。
        this.objectAnimator?.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                // This runs both when the spin finishes and when it is cancelled.
                state = STATE_STOP
                onEndListener.invoke()
            }
        })
    }

    /**
     * 开始转盘动画
     */
    fun startRoulettePrizeAnimator(selectId: String, onEndListener: () -> Unit) {
        this.getObjectAnimator(selectId, onEndListener)
        // state was just set to STOP, so this always starts.
        if (state == STATE_STOP) {
            this.objectAnimator?.start()
            state = STATE_PLAYING
        }
    }

    /**
     * 停止转盘
     */
    fun stopRoulettePrizeAnimator() {
        if (objectAnimator == null) {
            return
        }
        // cancel triggers the end listener, so the callback given at start runs here too.
        this.objectAnimator?.cancel()
        state = STATE_STOP
    }

    /**
     * 开始外圈灯带动画
     */
    fun startRouletteLampAnimator() {
        if (rouletteLampView == null) {

        }
    }

    /**
     * 释放资源
     */
    fun releaseAnimator() {
      // Stopping a spin here also runs its end callback.
      this.stopRoulettePrizeAnimator()
      if (rouletteLampView == null) {

      }
    }
}
