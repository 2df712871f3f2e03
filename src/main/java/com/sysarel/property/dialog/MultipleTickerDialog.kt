/*
 * Runs a two-digit rolling reveal of multipleNum. Pressing submit starts audio, sets both tickers
 * to random digits and schedules a stop after 3000 ms. While isEnd is false, each ticker's
 * animation-end listener writes a new random digit, so both keep rolling. The delayed runnable
 * then sets isEnd, stops audio and writes the integer and decimal parts. The next animation end
 * takes the final branch, and the second ticker's listener dismisses the dialog and calls
 * onSubmitClick 300 ms later. The close button ends the run early and dismisses without calling
 * the callback.
 */
package com.sysarel.property.dialog

import android.animation.Animator
import android.annotation.SuppressLint
import android.os.Handler
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.sysarel.appcore.dialog.base.BaseDialog
import com.sysarel.appcore.dialog.base.BaseDialogFragment
import com.sysarel.appcore.ui.ticker.TickerView
import com.sysarel.appcore.utils.AudioPlayerHelper
import com.sysarel.appcore.utils.click
import com.sysarel.property.R

class MultipleTickerDialog {


    class Builder(activity: FragmentActivity) :
        BaseDialogFragment.Builder<Builder>(activity) {

        private var onSubmitClick: (() -> Unit)? = null
        /**
         * Both tickers are kept in fields because runnable, declared outside create, writes to
         * them. They stay null until create has found them.
         */
        private var tickerView1: TickerView? = null
        private var tickerView2: TickerView? = null

        // Stops the rolling and shows the final integer and decimal digits
        @SuppressLint("SetTextI18n")
        private val runnable = Runnable {

            // Setting isEnd first makes each ticker's next animation end take its final branch
            // instead of rolling again.
            isEnd = true
            stopAudio()
            // A multipleNum of "2.5" gives "2" here and "5" below. "3", with no dot, gives "3" and
            // "0". For "1.2.3" only the first two parts, "1" and "2", are shown.
            tickerView1?.text = if (multipleNum.contains(".")) {
                multipleNum.split(".")[0]
            } else {
                multipleNum
            }
            tickerView2?.text = if (multipleNum.contains(".")) {
                multipleNum.split(".")[1]
            } else {
                "0"
            }
            Log.e("MultipleTickerDialog", "3秒")
        }

        fun setOnSubmitClick(fun0: () -> Unit): Builder {
            this.onSubmitClick = fun0
            return this
        }

        /**
         * The default of "0.0" shows 0 and 0 when no value is set.
         */
        private var multipleNum: String = "0.0"

        fun setMultipleNum(multipleStr: String): Builder {
            Log.e("MultipleTickerDialog", "设置" + multipleStr)
            multipleNum = multipleStr
            // Clearing isEnd lets a new value roll again after an earlier run has finished.
            isEnd = false
            return this
        }

        private var audioPlayerHelper: AudioPlayerHelper? = null

        init {
            setContentView(R.layout.dialog_multiple_ticker)
            setAnimStyle(BaseDialog.AnimStyle.IOS)
            setGravity(Gravity.CENTER)
            setWidth(WindowManager.LayoutParams.MATCH_PARENT)
            setCancelable(true)
        }

        var isEnd = false
        /**
         * This handler is created in create. It posts the 3000 ms stop and the 300 ms dismiss, so
         * create must run before submit is pressed.
         */
        var mHander: Handler? = null
        override fun create(): BaseDialog {
            val root: View? = getRoot()
            root?.let { root ->

                audioPlayerHelper = AudioPlayerHelper()

                tickerView1 = root.findViewById(R.id.tickerView1)
                tickerView2 = root.findViewById(R.id.tickerView2)
                mHander = Handler()
                root.findViewById<TickerView>(R.id.tickerView1)
                    .addAnimatorListener(object : Animator.AnimatorListener {
                        override fun onAnimationStart(animation: Animator) {

                        }

                        @SuppressLint("SetTextI18n")
                        override fun onAnimationEnd(animation: Animator) {
                            if (!isEnd) {

                                // A drawn digit that matches the shown one is moved by one so the
                                // text still changes. A draw of 4 over "4" becomes 5, and a draw
                                // of 9 over "9" becomes 8.
                                val random = (0..9).random()
                                Log.e("MultipleTickerDialog", "第一个随机数" + random)

                                // Shift a repeated digit so the ticker keeps rolling
                                if (random.toString() == root.findViewById<TickerView>(R.id.tickerView1).text.toString()) {

                                    root.findViewById<TickerView>(R.id.tickerView1).text =
                                        (if (random == 9) {
                                            random - 1
                                        } else {
                                            random + 1
                                        }).toString()
                                } else {
                                    root.findViewById<TickerView>(R.id.tickerView1).text =
                                        random.toString()
                                }

                            } else {

                                Log.e(
                                    "MultipleTickerDialog",
                                    "第一个最终" + if (multipleNum.contains(".")) {
                                        multipleNum.split(".")[0]
                                    } else {
                                        multipleNum
                                    }
                                )
                                // Both tickers get the final parts here, matching what runnable
                                // writes, so either listener leaves the same result.
                                root.findViewById<TickerView>(R.id.tickerView1).text =
                                    if (multipleNum.contains(".")) {
                                        multipleNum.split(".")[0]
                                    } else {
                                        multipleNum
                                    }
                                root.findViewById<TickerView>(R.id.tickerView2).text =
                                    if (multipleNum.contains(".")) {
                                        multipleNum.split(".")[1]
                                    } else {
                                        "0"
                                    }

                                // Removing the pending runnable stops it from running after this
                                // point. This matters when isEnd was set by the close button
                                // before the 3000 ms had passed.
                                mHander?.removeCallbacks(runnable)

                            }

                        }

                        override fun onAnimationCancel(animation: Animator) {

                        }

                        override fun onAnimationRepeat(animation: Animator) {

                        }

                    })

                root.findViewById<TickerView>(R.id.tickerView2)
                    .addAnimatorListener(object : Animator.AnimatorListener {
                        override fun onAnimationStart(animation: Animator) {

                        }

                        @SuppressLint("SetTextI18n")
                        override fun onAnimationEnd(animation: Animator) {
                            if (!isEnd) {
                                val random = (0..9).random()
                                Log.e("MultipleTickerDialog", "第二个随机数" + random)

                                // Shift a repeated digit so the ticker keeps rolling
                                if (random.toString() == root.findViewById<TickerView>(R.id.tickerView2).text.toString()) {

                                    root.findViewById<TickerView>(R.id.tickerView2).text =
                                        (if (random == 9) {
                                            random - 1
                                        } else {
                                            random + 1
                                        }).toString()
                                } else {
                                    root.findViewById<TickerView>(R.id.tickerView2).text =
                                        random.toString()
                                }

                            } else {

                                Log.e(
                                    "MultipleTickerDialog",
                                    "第二个最终" + if (multipleNum.contains(".")) {
                                        multipleNum.split(".")[1]
                                    } else {
                                        "0"
                                    }
                                )

                                root.findViewById<TickerView>(R.id.tickerView1).text =
                                    if (multipleNum.contains(".")) {
                                        multipleNum.split(".")[0]
                                    } else {
                                        multipleNum
                                    }
                                root.findViewById<TickerView>(R.id.tickerView2).text =
                                    if (multipleNum.contains(".")) {
                                        multipleNum.split(".")[1]
                                    } else {
                                        "0"
                                    }

                                mHander?.removeCallbacks(runnable)
                                // Only the second ticker's listener finishes the run. After 300 ms
                                // it dismisses the dialog and calls onSubmitClick, then clears it
                                // so a later end cannot call it again.
                                mHander?.postDelayed({
                                    dismiss()
                                    onSubmitClick?.invoke()
                                    onSubmitClick = null
                                }, 300)

                            }
                        }

                        override fun onAnimationCancel(animation: Animator) {

                        }

                        override fun onAnimationRepeat(animation: Animator) {

                        }

                    })
                // Closing sets isEnd and stops the audio, but it never calls onSubmitClick.
                root.findViewById<ImageView>(R.id.closeBtn).click {

                    isEnd = true
                    stopAudio()
                    dismiss()

                }

                root.findViewById<TextView>(R.id.submitBtn).click {

                    startAudio()
                    // The stop is scheduled 3000 ms after the press, and the tickers keep rolling
                    // until then.
                    mHander?.postDelayed(runnable, 3000)

                    // These text changes begin the roll that the animation-end listeners continue.
                    // The later pair of values overwrites the first.
                    root.findViewById<TickerView>(R.id.tickerView1).text = (0..9).random().toString()
                    root.findViewById<TickerView>(R.id.tickerView2).text = (0..9).random().toString()
                    root.findViewById<TickerView>(R.id.tickerView1).text = (0..9).random().toString()
                    root.findViewById<TickerView>(R.id.tickerView2).text = (0..9).random().toString()

                }

            }

            return super.create()
        }

        private fun getRoot(): View? {
            // This returns null when dialogLayout is absent, and then create wires nothing and
            // returns the plain dialog.
            return findViewById<View>(R.id.dialogLayout)
        }

        fun startAudio() {
            audioPlayerHelper?.setMediaSource(context, "dadada.mp3", true)
        }

        private fun stopAudio() {
            audioPlayerHelper?.release()
        }
    }


}
