/*
 * Fragment that shows a dark gray view and ties the SDK detector to the fragment's visible life:
 * detection starts on every resume and stops on every pause.
 */
package com.sysarel.cllc.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.chuanglan.cllc.CLLCSDKManager

/**
 * The camera part of the liveness screen. The camera itself is a device that is not driven here: a
 * dark frame stands for its preview. Detection runs while the screen is in front.
 */
class CameraOverlapFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        View(inflater.context).apply { setBackgroundColor(Color.DKGRAY) }

    override fun onResume() {
        super.onResume()
        // Runs on each return to the front, so detection always restarts rather than continuing
        // from where it paused.
        resetDetector()
    }

    override fun onPause() {
        stopDetector()
        super.onPause()
    }

    fun stopDetector() = CLLCSDKManager.getInstance().stopDetect()

    /** Starts detection again from the first motion. */
    fun resetDetector() = CLLCSDKManager.getInstance().startDetect()
}
