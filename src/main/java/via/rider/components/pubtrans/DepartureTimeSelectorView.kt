/*
 * Lets the rider pick a departure date and then a time through two chained platform dialogs, and
 * writes the result to a DateTimeListener. It also shows the chosen timestamp as a styled title.
 * Subclasses supply the time zone, the selector view, the loading animation and the reaction to
 * state changes. bindTimeClickListener wires a click on the selector to showDatePicker, which
 * seeds the dialog from the listener's current timestamp. Picking a date opens showTimePicker, and
 * picking a time ends in applySelectedDateTime. setDateTimeListener must run before the first
 * click.
 */
package via.rider.components.pubtrans

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.util.AttributeSet
import android.view.View
import android.widget.DatePicker
import android.widget.LinearLayout
import android.widget.TimePicker

import com.airbnb.lottie.LottieAnimationView

import java.util.Date

import org.joda.time.DateTime
import org.joda.time.DateTimeZone

import ridewithvia.mts.maricopamet.R

import via.rider.components.CustomTypefaceSpan
import via.rider.components.pubtrans.interfaces.DateTimeListener
import via.rider.infra.logging.ViaLogger
import via.rider.util.DateUtils2
import via.rider.util.TypefaceCache

/**
 * View that encapsulates ways to pick date and time
 */
