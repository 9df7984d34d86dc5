package com.almefen.gps.navigation.map.location.route.measurement.views.components

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater

import androidx.cardview.widget.CardView

import com.almefen.gps.navigation.map.location.route.R

/**
 * Card wrapper that shows a single inactive price item layout, inflated once per constructor.
 */
class PurchaseSkuItemView : CardView {

    constructor(context: Context?) : super(context) {
        initialize(context)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initialize(context, attrs)

    }

    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        initialize(context, attrs, defStyle)
    }


    /**
     * Initialize the view
     *
     * @param context The [Context] used to inflate the layout
     * @param attrs The attributes of the XML tag that is inflating the view.
     * @param defStyle The resource identifier of the default style for this view.
     */
    fun initialize(context: Context?, attrs: AttributeSet? = null, defStyle: Int = -1) {
        // The inflated layout is added with attachToRoot false and then added explicitly, so the
        // card holds exactly one child per call; attrs and defStyle are not read here.
        val root = LayoutInflater.from(context).inflate(R.layout.dialog_premium_price_item_inactive, this, false)
        addView(root)
    }

}
