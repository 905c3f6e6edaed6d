/*
 * Builds the styled text shown for a prescheduled ride's pickup and dropoff times. Literal
 * backslash-n sequences in the server message are first turned into line separators. Then at most
 * one pickup placeholder and at most one dropoff placeholder are filled with a single time, a time
 * frame or the midpoint of the window. The strings and flags set during substitution are read
 * afterwards to find the inserted text and put a bold typeface span over it, so substitution must
 * finish before any span is placed.
 */
package via.rider.frontend.response.mapper

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import java.util.Date
import kotlin.jvm.JvmStatic
import ridewithvia.mts.maricopamet.R
import via.rider.ViaRiderApplication
import via.rider.components.CustomTypefaceSpan
import via.rider.frontend.response.PrescheduledRecurringRideResponse
import via.rider.util.DateTimeFormatters
import via.rider.util.DateUtils2
import via.rider.util.TypefaceCache

object PrescheduleTimeWindowFormatter {
    /**
     * Matches the two characters backslash and n as they arrive in the message text, not a real
     * newline.
     */
    private const val LINE_BREAK_PLACEHOLDER = "\\n"
    private const val LINE_SEPARATOR_SYSTEM_PROPERTY = "line.separator"
    private const val PICKUP_TIME_PLACEHOLDER = "{pickup_time}"
    private const val PICKUP_WINDOW_PLACEHOLDER = "{pickup_window}"
    private const val PICKUP_MEDIAN_PLACEHOLDER = "{pickup_median_time}"
    private const val DROPOFF_TIME_PLACEHOLDER = "{dropoff_time}"
    private const val DROPOFF_WINDOW_PLACEHOLDER = "{dropoff_window}"
    private const val DROPOFF_MEDIAN_PLACEHOLDER = "{dropoff_median_time}"

