/*
 * Wheel picker over TravelReason values. setItems stores the list and fills a DayAdapter with each
 * reason's text. Selection, whether by scrolling or by setDefaultSelection, goes through
 * onItemChanged, which records the position and passes the matching TravelReason to the registered
 * listener. Items must be set first, because every path checks the stored list and its bounds.
 */
package via.rider.components.details

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import io.reactivex.Observable
import ridewithvia.mts.maricopamet.R
import via.rider.components.timepicker.DayAdapter
import via.rider.components.timepicker.WheelPicker
import via.rider.frontend.entity.ride.TravelReason

/**
 * Wheel picker for choosing a travel reason.
 */
class TravelReasonsWheelPicker : WheelPicker<TravelReason> {

    private var listener: TravelReasonSelectionListener? = null

    private var items: List<TravelReason>? = null

    var selectedItem: TravelReason?
        get() = if (items != null && currentItemPosition >= 0 && items!!.size > currentItemPosition) {
            items!!.get(currentItemPosition)
        } else null
        set(currentSelection) = setDefaultSelection(currentSelection)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override val defaultItemPosition: Int
        get() = 0

    override val currentTimeText: String?
        get() = null

    /**
     * Out-of-range positions are ignored, and so is any position on an empty list, so neither the
     * position nor the listener changes.
     */
    override fun onItemChanged(position: Int, item: String) {
        if (items != null && position >= 0 && items!!.size > position) {
            selectedItemPosition = position
            notifyListener(position, item)
        }
    }

    /**
     * The item text argument is unused; the listener receives the TravelReason at position from
     * the stored list.
     */
    override fun notifyListener(position: Int, item: String) {
        if (items != null && listener != null) {
            listener!!.onTravelReasonSelected(items!!.get(position))
        }
    }

    override fun getItemText(value: TravelReason): String {
        return value.travelReasonText
    }

    /**
     * Matches by equals and picks the first equal element. With items [A, B, C], passing B selects
     * index 1 and notifies with B. Passing null or an unmatched reason falls back to index 0 and
     * notifies with A.
     */
    fun setDefaultSelection(currentSelection: TravelReason?) {
        if (items != null && !items!!.isEmpty() && currentSelection != null) {
            for (item in items!!) {
                if (currentSelection.equals(item)) {
                    onItemChanged(items!!.indexOf(item), getItemText(item))
                    return
                }
            }

        }

        onItemChanged(0, "")
    }

    fun setItems(items: List<TravelReason>) {
        this.items = items
        val adapter = DayAdapter()
        this.adapter = adapter

        // Maps each reason to its text in order, so adapter index i matches items[i]. blockingGet
        // returns at once because fromIterable emits on the calling thread.
        val textItems = Observable.fromIterable(items)
            .map { s -> getItemText(s) }
            .toList().blockingGet()

        adapter.setItems(textItems)
        setAdapter(adapter)
    }

    fun setOnTravelReasonSelectionListener(listener: TravelReasonSelectionListener) {
        this.listener = listener
    }

    override fun setSelectedItemContentDescription(item: String) {
        // An empty text leaves the previous content description unchanged.
        if (!TextUtils.isEmpty(item)) {
            importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
            contentDescription = resources.getString(
                R.string.talkback_wheel_picker_item_description,
                item,
                adapter.getItemCount()
            )
        }
    }

    interface TravelReasonSelectionListener {
        fun onTravelReasonSelected(travelReasonDetails: TravelReason)
    }

}
