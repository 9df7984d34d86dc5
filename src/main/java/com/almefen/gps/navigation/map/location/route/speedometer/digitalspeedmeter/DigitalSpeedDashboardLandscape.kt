package com.almefen.gps.navigation.map.location.route.speedometer.digitalspeedmeter

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/** Digital dashboard: the speed as large digits with its unit. */
class DigitalSpeedDashboardLandscape @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    var speed = 0
        private set
    var unit: String? = "km/h"
        set(value) { field = value; invalidate() }
    var speedColor = Color.parseColor("#2962ff")
        set(value) { field = value; invalidate() }

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textAlign = Paint.Align.CENTER }

    fun setSpeed(newSpeed: Int) {
        speed = newSpeed
        contentDescription = "$speed $unit"
        invalidate()
    }

    fun resetSpeed() = setSpeed(0)

    override fun onDraw(canvas: Canvas) {
        paint.color = speedColor
        paint.textSize = height / 2f
        canvas.drawText(String.format("%03d", speed), width / 2f, height * 0.6f, paint)
        paint.textSize = height / 8f
        canvas.drawText(unit ?: "", width / 2f, height * 0.85f, paint)
    }
}
