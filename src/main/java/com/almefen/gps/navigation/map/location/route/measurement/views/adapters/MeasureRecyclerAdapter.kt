/*
 * Binds measurement models into RecyclerView rows. Each row shows a freshly created map thumbnail,
 * the name, the group name and one or two figures chosen by model type. Clicks and long clicks go
 * to an optional listener. A click reads its model and position back from a Pair stored as the
 * row's tag during binding. A set of selected positions drives multi-select: selected rows shrink
 * slightly, get a shaded background and show a gold-tinted checked box. The selection methods
 * change the set and then ask RecyclerView to rebind rows, redrawing every row when the set goes
 * from empty to non-empty or back, so the checkboxes appear or vanish together.
 */
package com.almefen.gps.navigation.map.location.route.measurement.views.adapters

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Color
import android.os.Build
import android.util.Pair
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.recyclerview.widget.RecyclerView

import com.almefen.gps.navigation.map.location.route.R
import com.almefen.gps.navigation.map.location.route.measurement.db.realm.model.MeasurementModelInterface
import com.almefen.gps.navigation.map.location.route.measurement.imagecache.ImageCache
import com.almefen.gps.navigation.map.location.route.measurement.libraries.unitslibrary.UnitVariable
import com.almefen.gps.navigation.map.location.route.measurement.views.components.ThumbMapView

class MeasureRecyclerAdapter(activity1: Activity, private val mRecyclerView: RecyclerView) : AbsMeasureRecyclerAdapter<RecyclerView.ViewHolder>(activity1) {
    /**
     * Implemented by the host screen to react to row taps and long presses.
     */
    interface OnItemClickListener {
        /**
         * Should be dispatched when an item is clicked.
         * @param mmi Measurement model. That is displayed with this adapter.
         * @param position Position in the list. Or the adapter.
         */
        fun onItemClicked(
            mmi: MeasurementModelInterface,
            position: Int,
            itemView: View
        )

        /**
         * The returned Boolean becomes the long-click result, so true consumes the press.
         */
        fun onItemLongClick(
            mmi: MeasurementModelInterface,
            position: Int,
            itemView: View
        ): Boolean
    }

    /**
     * Holds an area text and a perimeter text that the init block copies from the constructor.
     */
    inner class PositionInfo constructor(area: String, perimeter: String) {
        val area: String
        val perimeter: String

        init {
            this.area = area
            this.perimeter = perimeter
        }
    }

    /**
     * Cache of position info per measurement model.
     */
    private var datacache: HashMap<MeasurementModelInterface?, PositionInfo?>? = HashMap()

    // true if there is any item selected
    // i.e. we're currently selecting items
    var isSelectMode: Boolean = false
        get() = selection.size > 0

    /**
     * set to true if we're currently choosing one or
     * multiple items from the list for merging
     */
    var isSelectionMode: Boolean = false

    /**
     * May stay null, in which case clicks do nothing and long clicks go unconsumed.
     */
    var onItemClickListener: OnItemClickListener? = null


    private var imageCache: ImageCache? = null
    // set of selected items
    // used when multi-selecting items from the list
    // here it holds a set of positions of the items that are selected
    val selection: HashSet<Int> = HashSet()

    /**
     * The model and position come from the view's tag, written by the most recent bind, so a
     * recycled row reports its current item.
     */
    private fun dispatchClick(view: View) {
        if (onItemClickListener != null) {
            val tag: Pair<*, *> = view.getTag() as Pair<*, *>
            val mmi: MeasurementModelInterface? = tag.first as MeasurementModelInterface?
            val position: Int = (tag.second as Number).toInt()
            onItemClickListener!!.onItemClicked(mmi!!, position, view)
        }
    }

    private fun dispatchLongClick(
        mmi: MeasurementModelInterface,
        position: Int,
        view: View
    ): Boolean {
        // Returning false lets the system treat the long press as unhandled.
        if (onItemClickListener == null) return false
        return onItemClickListener!!.onItemLongClick(mmi, position, view)
    }

    /**
     * Every row uses the same layout, so one view type is enough.
     */
    override fun getItemViewType(position: Int): Int {
        return TYPE_MEASURE
    }

    // selection checks their position inside the list adapter
    fun isSelected(position: Int): Boolean {
        // Selection is stored by adapter position, so it refers to whatever model sits at that
        // index when a row is bound.
        return selection.contains(position)
    }

