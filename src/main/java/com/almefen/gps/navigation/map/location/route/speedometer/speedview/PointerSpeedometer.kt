package com.almefen.gps.navigation.map.location.route.speedometer.speedview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.sin

/** Analog gauge: a 270° arc, a pointer at the speed, the speed and unit below the centre. */
class PointerSpeedometer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : Gauge(context, attrs) {

    var pointerColor = Color.WHITE
        set(value) { field = value; invalidate() }
    var speedometerColor = Color.parseColor("#2962ff")
        set(value) { field = value; invalidate() }
    var unitTextColor = Color.WHITE
        set(value) { field = value; invalidate() }
    var speedTextColor = Color.WHITE
        set(value) { field = value; invalidate() }

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    override fun onDraw(canvas: Canvas) {
        val size = min(width, height).toFloat()
        val stroke = size / 20
        val cx = width / 2f
        val cy = height / 2f
        val r = size / 2 - stroke
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = stroke
        paint.color = speedometerColor
        canvas.drawArc(RectF(cx - r, cy - r, cx + r, cy + r), 135f, 270f, false, paint)
        val angle = Math.toRadians((135 + 270 * (speed - minSpeed) / (maxSpeed - minSpeed)).toDouble())
        paint.color = pointerColor
        canvas.drawLine(cx, cy, cx + (r * 0.8f * cos(angle)).toFloat(), cy + (r * 0.8f * sin(angle)).toFloat(), paint)
        paint.style = Paint.Style.FILL
        paint.textAlign = Paint.Align.CENTER
        paint.textSize = size / 6
        paint.color = speedTextColor
        canvas.drawText(speed.toInt().toString(), cx, cy + size / 4, paint)
        paint.textSize = size / 12
        paint.color = unitTextColor
        canvas.drawText(unit, cx, cy + size / 4 + size / 10, paint)
    }
}
