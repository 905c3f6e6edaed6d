/*
 * Feeds a row of weekday cells from one list of DayOfWeek objects, changing their flags in place
 * and reading them back when binding. setDays fills the list, setOperatingDays decides which cells
 * can be tapped, and setSelectedDay, setSelectedDays, clearSelectedDays and taps change the
 * selection. Each selection path reports getSelectedDays to the single listener.
 * updateSelectionState runs after both setDays and setOperatingDays, so the operating flags come
 * out the same whichever of the two is called first.
 */
package via.rider.components.timepicker.timeslots

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import via.rider.components.timepicker.timeslots.DayOfWeek.DayType
import via.rider.databinding.RecurringRideItemBinding
import via.rider.infra.logging.ViaLogger

class DayOfWeekAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var days: ArrayList<DayOfWeek> = ArrayList()
    private var listener: WeekdaysListener? = null
    private var operatingDays: List<DayType>? = null

    private fun notifyListener() {
        listener?.onWeekdaysSelected(getSelectedDays())
    }

    // Without a list of operating days every day counts as operating.
    private fun updateSelectionState() {
        operatingDays?.let {
            // An empty list is treated like null: every day stays operating.
            if (it.isEmpty()) {
                days.forEach { it.operating = true }
                return
            }
            // Resets every day first, then marks only days whose index matches a DayType number.
            // For example, [Monday, Friday] enables indexes 1 and 5 and disables the other five.
            days.forEach { it.operating = false }

            days.forEach { mDayOfWeek ->
                it.forEach { aDayType ->
                    if (mDayOfWeek.index == aDayType.index) {
                        mDayOfWeek.operating = true
                        // This ends only the current inner lambda call, like continue. The
                        // remaining DayTypes are still checked, which changes nothing once the
                        // flag is true.
                        return@forEach
                    }
                }
            }
        } ?: run {
            days.forEach { it.operating = true }
        }
    }

    /**
     * A start day counts as selected even when its selected flag is false, so the listener sees it
     * whenever one is set.
     */
    fun getSelectedDays(): List<DayOfWeek> {
        val mSelectedDays = mutableListOf<DayOfWeek>()
        days.forEach { currentDay ->
            if (currentDay.selected == true || currentDay.startDay == true) mSelectedDays.add(currentDay)
        }
        return mSelectedDays
    }

    fun setDays(days: List<DayOfWeek>) {
        logger.debug("setDays $days")
        this.days.clear()
        this.days.addAll(days)
        updateSelectionState()
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return days.size
    }

    fun setOnDaysSelectedListener(onDaysSelectedListener: WeekdaysListener) {
        listener = onDaysSelectedListener
    }

    fun setOperatingDays(operatingDaysToUpdate: List<DayType>?) {
        operatingDays = operatingDaysToUpdate
        updateSelectionState()
        notifyDataSetChanged()
        logger.debug("setOperatingDays items: $days")
    }

    fun clearSelectedDays() {
        days.forEach { it.selected = false }
        notifyListener()
        notifyDataSetChanged()
    }

    /**
     * Moves the start-day mark to the day whose index equals day and takes it from all others. The
     * selected flags are left as they are.
     */
    fun setSelectedDay(day: Int) {
        days.forEach {
            it.startDay = it.index == day
        }
        notifyListener()
        notifyDataSetChanged()
    }

    /**
     * Only adds selections, matching by index, and never clears days that are already selected. A
     * null list does nothing and sends no notification.
     */
    fun setSelectedDays(selectedDays: List<DayOfWeek>?) {
        if (selectedDays != null) {
            days.forEachIndexed { index, currentDay ->
                selectedDays.forEach {
                    if (days[index].index == it.index) {
                        days[index].selected = true
                        return@forEach
                    }
                }
            }
            logger.debug("setSelectedDays items: $days")
            notifyListener()
            notifyDataSetChanged()
        }
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
    ) {
        val item = days[position]
        holder.let { vh ->
            val itemHolder = vh as DayViewHolder
            itemHolder.textView.text = item.letter
            itemHolder.textView.isSelected = item.selected == true || item.startDay == true
            // A start day is drawn as selected but disabled, so it can't be tapped off. Days that
            // are not operating are disabled too.
            itemHolder.textView.isEnabled = item.startDay != true && item.operating == true
            itemHolder.textView.contentDescription = item.getDayName()
            itemHolder.textView.setOnClickListener { itText ->
                onDayClicked(item, this, itText)
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): RecyclerView.ViewHolder {
        val binding =
            RecurringRideItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return DayViewHolder(binding)
    }

    companion object {
        private val logger = ViaLogger.getLogger(DayOfWeekAdapter::class.java)

        private fun onDayClicked(dayOfWeek: DayOfWeek, adapter: DayOfWeekAdapter, view: View) {
            // Disabled cells ignore taps. The view's selected state is toggled first and then
            // copied into the model. Only the listener is told, with no rebind, because the cell
            // already shows the new state.
            if (view.isEnabled) {
                view.isSelected = !view.isSelected
                dayOfWeek.selected = view.isSelected
                adapter.notifyListener()
            }
        }
    }

    class DayViewHolder(binding: RecurringRideItemBinding) : RecyclerView.ViewHolder(binding.root) {
        val textView: TextView = binding.textView
    }
}
