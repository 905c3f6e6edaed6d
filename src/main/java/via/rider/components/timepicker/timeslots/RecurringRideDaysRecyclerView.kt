/*
 * A horizontal RecyclerView that creates its own DayOfWeekAdapter and passes every call on to it.
 * Its content description holds the names of the selected days. Each call goes through an as?
 * cast, so if a different adapter has been set, the call does nothing.
 */
package via.rider.components.timepicker.timeslots

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ridewithvia.mts.maricopamet.R

class RecurringRideDaysRecyclerView
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : RecyclerView(context, attrs, defStyleAttr) {
    init {
        layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        adapter = DayOfWeekAdapter()
    }

    private fun setDaysContentDescription(selectedDays: List<DayOfWeek>?) {
        val contentDescription = StringBuilder()
        // A null or empty selection leaves the description empty. Monday and Friday give "Monday
        // Friday " followed by the talkback_selected string.
        if (!selectedDays.isNullOrEmpty()) {
            for (day: DayOfWeek in selectedDays) {
                contentDescription.append(day.getDayName()).append(" ")
            }
            contentDescription.append(context.getString(R.string.talkback_selected))
        }
        setContentDescription(contentDescription)
    }

    fun setDays(days: List<DayOfWeek>) {
        (adapter as? DayOfWeekAdapter)?.setDays(days)
    }

    fun setOnDaysSelectedListener(onDaysSelectedListener: WeekdaysListener) {
        (adapter as? DayOfWeekAdapter)?.setOnDaysSelectedListener { selectedDays ->
            setDaysContentDescription(selectedDays)
            onDaysSelectedListener.onWeekdaysSelected(selectedDays)
        }
    }
    fun setOperatingDays(operatingDaysToUpdate: List<DayOfWeek.DayType>?) {
        (adapter as? DayOfWeekAdapter)?.setOperatingDays(operatingDaysToUpdate)
    }

    fun clearSelectedDays() {
        (adapter as? DayOfWeekAdapter)?.run {
            clearSelectedDays()
            // clearSelectedDays resets only the selected flags, so a start day still appears in
            // this description.
            setDaysContentDescription(getSelectedDays())
        }
    }

    fun setSelectedDay(day: Int) {
        (adapter as? DayOfWeekAdapter)?.run {
            setSelectedDay(day)
            setDaysContentDescription(getSelectedDays())
        }
    }

    fun setSelectedDays(selectedDays: List<DayOfWeek>?) {
        (adapter as? DayOfWeekAdapter)?.run {
            setSelectedDays(selectedDays)
            setDaysContentDescription(getSelectedDays())
        }
    }
}
