/*
 * Binds language choices, each row showing a flag, a name and a selection mark driven by the
 * item's isSelected flag. Every row shares the caller's click listener and carries its position
 * and type as tags for that listener to read.
 */
package com.almefen.gps.navigation.map.location.route.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.almefen.gps.navigation.map.location.route.BaseAdapter
import com.almefen.gps.navigation.map.location.route.R
import com.almefen.gps.navigation.map.location.route.model.LanguageModel

class LanguageAdapter(
    layout: Int, private val clickListener: View.OnClickListener, private val type: String
) : BaseAdapter<LanguageModel>(layout) ,
    BaseAdapter.OnBind<LanguageModel> {

    init {
        onBinding = this
    }
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * One view type per position, so rows are never recycled across positions.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    override fun onBind(holder: ViewHolder, view: View, position: Int, item: LanguageModel) {
        // The mark only reflects the model flag, so changing the selection means updating the
        // models and rebinding the rows.
        view.findViewById<ImageView>(R.id.img_selection).isSelected = item.isSelected
        view.findViewById<TextView>(R.id.txt_Language).text= item.name
        view.findViewById<ImageView>(R.id.imgLangFlag).background =  ContextCompat.getDrawable(mContext, item.flagIcon)

        view.findViewById<ConstraintLayout>(R.id.clLanguageBg).setOnClickListener(clickListener)
        view.findViewById<ConstraintLayout>(R.id.clLanguageBg).tag = position
        view.findViewById<ConstraintLayout>(R.id.clLanguageBg).setTag(R.id.TYPE, type)
    }
}
