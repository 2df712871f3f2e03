// Stand-in for the camera scanner (the camera is a device that can't be had here): a plain view that points to the album.
package com.sysarel.property.fragment

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.sysarel.property.R

/**
 * Fragment whose entire view is a centred white-on-black TextView asking the user to pick the QR
 * code image from the album button at the top right; it holds no state.
 */
class CustomCaptureFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(inflater.context).apply {
            gravity = Gravity.CENTER
            setBackgroundColor(ContextCompat.getColor(context, R.color.black))
            setTextColor(ContextCompat.getColor(context, R.color.white))
            text = "相机不可用，请点击右上角「相册」选择二维码图片"
        }

    companion object {
        /**
         * The fragment needs no arguments, so the factory only constructs it.
         */
        fun newInstance(): Fragment = CustomCaptureFragment()
    }
}