abstract class DepartureTimeSelectorView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    companion object {
        private val logger: ViaLogger = ViaLogger.getLogger(DepartureTimeSelectorView::class.java)
    }

    /**
     * lateinit: reading it before setDateTimeListener throws UninitializedPropertyAccessException.
     */
    private lateinit var dateTimeListener: DateTimeListener
    private var state: PublicTransportLineSelectionViewState? = null
    /**
     * Kept non-null, and an empty value means setTimeText adds no prefix.
     */
    private var departureMessage: String = ""

    abstract val timeZone: String?
    abstract fun onStateChanged(state: PublicTransportLineSelectionViewState)
    abstract val timeMultilineSelectorView: MultilineSelectorView
    abstract val lottieAnimationView: LottieAnimationView

    fun bindTimeClickListener() {
        timeMultilineSelectorView.setOnClickListener {
            showDatePicker(it)
        }
    }

    private fun showDatePicker(it: View) {
        // Joda's forID returns the default zone for a null ID, so a subclass returning null falls
        // back to the device zone.
        val timeZone = DateTimeZone.forID(timeZone)
        val currentlySelectedTimestampMillis = dateTimeListener.getTimestamp()
        val currentlySelectedTimestamp = DateTime(currentlySelectedTimestampMillis, timeZone)

        // Joda months run from 1 to 12 while DatePickerDialog uses 0 to 11. That is why 1 is
        // subtracted here and added back in showTimePicker; for example, March is 3 in Joda and is
        // passed as 2.
        DatePickerDialog(it.context, R.style.AppDialogStyle, { view, year, monthOfYear, dayOfMonth ->
            showTimePicker(currentlySelectedTimestamp, it, view, year, monthOfYear, dayOfMonth)
        }, currentlySelectedTimestamp.year, currentlySelectedTimestamp.monthOfYear - 1, currentlySelectedTimestamp.dayOfMonth).show()
    }

    private fun showTimePicker(
            currentlySelectedTimestamp: DateTime,
            it: View,
            view: DatePicker,
            year: Int,
            monthOfYear: Int,
            dayOfMonth: Int
    ) {
        // Starts from the current timestamp so the time dialog opens on the previously chosen hour
        // and minute.
        val selectedDate = currentlySelectedTimestamp.withYear(year)
                .withMonthOfYear(monthOfYear + 1)
                .withDayOfMonth(dayOfMonth)
        // The final true asks for a 24-hour clock.
        TimePickerDialog(
                it.context,
                R.style.AppDialogStyle,
                { view: TimePicker?, hourOfDay: Int, minute: Int ->
                    applySelectedDateTime(
                            selectedDate,
                            view,
                            hourOfDay,
                            minute
                    )
                },
                selectedDate.hourOfDay,
                selectedDate.minuteOfHour,
                true
        ).show()
    }

    private fun applySelectedDateTime(selectedDate: DateTime, view: TimePicker?, hourOfDay: Int, minute: Int) {
        // Only the hour and minute are replaced, so the seconds and millis of the earlier
        // timestamp carry over into the value sent to the listener.
        dateTimeListener.setTimestamp(selectedDate.withHourOfDay(hourOfDay).withMinuteOfHour(minute).millis)
    }

    fun showLoading() {
        setState(PublicTransportLineSelectionViewState.Loading)
    }

    /**
     * Builds "prefix: date time". For example, message "Leave", date "Tue Mar" and time "14:05"
     * give "Leave: Tue Mar 14:05". The prefix "Leave: " covers indexes 0 to 7, and the date covers
     * 7 to 14.
     */
    open fun setTimeText(time: Long, showHours: Boolean) {
        try {
            val date = DateUtils2.formatDate(Date(time), timeZone, "EEE MMM")
            val formattedTime = DateUtils2.formatTime(time, timeZone)
            val message = if (TextUtils.isEmpty(departureMessage)) "" else "$departureMessage: "

            val layoutTextString = if(showHours) "%s%s %s".format(message, date, formattedTime) else "%s%s".format(message, date)

            val spannable = SpannableString( layoutTextString)
            // With an empty departure message, message.length is 0 and these two spans cover
            // nothing.
            spannable.setSpan(CustomTypefaceSpan(TypefaceCache.getFontById(context, R.string.typeface_regular)), 0, message.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannable.setSpan(AbsoluteSizeSpan(context.resources.getDimensionPixelSize(R.dimen.body1_text_size)), 0, message.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            // The date sits right after the prefix, so its first occurrence is the one styled. A
            // null date makes !! throw, which the catch below logs.
            val dateStartIndex = layoutTextString.indexOf(date!!)
            val dateEndIndex = dateStartIndex + date.length
            spannable.setSpan(CustomTypefaceSpan(TypefaceCache.getFontById(context, R.string.typeface_bold)), dateStartIndex, dateEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannable.setSpan(AbsoluteSizeSpan(context.resources.getDimensionPixelSize(R.dimen.subtitle4_text_size)), dateStartIndex, dateEndIndex, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            // The time part, including the space before it, gets the regular font and the hint
            // size.
            if (showHours) {
                spannable.setSpan(CustomTypefaceSpan(TypefaceCache.getFontById(context, R.string.typeface_regular)), dateEndIndex, layoutTextString.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                spannable.setSpan(AbsoluteSizeSpan(context.resources.getDimensionPixelSize(R.dimen.hint_text_size)), dateEndIndex, layoutTextString.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            }
            timeMultilineSelectorView.setTitle(spannable)
        } catch (e: Exception) {
            // On any failure the title keeps its previous text.
            logger.warning("Failed to set time", e)
        }
    }

    protected fun setLottieVisible(isRequestPending: Boolean) {
        lottieAnimationView.visibility = if (isRequestPending) View.VISIBLE else View.GONE
        if (isRequestPending) {
            lottieAnimationView.playAnimation()
        } else {
            lottieAnimationView.cancelAnimation()
        }
    }

    fun setDateTimeListener(dateTimeListener: DateTimeListener) {
        this.dateTimeListener = dateTimeListener
    }

    fun setDepartureMessage(departureMessage: String?) {
        // Both null and empty input are stored as "".
        this.departureMessage = if (TextUtils.isEmpty(departureMessage)) "" else departureMessage!!
    }

    /**
     * Records the state and hands it to the subclass; showLoading goes through here with Loading.
     */
    protected fun setState(newState: PublicTransportLineSelectionViewState){
        this.state = newState
        onStateChanged(newState)
    }
}
