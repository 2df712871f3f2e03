package com.sysarel.cllc.utils

import android.content.Context
import android.media.MediaPlayer

/** Plays a sound file from the assets, once or over and over. */
class OcrMediaPlayer {
    private var player: MediaPlayer? = null

    fun setMediaSource(context: Context, fileName: String, loop: Boolean) {
        release()
        player = MediaPlayer().apply {
            context.assets.openFd(fileName).use { setDataSource(it.fileDescriptor, it.startOffset, it.length) }
            isLooping = loop
            prepare()
            start()
        }
    }

    fun stop() {
        player?.takeIf { it.isPlaying }?.stop()
    }

    fun release() {
        player?.release()
        player = null
    }
}
