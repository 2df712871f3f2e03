/*
 * Extends AudioPlayerHelper with a stop that acts only when a player exists and is playing, and
 * otherwise does nothing.
 */
package com.sysarel.cllc.utils

import com.sysarel.appcore.utils.AudioPlayerHelper

/** Plays a sound file from the assets, once or over and over. */
class OcrMediaPlayer : AudioPlayerHelper() {

    fun stop() {
        player?.takeIf { it.isPlaying }?.stop()
    }
}
