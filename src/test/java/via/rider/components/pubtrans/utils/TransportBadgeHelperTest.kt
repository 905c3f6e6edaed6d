package via.rider.components.pubtrans.utils

import android.graphics.Color
import androidx.core.content.ContextCompat
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ridewithvia.mts.maricopamet.R
import via.rider.frontend.entity.ride.TransitStopInfo

/**
 * A line's badge takes the colour the server gives the line, and the primary colour when it gives
 * none or one that doesn't parse.
 */
@RunWith(RobolectricTestRunner::class)
class TransportBadgeHelperTest {

    private val context = RuntimeEnvironment.getApplication()

    private fun line(color: String?) =
        TransitStopInfo("12", "12", "bus", 0, 0, false, null, null, false, color, "l1", 0, null)

    @Test
    fun lineColourFromServerOrPrimary() {
        val primary = ContextCompat.getColor(context, R.color.colorPrimary)

        assertEquals(Color.parseColor("#1A73E8"), TransportBadgeHelper.parseLineColor(line("#1A73E8"), context))
        assertEquals(primary, TransportBadgeHelper.parseLineColor(line(null), context))
        assertEquals(primary, TransportBadgeHelper.parseLineColor(line("blue-ish"), context))
    }
}
