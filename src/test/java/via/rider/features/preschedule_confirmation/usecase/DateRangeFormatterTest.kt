package via.rider.features.preschedule_confirmation.usecase

import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import via.rider.util.DateUtils2

/**
 * The confirmation shows a range only for a distinct end; a missing end or one equal to the start
 * shows the single date.
 */
@RunWith(RobolectricTestRunner::class)
class DateRangeFormatterTest {

    private val start = 1_700_000_000_000L
    private val end = start + 3 * 24 * 60 * 60 * 1000L

    @Test
    fun distinctEndGivesTheRange() {
        assertEquals(DateUtils2.formatDateRange(Date(start), Date(end)), DateRangeFormatter().formatRange(start, end))
    }

    @Test
    fun missingOrSameEndGivesTheSingleDate() {
        val single = DateUtils2.formatSingleDate(Date(start))
        assertEquals(single, DateRangeFormatter().formatRange(start, null))
        assertEquals(single, DateRangeFormatter().formatRange(start, start))
    }
}