    @JvmStatic
    @JvmOverloads
    fun getTimeWindowSpannableFromPrescheduleResponse(
        response: PrescheduledRecurringRideResponse,
        context: Context = ViaRiderApplication.getInstance()
    ): SpannableString {
        // Response timestamps are in seconds; multiplying by 1000 gives the milliseconds
        // java.util.Date expects, so 1700000000 becomes 1700000000000. A null timestamp stays
        // null.
        val pickupEarliestTimeMillis = response.pickupStartTimestamp?.times(1000)
        val pickupLatestTimeMillis = response.pickupEndTimestamp?.times(1000)
        val dropoffEarliestTimeMillis = response.dropoffStartTimestamp?.times(1000)
        val dropoffLatestTimeMillis = response.dropoffEndTimestamp?.times(1000)
        // responseMessage must be non-null, or the !! throws NullPointerException.
        val message = response.responseMessage!!.run {
            if (contains(LINE_BREAK_PLACEHOLDER)) {
                replace(
                    LINE_BREAK_PLACEHOLDER,
                    System.getProperty(LINE_SEPARATOR_SYSTEM_PROPERTY)
                )
            } else this
        }

        val dateFormatter = DateTimeFormatters.createFormatter(context)

        var pickupTimeString = ""
        var dropoffTimeString = ""

        // These flags record whether a real time was inserted; when a needed timestamp is missing,
        // the placeholder is replaced by an empty string and no span is applied.
        var hasDisplayWindow = false
        var hasDropoffDisplayWindow = false
        // Placeholders are checked in the order time, window, median, and only the first one found
        // is replaced. A message holding both {pickup_time} and {pickup_window} keeps the window
        // placeholder as literal text. replace swaps every occurrence of the chosen placeholder.
        var msg = message.run {
            if (contains(PICKUP_TIME_PLACEHOLDER)) {
                pickupTimeString = if (pickupEarliestTimeMillis != null) {
                    hasDisplayWindow = true
                    dateFormatter.format(Date(pickupEarliestTimeMillis))
                } else {
                    ""
                }
                return@run replace(PICKUP_TIME_PLACEHOLDER, pickupTimeString)
            } else if (contains(PICKUP_WINDOW_PLACEHOLDER)) {
                pickupTimeString = if (pickupEarliestTimeMillis != null && pickupLatestTimeMillis != null) {
                    hasDisplayWindow = true
                    DateUtils2.getFormattedDateTimeFrame(
                        context,
                        Date(pickupEarliestTimeMillis),
                        Date(pickupLatestTimeMillis)
                    )
                } else {
                    ""
                }

                return@run replace(PICKUP_WINDOW_PLACEHOLDER, pickupTimeString)
            } else if (contains(PICKUP_MEDIAN_PLACEHOLDER)) {
                pickupTimeString =
                    if (response.pickupStartTimestamp != null && response.pickupEndTimestamp != null) {
                        hasDisplayWindow = true
                        // This path tests the raw second timestamps and multiplies the returned
                        // median by 1000 itself, so getMedianTimestamp is given and returns
                        // seconds here.
                        val median = DateUtils2.getMedianTimestamp(
                            response.pickupStartTimestamp,
                            response.pickupEndTimestamp
                        )
                        dateFormatter.format(Date(median * 1000L))
                    } else {
                        ""
                    }

                return@run replace(PICKUP_MEDIAN_PLACEHOLDER, pickupTimeString)
            } else {
                return@run this
            }
        }
        // do the same for dropoff
        msg = msg.run {
            // Dropoff substitution runs on the text that already has its pickup value filled in,
            // using the same first-match order and empty-string fallback.
            if (contains(DROPOFF_TIME_PLACEHOLDER)) {
                dropoffTimeString = if (dropoffEarliestTimeMillis != null) {
                    hasDropoffDisplayWindow = true
                    dateFormatter.format(Date(dropoffEarliestTimeMillis))
                } else {
                    ""
                }
                return@run replace(DROPOFF_TIME_PLACEHOLDER, dropoffTimeString)
            } else if (contains(DROPOFF_WINDOW_PLACEHOLDER)) {
                dropoffTimeString = if (dropoffEarliestTimeMillis != null && dropoffLatestTimeMillis != null) {
                    hasDropoffDisplayWindow = true
                    DateUtils2.getFormattedDateTimeFrame(
                        context, Date(dropoffEarliestTimeMillis), Date(dropoffLatestTimeMillis)
                    )
                } else {
                    ""
                }
                return@run replace(DROPOFF_WINDOW_PLACEHOLDER, dropoffTimeString)
            } else if (contains(DROPOFF_MEDIAN_PLACEHOLDER)) {
                dropoffTimeString =
                    if (response.dropoffStartTimestamp != null && response.dropoffEndTimestamp != null) {
                        hasDropoffDisplayWindow = true
                        val median = DateUtils2.getMedianTimestamp(
                            response.dropoffStartTimestamp, response.dropoffEndTimestamp
                        )
                        dateFormatter.format(Date(median * 1000L))
                    } else {
                        ""
                    }
                return@run replace(DROPOFF_MEDIAN_PLACEHOLDER, dropoffTimeString)
            } else {
                return@run this
            }
        }

        // Create Spannable String
        val spannableString = SpannableString(msg)
        if (hasDisplayWindow) {
            // The span goes on the first case-sensitive occurrence of the inserted string in the
            // final text. If identical text appears earlier in the message, the bold is applied to
            // that earlier occurrence.
            val startIndex: Int = msg.indexOf(pickupTimeString, 0, false)
            // For an inserted "9:00 AM" found at index 10, the span covers indices 10 to 17.
            val endIndex = startIndex + pickupTimeString.length
            val typeface = TypefaceCache.getFontById(context, R.string.typeface_bold)


            // SPAN_INCLUSIVE_INCLUSIVE makes text inserted at either edge of the span inherit the
            // bold typeface.
            spannableString.setSpan(
                CustomTypefaceSpan(typeface),
                startIndex,
                endIndex,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )
        }

        // The dropoff span is located the same way. If both times format to the same string,
        // indexOf finds the same position, and the two spans cover the same text.
        if (hasDropoffDisplayWindow) {
            val startIndex: Int = msg.indexOf(dropoffTimeString, 0, false)
            val endIndex = startIndex + dropoffTimeString.length
            val typeface = TypefaceCache.getFontById(context, R.string.typeface_bold)

            spannableString.setSpan(
                CustomTypefaceSpan(typeface),
                startIndex,
                endIndex,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )
        }


        return spannableString;
    }
}
