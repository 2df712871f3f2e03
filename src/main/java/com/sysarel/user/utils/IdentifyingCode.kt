/*
 * Makes a captcha: createBitmap picks four characters from a fixed alphabet and paints each with
 * its own colour, boldness and slant on a 200×80 light-grey bitmap. It then crosses the characters
 * with four random lines and keeps them in code for getCode to return. Because there is one shared
 * instance, each createBitmap replaces the code that any earlier picture showed.
 */
package com.sysarel.user.utils

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import java.util.Random

/**
 * 图形验证码: draws a random code on a small picture. getCode() gives the code of the picture drawn
 * last, so it changes with every createBitmap().
 */
class IdentifyingCode private constructor() {

    companion object {
        private const val CHARS = "23456789abcdefghjkmnpqrstuvwxyzABCDEFGHJKLMNPQRSTUVWXYZ"
        private const val LENGTH = 4
        private const val WIDTH = 200
        private const val HEIGHT = 80
        private const val LINES = 4

        private val single by lazy { IdentifyingCode() }

        fun getInstance(): IdentifyingCode = single
    }

    private val random = Random()
    private var code = ""

    fun createBitmap(): Bitmap {
        code = (1..LENGTH).map { CHARS[random.nextInt(CHARS.length)] }.joinToString("")
        val bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.rgb(240, 240, 240))
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.textSize = HEIGHT * 0.6f
        code.forEachIndexed { i, c ->
            paint.color = randomColor()
            paint.isFakeBoldText = random.nextBoolean()
            paint.textSkewX = (random.nextInt(11) - 5) / 10f
            // x is 20 plus the integer i*170/4, giving 20, 62, 105 and 147; the baseline falls
            // between 56 and 70 in the 80-pixel height.
            canvas.drawText(c.toString(), 20f + i * (WIDTH - 30) / LENGTH, HEIGHT * 0.7f + random.nextInt(15), paint)
        }
        paint.strokeWidth = 2f
        repeat(LINES) {
            paint.color = randomColor()
            canvas.drawLine(
                random.nextInt(WIDTH).toFloat(), random.nextInt(HEIGHT).toFloat(),
                random.nextInt(WIDTH).toFloat(), random.nextInt(HEIGHT).toFloat(), paint
            )
        }
        return bitmap
    }

    fun getCode(): String = code

    /**
     * Each channel stays below 150, so lines and letters are darker than the 240 background.
     */
    private fun randomColor(): Int = Color.rgb(random.nextInt(150), random.nextInt(150), random.nextInt(150))
}
