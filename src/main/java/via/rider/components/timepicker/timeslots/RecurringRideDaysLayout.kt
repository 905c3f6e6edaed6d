/*
 * Shows a title above the weekday RecyclerView and builds its seven DayOfWeek entries at
 * construction. Selection calls are passed on to the RecyclerView. After the calls that can change
 * the selection, it rebuilds its own content description from the title text plus the
 * RecyclerView's description. That description must therefore be updated first, which the
 * RecyclerView does before it calls back.
 */
package via.rider.components.timepicker.timeslots

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import androidx.core.os.ConfigurationCompat
import java.text.SimpleDateFormat
import java.time.temporal.WeekFields
import java.util.Date
import java.util.Locale
import org.joda.time.LocalDate
import via.rider.databinding.RecurringRideDaysBinding
import via.rider.infra.logging.ViaLogger

/**
 * Row of weekday buttons for picking the days of a recurring ride and marking its start day.
 * Days that are not operating can't be clicked.
 */
class RecurringRideDaysLayout
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : RelativeLayout(context, attrs, defStyleAttr) {
    // Inflated with attachToRoot set to true, so the views become children of this layout. The
    // binding is declared before init, so it exists when populateWeek runs.
    private val binding: RecurringRideDaysBinding =
        RecurringRideDaysBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        populateWeek()
    }

    private fun formatDayName(dayOfWeek: Int): String {
        // Takes a number from 1 to 7 as DayOfWeek.index does. The label shown in each cell is this
        // date formatted with the default locale.
        return getDateFormat().format(LocalDate.now().withDayOfWeek(dayOfWeek).toDate())
    }

    private fun updateContentDescription() {
        contentDescription = binding.titleText.text.toString() + " " + binding.daysRecyclerView.contentDescription
        logger.debug("contentDescription $contentDescription")
    }

    private fun getDateFormat(): SimpleDateFormat {
        return SimpleDateFormat("EEEEE", Locale.getDefault())
    }

    private fun getFirstDayOfWeek(): Int {
        val locale = ConfigurationCompat.getLocales(resources.configuration).get(0)
        // java.time also numbers Monday 1 to Sunday 7. For example, a US locale starts the week on
        // Sunday and gives 7.
        val firstDay = WeekFields.of(locale).firstDayOfWeek
        return firstDay.value
    }

    private fun setDays(days: List<DayOfWeek>) {
        binding.daysRecyclerView.setDays(days)
    }

    // Builds the seven days, starting from the locale's first day of the week.
    fun populateWeek() {
        val week = ArrayList<DayOfWeek>()
        // Starting from 7, the loop yields 7, 1, 2, 3, 4, 5, 6. Adding one day to the Sunday of
        // the current week reaches the next Monday, so the number wraps from 7 to 1.
        var dayInt = getFirstDayOfWeek()
        for (i in 1..<8) {
            val dayName = formatDayName(dayInt)
            // dayInt stays within 1 to 7, so dayNameOf never returns null here.
            val day = DayOfWeek(dayInt, dayName, DayOfWeek.dayNameOf(dayInt)!!)
            week.add(day)
            dayInt = LocalDate.now().withDayOfWeek(dayInt).plusDays(1).dayOfWeek().get()
        }
        setDays(week)
    }

    fun setSelectedDate(startTime: Date) {
        // Joda gives 1 to 7, the same numbering as the cell indexes, so the start day marks the
        // cell for the same weekday.
        val day = LocalDate.fromDateFields(startTime).dayOfWeek
        binding.daysRecyclerView.setSelectedDay(day)
        updateContentDescription()
    }

    fun setOnDaysSelectedListener(onDaysSelectedListener: WeekdaysListener) {
        binding.daysRecyclerView.setOnDaysSelectedListener { selectedDays ->
            onDaysSelectedListener.onWeekdaysSelected(selectedDays)
            updateContentDescription()
        }
    }
    fun setOperatingDays(operatingDaysToUpdate: List<DayOfWeek.DayType>?) {
        binding.daysRecyclerView.setOperatingDays(operatingDaysToUpdate)
    }

    fun clearSelectedDays() {
        binding.daysRecyclerView.clearSelectedDays()
        updateContentDescription()
    }

    fun setSelectedDays(selectedDays: List<DayOfWeek>?) {
        binding.daysRecyclerView.setSelectedDays(selectedDays)
        updateContentDescription()
    }
    companion object {
        private val logger = ViaLogger.getLogger(RecurringRideDaysLayout::class.java)
    }
}