    /**
     * Chooses the selected or unselected look, shows the checkbox column whenever anything is
     * selected or selection mode is on, and then fills the content from the model's type.
     */
    @SuppressLint("WrongConstant")
    override fun onBindViewHolder(viewHolder: androidx.recyclerview.widget.RecyclerView.ViewHolder, position: Int) {
        val holder: ViewHolder = viewHolder as ViewHolder
        // A null model leaves the holder with whatever it showed before.
        val mmi: MeasurementModelInterface? = get(position)
        if (mmi != null) {
            // if the current item is in the list of selected items
            // or if we are in selectionMode
            // then we mark this item as selected
            if (this.isSelectMode || this.isSelectionMode) {
                if (this.isSelected(position)) {
                    setViewSelected(holder)
                } else {
                    setViewUnselected(holder)
                }
                holder.checkBoxLayout!!.setVisibility(View.VISIBLE)
            } else {
                // Outside both modes, the row is forced back to the unselected look, so a recycled
                // selected row does not carry its styling over.
                holder.checkBoxLayout!!.setVisibility(View.GONE)
                setViewUnselected(holder)
            }

            // The tag lets dispatchClick recover the model and position without a closure.
            holder.mainView.setTag(Pair(mmi, position))
            holder.mainView.setOnClickListener { v -> dispatchClick(v) }
            // The long-click lambda captures the model and position directly instead of reading
            // the tag.
            holder.mainView.setOnLongClickListener { v ->
                dispatchLongClick(mmi, position, v)
            }

            // create thumb view to be inserted into the holder
            val thumb: ThumbMapView = ThumbMapView(activity)

            // A new thumbnail is built on every bind and stretched to fill its holder.
            thumb.setLayoutParams(
                RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT
                )
            )

            thumb.setModel(mmi.helper)

            // Earlier thumbnails are removed first, so a recycled row holds exactly one map.
            holder.thumbHolder!!.removeAllViews()
            holder.thumbHolder!!.addView(thumb)


            holder.nameTextView!!.text = mmi.nameString
            // The group label is set to null when the model has no group.
            holder.groupTextView!!.text = mmi.groupModel?.name


            // Type 1 shows one distance line, type 2 shows area and perimeter, and type 4 shows
            // the description only when it is non-empty.
            when (mmi.type) {
                // line measurement
                1 -> {
                    val distance: String = activity.getString(R.string.distance_colon)
                    val qd: UnitVariable = mmi.helper.distance
                    // The text joins the label, the rounded value and the unit name with single
                    // spaces. For example, a rounded value of 12.5 gives the distance label, a
                    // space, 12.5, a space and the unit name.
                    holder.parameter1TextView!!.text =
                        distance + " " + qd.roundedValue + " " + qd.unit.name
                    holder.parameter1TextView!!.visibility = View.VISIBLE
                    holder.parameter2TextView!!.visibility = View.GONE
                }

                // area measurement
                2 -> {
                    val area: String = activity.getString(R.string.area_colon)
                    // The same variable is reused for the perimeter figure below.
                    var qd: UnitVariable = mmi.helper.area
                    holder.parameter1TextView!!.text =
                        area + " " + qd.roundedValue + " " + qd.unit.name
                    holder.parameter1TextView!!.visibility = View.VISIBLE

                    val perimeter: String = activity.getString(R.string.perimeter_colon)
                    qd = mmi.helper.perimeter
                    holder.parameter2TextView!!.text =
                        perimeter + " " + qd.roundedValue + " " + qd.unit.name
                    holder.parameter2TextView!!.visibility = View.VISIBLE
                }

                // location info
                4 -> {
                    // Non-empty text on the helper decides whether the first parameter line is
                    // shown.
                    if (mmi.helper.descriptionString!!
                            .length != 0
                    ) {
                        holder.parameter1TextView!!.visibility = View.VISIBLE
                        holder.parameter1TextView!!.text = mmi.descriptionString
                    } else {
                        holder.parameter1TextView!!.visibility = View.GONE
                    }
                    holder.parameter2TextView!!.visibility = View.GONE
                }
            }
        }
    }

    /**
     * The row is inflated with attachToRoot false because RecyclerView attaches the holder's view
     * itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): androidx.recyclerview.widget.RecyclerView.ViewHolder {
        val inflater = getLayoutInflater(parent)
        val view: View = inflater.inflate(R.layout.measures_list_item, parent, false)
        val vh: androidx.recyclerview.widget.RecyclerView.ViewHolder = ViewHolder(view)
        return vh
    }


    // ////////////////////////////
    // Selection related
    // //////////////////////////
    fun selectNone() {
        // Every row is rebound so that all checkboxes hide and every row returns to the unselected
        // look.
        selection.clear()
        this.notifyDataSetChanged()
    }

    /**
     * Selects from position from to position to giving them a boolean flag,
     * based on the parameter select.
     */
    fun selectRange(from: Int, to: Int, select: Boolean) {
        // Selects or deselects every position from from to to, inclusive. For example, from 2 to 4
        // with select true adds 2, 3 and 4. When from is greater than to, nothing changes in the
        // set.
        if (from <= to) {
            var i: Int = from
            // The loop stops after handling to itself, so the last position is included.
            while (true) {
                setSelection(i, select)

                if (i == to) {
                    break
                }

                i++
            }
        }

        this.notifyItemRangeChanged(from, to - from + 1)
    }

    /**
     * Adding a position already present, or removing one that is absent, leaves the set unchanged.
     */
    fun setSelection(position: Int, select: Boolean) {
        // Captured before the change to detect the empty-to-non-empty transition.
        val nosel = selection.size == 0
        if (select) {
            selection.add(position)
        } else {
            selection.remove(position)
        }

        // refresh everything when the first item gets selected or the last one deselected
        if (nosel || selection.size <= 0) {
            // For example, selecting 3 in an empty set rebinds all rows so every checkbox appears.
            // Selecting 5 next does not, because neither condition holds. Removing the last
            // position rebinds everything again.
            this.notifyItemRangeChanged(0, itemCount)
        }
    }

    /**
     * Shrinks the content to 95% and checks the box, tinting it gold.
     */
    fun setViewSelected(holder: ViewHolder) {
        val scale: Float = 0.95f
        holder.contentLayout!!.setScaleX(scale)
        holder.contentLayout!!.setScaleY(scale)
        // The translucent black background marks the row as chosen.
        holder.mainView.setBackgroundColor(0x11000000)
        holder.checkBox!!.setChecked(true)
        val gold: Int = ContextCompat.getColor(activity, R.color.gold)
        // CompoundButton.getButtonDrawable exists only from API 23, so older devices tint the
        // checkbox background instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            DrawableCompat.setTint(holder.checkBox!!.getButtonDrawable()!!, gold)
            holder.checkBoxBackground!!.setBackgroundColor(Color.WHITE)
        } else {
            DrawableCompat.setTint(holder.checkBox!!.getBackground()!!, gold)
        }
    }

    /**
     * Reverses setViewSelected: full scale, transparent background, unchecked box with a light
     * tint.
     */
    fun setViewUnselected(holder: ViewHolder) {
        val scale: Float = 1.0f
        holder.contentLayout!!.setScaleX(scale)
        holder.contentLayout!!.setScaleY(scale)
        holder.mainView.setBackgroundColor(Color.TRANSPARENT)
        holder.checkBox!!.setChecked(false)
        val white: Int = ContextCompat.getColor(activity, R.color.white_transparent_2)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            DrawableCompat.setTint(holder.checkBox!!.getButtonDrawable()!!, white)
            holder.checkBoxBackground!!.setBackgroundColor(Color.TRANSPARENT)
        } else {
            DrawableCompat.setTint(holder.checkBox!!.getBackground()!!, white)
        }
    }

    /**
     * setSelection only rebinds everything on the empty and non-empty edges, so this row is
     * rebound explicitly as well.
     */
    fun toggleSelection(position: Int) {
        val sel = isSelected(position)
        setSelection(position, !sel)
        this.notifyItemChanged(position)
    }

    /**
     * Rebinds the row holding this model. A model not found in items, where indexOf returns -1, is
     * ignored.
     */
    fun updateItem(mmi: MeasurementModelInterface) {
        val index = items.indexOf(mmi)
        if (index > -1) {
            this.notifyItemChanged(index)
        }
    }


    /**
     * Looks up all child views once when the holder is created. The fields are nullable, and the
     * binding code dereferences them with !!, so a layout missing one of these ids fails at bind
     * time.
     */
    open inner class ViewHolder(var mainView: View) : RecyclerView.ViewHolder(
        mainView
    ) {

        var contentLayout: LinearLayout? =
            mainView.findViewById(R.id.contentLayout)
        var checkBoxLayout: RelativeLayout? =
            mainView.findViewById(R.id.checkBoxLayout)
        var checkBoxBackground: View? = mainView.findViewById(R.id.checkBoxBackground)
        var checkBox: AppCompatCheckBox? =
            mainView.findViewById(R.id.checkBox)
        var nameTextView: TextView? =
            mainView.findViewById(R.id.item_name)
        var parameter1TextView: TextView? =
            mainView.findViewById(R.id.parameter1)
        var parameter2TextView: TextView? =
            mainView.findViewById(R.id.parameter2)
        var groupTextView: TextView? =
            mainView.findViewById(R.id.item_group)
        var thumbHolder: RelativeLayout? =
            mainView.findViewById(R.id.thumbHolder)
        var fieldPicture: AppCompatImageView? =
            mainView.findViewById(R.id.fieldPic)
        var pictureProgress: ProgressBar? =
            mainView.findViewById(R.id.imageProgress)
    }

    companion object {
        // constants
        const val TYPE_MEASURE: Int = 1
    }
}
