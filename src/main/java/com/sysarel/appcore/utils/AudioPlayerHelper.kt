package com.sysarel.appcore.utils

import android.content.Context
import android.media.MediaPlayer

/**
 * 播放 assets 中的音频
 */
open class AudioPlayerHelper {
    protected var player: MediaPlayer? = null

    fun setMediaSource(context: Context, assetName: String, isLooping: Boolean) {
        release()
        player = MediaPlayer().apply {
            context.assets.openFd(assetName).use { setDataSource(it.fileDescriptor, it.startOffset, it.length) }
            this.isLooping = isLooping
            setOnPreparedListener { it.start() }
            prepareAsync()
        }
    }

    fun release() {
        player?.release()
        player = null
    }
}
