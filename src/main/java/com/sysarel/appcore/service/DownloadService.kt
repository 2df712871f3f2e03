package com.sysarel.appcore.service

import android.app.IntentService
import android.content.Intent
import android.os.Bundle
import android.os.ResultReceiver
import java.io.File
import java.net.URL

/**
 * Downloads extra "url" to extra "dest" and reports code 8344 with "progress" to extra
 * "receiver": 0..100 while it runs, -1 on failure.
 */
@Suppress("DEPRECATION")
class DownloadService : IntentService("DownloadService") {

    override fun onHandleIntent(intent: Intent?) {
        val url = intent?.getStringExtra("url") ?: return
        val dest = intent.getStringExtra("dest") ?: return
        val receiver = intent.getParcelableExtra<ResultReceiver>("receiver")
        fun report(progress: Int) = receiver?.send(UPDATE_PROGRESS, Bundle().apply { putInt("progress", progress) })
        try {
            val connection = URL(url).openConnection()
            val total = connection.contentLength
            var done = 0L
            var last = -1
            connection.getInputStream().use { input ->
                File(dest).outputStream().use { output ->
                    val buffer = ByteArray(8192)
                    while (true) {
                        val n = input.read(buffer)
                        if (n < 0) break
                        output.write(buffer, 0, n)
                        done += n
                        val progress = if (total > 0) (done * 100 / total).toInt().coerceAtMost(99) else 0
                        if (progress != last) report(progress).also { last = progress }
                    }
                }
            }
            report(100)
        } catch (e: Exception) {
            report(-1)
        }
    }

    companion object {
        const val UPDATE_PROGRESS = 8344
    }
}
