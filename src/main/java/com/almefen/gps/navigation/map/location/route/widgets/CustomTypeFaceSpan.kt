package com.almefen.gps.navigation.map.location.route.widgets

import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.TypefaceSpan

/** A span that draws its text in the given typeface and colour (popup menu titles). */
class CustomTypeFaceSpan(family: String, private val newType: Typeface, private val color: Int) : TypefaceSpan(family) {

    override fun updateDrawState(ds: TextPaint) = apply(ds)

    override fun updateMeasureState(paint: TextPaint) = apply(paint)

    private fun apply(paint: TextPaint) {
        paint.typeface = newType
        paint.color = color
    }
}
