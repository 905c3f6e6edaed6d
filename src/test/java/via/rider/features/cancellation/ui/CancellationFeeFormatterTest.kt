/*
 * Formats the cancel button label for one ride or a series, with or without a fee, and compares it
 * with the app's own string resources.
 */
package via.rider.features.cancellation.ui

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ridewithvia.mts.maricopamet.R

/**
 * The cancel button names the fee only when there is one, and the series wording only for a
 * series cancellation.
 */
@RunWith(RobolectricTestRunner::class)
class CancellationFeeFormatterTest {

    /**
     * The expected labels come from the same resources the formatter uses, so the tests follow the
     * resource wording and locale instead of fixed text.
     */
    private val context = ApplicationProvider.getApplicationContext<Application>()

    @Test
    fun feeIsNamedForOneRideOrTheSeries() {
        assertEquals(
            context.getString(R.string.cancel_ride_for_fee, "$3"),
            CancellationFeeFormatter.formatCancellationFee("$3", context, false)
        )
        assertEquals(
            context.getString(R.string.cancel_ride_series_for_fee, "$3"),
            CancellationFeeFormatter.formatCancellationFee("$3", context, true)
        )
    }

    @Test
    fun missingOrEmptyFeeGivesThePlainLabelEvenForASeries() {
        // The series flag is set in the null case, so a missing fee outweighs the series choice;
        // an empty fee behaves like null.
        val plain = context.getString(R.string.cancel_ride_yes)
        assertEquals(plain, CancellationFeeFormatter.formatCancellationFee(null, context, true))
        assertEquals(plain, CancellationFeeFormatter.formatCancellationFee("", context, false))
    }
}
