/*
 * Binds a list of measurement records to RecyclerView rows, each row showing a small map view, a
 * cached thumbnail, the name, group, date, a sync marker and values chosen by the record's type.
 * Selection is kept as a set of adapter positions. setSelection, selectRange and toggleSelection
 * change that set and send notifications, and onBindViewHolder reads it through getSelectModes and
 * isSelected to draw the checkbox, scale and background of each row. Click and long click are
 * passed to an OnItemClickListener with the model and its position at bind time.
 */
package com.almefen.gps.navigation.map.location.route.measurement.views.adapters

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Build
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.recyclerview.widget.RecyclerView
import com.almefen.gps.navigation.map.location.route.R
import com.almefen.gps.navigation.map.location.route.measurement.db.realm.model.MeasurementModelInterface
import com.almefen.gps.navigation.map.location.route.measurement.imagecache.ImageCache
import com.almefen.gps.navigation.map.location.route.measurement.testApp
import com.almefen.gps.navigation.map.location.route.measurement.views.components.ThumbMapView
import java.io.IOException

class MeasureRecyclerAdapterNew(
        activity: Activity,
        private val mRecyclerView: RecyclerView
) : AbsMeasureRecyclerAdapter<MeasureRecyclerAdapterNew.MeasureViewHolder?>(activity) {
    private var selectModeEnabled = false

    /**
     * Set from outside; getSelectModes ORs it with a non-empty selection, so checkboxes can show
     * even before any row is picked.
     */
    var isSelectionMode = false
    var onItemClickListener: OnItemClickListener? = null
    private var selectModes = false

    @SuppressLint("UseSparseArrays")
    var datacache =
            HashMap<MeasurementModelInterface, PositionInfo>()

    inner class PositionInfo(val area: String, val perimeter: String)

    /**
     * Holds adapter positions, not models, so a position refers to whatever item is at that index
     * when a row is bound.
     */
    val selection = HashSet<Int>()

    /**
     * Both callbacks get the bound model, its position and the clicked row view; the long-click
     * result is ignored because the listener always returns true.
     */
    interface OnItemClickListener {
        fun onItemClicked(mmi: MeasurementModelInterface, pos: Int, v: View)
        fun onItemLongClick(mmi: MeasurementModelInterface, pos: Int, v: View): Boolean
    }

    /**
     * Fetched once when the adapter is built and used for every thumbnail lookup in
     * onBindViewHolder.
     */
    var imageCache: ImageCache =  ImageCache.getInstance(activity)


    /**
     * The type is not checked because getItemViewType returns TYPE_MEASURE for every position.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, type: Int): MeasureViewHolder {
        val iv = getLayoutInflater(viewGroup).inflate(R.layout.measures_list_item, viewGroup, false)
        return MeasureViewHolder(iv)
    }

    /**
     * A full refresh is needed because every row may have to drop its checked state and hide its
     * checkbox.
     */
    fun selectNone() {
        selection.clear()

        notifyDataSetChanged()
    }

    /**
     * Each position from start to end inclusive is set, then one range notification covers them;
     * for start 2 and end 5 that is positions 2, 3, 4 and 5 and a count of 4.
     */
    fun selectRange(start: Int, end: Int, select: Boolean) {
        if (start <= end) {
            for (i in start..end) {
                setSelection(i, select)
            }
        }

        notifyItemRangeChanged(start, end - start + 1)
    }

    fun setSelectMode(isSelectMode: Boolean) {
        selectModeEnabled = isSelectMode
    }

    fun setSelectModes(selectModes: Boolean) {
        this.selectModes = selectModes
    }

    fun getSelectModes(): Boolean{
        return (isSelectMode() or isSelectionMode)
    }

    /**
     * True as soon as one position is selected; an empty set means no selection.
     */
    fun isSelectMode(): Boolean {
        return selection.size > 0
    }

    fun isSelected(pos: Int): Boolean {
        return selection.contains(pos)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onBindViewHolder(holder: MeasureViewHolder, @SuppressLint("RecyclerView") pos: Int) {
        // The model comes from the base adapter; when it is null nothing is bound and the recycled
        // row keeps its old content.
        val model = get(pos)
        model?.let { m ->

            if (getSelectModes()) {
                if (isSelected(pos)) {
                    setViewSelected(holder)
                } else {
                    setViewUnselected(holder)
                }

                holder.checkBoxLayout.visibility = View.VISIBLE
            } else {
                holder.checkBoxLayout.visibility = View.GONE
                setViewUnselected(holder)
            }

            // click handling, the model and position travel in the tag
            holder.mainView.tag = Pair(m, pos)
            // The listener reads the model and position back from the view tag, so it always
            // reports the values stored by the latest bind of this holder.
            holder.mainView.setOnClickListener { v ->
                if (onItemClickListener != null) {
                    val p = v.tag as Pair<*, *>
                    onItemClickListener?.onItemClicked(p.first as MeasurementModelInterface, (p.second as Number).toInt(), v)
                }
            }


            // long click handling, always consumes the event
            holder.mainView.setOnLongClickListener { v ->
                onItemClickListener?.onItemLongClick(m, pos, v)
                true
            }

            // add thumb map view
            val mapView = ThumbMapView(activity)
            // A new ThumbMapView is built on every bind, and removeAllViews runs first so the
            // holder never holds more than one.
            mapView.layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            mapView.setModel(m)
            holder.thumbHolder.removeAllViews()
            holder.thumbHolder.addView(mapView)
            // A cache read that fails with IOException leaves the row without a bitmap, so
            // showMapImage is called with null and the previous image state is cleared.
            try {
                holder.showMapImage(imageCache.get(m.helper.thumbCacheKey))
            }catch (e : IOException){
                e.printStackTrace()
                holder.showMapImage(null)
            }
            holder.nameTextView.setText(m.nameString)
            holder.groupTextView.setText(m.groupModel?.name)
            // The comparison ignores case, so the marker shows for "false", "FALSE" and so on; any
            // other value, "true" included, hides it.
            if (m.isSync.equals("false",true)){
                holder.ivSyncItem.visibility = View.VISIBLE
            }else{
                holder.ivSyncItem.visibility = View.GONE
            }

            // Type 1 shows distance only and type 2 shows area and perimeter; type 4 hides the three
            // measure blocks and any other value leaves them as the recycled holder last had them.
            when (m.type) {
                // distance
                1 -> {
                    holder.llDistance.visibility = View.VISIBLE
                    holder.llArea.visibility = View.GONE
                    holder.llPerimeter.visibility = View.GONE
                    // The distance is computed in the record's own distance unit and shown as the
                    // rounded value followed by the unit's name.
                    val result = m.helper.getDistance(m.unitTypeDistance)
                    holder.distance_value.text = "${result.roundedValue} ${result.unit.name}"

                    holder.item_group.text = m.dateAndTime

                    // A description made only of spaces still counts as non-empty and is shown.
                    if (m.descriptionString != null && !m.descriptionString.isEmpty()) {
                        holder.llDescription.visibility = View.VISIBLE
                    holder.item_description.text = "" + m.descriptionString
                    } else {
                        holder.llDescription.visibility = View.GONE
                    }


                }
                // area
                2 -> {
                    holder.llDistance.visibility = View.GONE
                    holder.llArea.visibility = View.VISIBLE
                    holder.llPerimeter.visibility = View.VISIBLE
                    val area = m.helper.getArea(m.unitTypeArea)
                    // Area uses the record's area unit, while perimeter uses its distance unit.
                    val perimeter = m.helper.getPerimeter(m.unitTypeDistance)
                    holder.parameter1.text = "${area.roundedValue} ${area.unit.name}"
                    holder.parameter2.text = "${perimeter.roundedValue} ${perimeter.unit.name}"
                    holder.item_group.text = m.dateAndTime

                    if (m.descriptionString != null && !m.descriptionString.isEmpty()) {
                        holder.llDescription.visibility = View.VISIBLE
                        holder.item_description.text = "" + m.descriptionString
                    } else {
                        holder.llDescription.visibility = View.GONE
                    }
                }
                4 -> {
                    holder.llDistance.visibility = View.GONE
                    holder.llArea.visibility = View.GONE
                    holder.llPerimeter.visibility = View.GONE
                    holder.item_group.text = m.dateAndTime
                    if (m.descriptionString != null && !m.descriptionString.isEmpty()) {
                        holder.llDescription.visibility = View.VISIBLE
                        holder.item_description.text = "" + m.descriptionString
                    } else {
                        holder.llDescription.visibility = View.GONE
                    }

                }
            }

        }
    }

    /**
     * Unlike the bind code, this reads the helper's area property with no unit argument and
     * prefixes the area_colon string.
     */
    fun getAreaString(mmi: MeasurementModelInterface): String {
        val result = testApp.getContext().getString(R.string.area_colon)
        val area = mmi.helper.area
        return "$result ${area.roundedValue} ${area.unit.name}"

    }

    /**
     * Despite its name, this formats the perimeter, prefixed with the perimeter_colon string.
     */
    fun getDistanceString(mmi: MeasurementModelInterface): String {
        val result = testApp.getContext().getString(R.string.perimeter_colon)
        val perim = mmi.helper.perimeter
        return "$result ${perim.roundedValue} ${perim.unit.name}"
    }

    /**
     * Only the first selection or the removal of the last one triggers a notification here; for
     * other changes the caller must refresh the row, as toggleSelection does.
     */
    fun setSelection(pos: Int, isSelected: Boolean) {

        // True when the set was empty before this change, which marks entry into select mode.
        val hadSelections = selection.size == 0

        if (isSelected) {
            selection.add(pos)
        } else {
            selection.remove(pos)
        }

        var length = selection.size

        // refresh everything when selection mode is entered or left
        if (length <= 0 || hadSelections) {
            length = itemCount

            notifyItemRangeChanged(0, length)
        }
    }

    fun toggleSelection(pos: Int) {
        setSelection(pos, !isSelected(pos))
        // Needed because setSelection skips notification when the selection was already non-empty
        // and stays non-empty.
        notifyItemChanged(pos)
    }

    /**
     * The row is shrunk to 95 percent and given a tinted background so the checked state stands
     * out.
     */
    fun setViewSelected(holder: MeasureViewHolder) {
        holder.contentLayout.scaleX = 0.95f
        holder.contentLayout.scaleY = 0.95f
        holder.mainView.setBackgroundColor(0x11000000)
        val color = ContextCompat.getColor(testApp.getContext(), R.color.colorPrimary)
        holder.checkBox.setChecked(true)
        // CompoundButton.getButtonDrawable exists only from API 23, so older devices tint the
        // checkbox background drawable instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            DrawableCompat.setTint(holder.checkBox.buttonDrawable, color)
            holder.checkBoxBackground.setBackgroundColor(0xFFFFFFFF.toInt())
        } else {
            DrawableCompat.setTint(holder.checkBox.background, color)
        }
    }

    /**
     * Reverses setViewSelected: scale goes back to 1, the backgrounds become transparent and the
     * checkbox is tinted with the lighter color.
     */
    fun setViewUnselected(holder: MeasureViewHolder) {
        holder.contentLayout.setScaleX(1f)
        holder.contentLayout.setScaleY(1f)
        holder.mainView.setBackgroundColor(Color.TRANSPARENT)
        holder.checkBox.isChecked = false
        val color = ContextCompat.getColor(testApp.getContext(), R.color.white_transparent_2)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            DrawableCompat.setTint(holder.checkBox.buttonDrawable, color)
            holder.checkBoxBackground.setBackgroundColor(Color.TRANSPARENT)
        } else {
            DrawableCompat.setTint(holder.checkBox.background, color)
        }
    }

    /**
     * indexOf relies on the model's equals; when the model is not in the list no row is refreshed.
     */
    fun updateItem(mmi: MeasurementModelInterface) {
        val i = items.indexOf(mmi)
        if (i > -1) {
            notifyItemChanged(i)
        }
    }

    override fun getItemViewType(position: Int): Int {
        return MeasureRecyclerAdapterNew.TYPE_MEASURE
    }

    /**
     * Every view is looked up once when the holder is created; the layout must contain each id
     * with a matching view type, or the cast throws.
     */
    class MeasureViewHolder(var mainView: View) : RecyclerView.ViewHolder(mainView) {
        var pictureProgress: ProgressBar
        var contentLayout: ConstraintLayout
        var checkBox: AppCompatCheckBox
        var checkBoxLayout: RelativeLayout
        var checkBoxBackground: View
        var fieldPicture: AppCompatImageView
        var groupTextView: TextView
        var parameter1TextView: TextView
        var parameter2TextView: TextView
        var nameTextView: TextView
        var thumbHolder: RelativeLayout

        val llDistance: LinearLayout
        val llArea: LinearLayout
        val llPerimeter: LinearLayout
        var llDescription: LinearLayout
        val item_name: TextView
        val distance_value: TextView
        val parameter1: TextView
        val parameter2: TextView
        val item_group: TextView
        val item_description: TextView
        var ivSyncItem : ImageView

        @SuppressLint("LongLogTag")
        fun showMapImage(bitmap: Bitmap?) {
            Log.e("MeasureRecyclerAdapterNew", "showMapImage:bitmap ==> " + bitmap)
            if (bitmap != null) {
                fieldPicture.setImageBitmap(bitmap)
                fieldPicture.visibility = View.VISIBLE
                pictureProgress.visibility = View.GONE
            } else {
                fieldPicture.setImageBitmap(null)
                fieldPicture.visibility = View.GONE
                pictureProgress.visibility = View.VISIBLE
            }
        }

        init {
            contentLayout = mainView.findViewById<View>(R.id.contentLayout) as ConstraintLayout
            thumbHolder = mainView.findViewById<View>(R.id.thumbHolder) as RelativeLayout
            fieldPicture = mainView.findViewById<View>(R.id.fieldPic) as AppCompatImageView
            pictureProgress = mainView.findViewById<View>(R.id.imageProgress) as ProgressBar
            // parameter1TextView and parameter1 point to the same view, as do groupTextView and
            // item_group, and nameTextView and item_name.
            parameter1TextView = mainView.findViewById<View>(R.id.parameter1) as TextView
            parameter2TextView = mainView.findViewById<View>(R.id.parameter2) as TextView
            groupTextView = mainView.findViewById<View>(R.id.item_group) as TextView
            nameTextView = mainView.findViewById<View>(R.id.item_name) as TextView
            checkBox = mainView.findViewById<View>(R.id.checkBox) as AppCompatCheckBox
            checkBoxLayout = mainView.findViewById<View>(R.id.checkBoxLayout) as RelativeLayout
            checkBoxBackground = mainView.findViewById(R.id.checkBoxBackground)
            llDistance = mainView.findViewById<View>(R.id.llDistance) as LinearLayout
            llArea = mainView.findViewById<View>(R.id.llArea) as LinearLayout
            llPerimeter = mainView.findViewById<View>(R.id.llPerimeter) as LinearLayout
            llDescription = mainView.findViewById<View>(R.id.llDescription) as LinearLayout
            item_name = mainView.findViewById<View>(R.id.item_name) as TextView
            distance_value = mainView.findViewById<View>(R.id.distance_value) as TextView
            parameter1 = mainView.findViewById<View>(R.id.parameter1) as TextView
            parameter2 = mainView.findViewById<View>(R.id.parameter2) as TextView
            item_group = mainView.findViewById<View>(R.id.item_group) as TextView
            item_description = mainView.findViewById<View>(R.id.item_description) as TextView
            ivSyncItem = mainView.findViewById<View>(R.id.ivSyncItem) as ImageView
        }
    }

    companion object {
        /**
         * The only view type this adapter reports.
         */
        const val TYPE_MEASURE = 1
    }
}
