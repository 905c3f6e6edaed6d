package via.rider.features.proposal.mapper

import androidx.compose.ui.graphics.Color
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * A transit line's colour from the server becomes the chip colour of its line in a proposal card,
 * with text that stays readable on it.
 */
@RunWith(RobolectricTestRunner::class)
class ProposalColorMapperTest {

    @Test
    fun darkLineGetsWhiteTextAndLightLineGetsBlackText() {
        val dark = ProposalColorMapper.fromLineColor("#003366")!!
        val light = ProposalColorMapper.fromLineColor("#FFEE00")!!

        assertEquals(Color(0xFF003366), dark.lineColor)
        assertEquals(Color.White, dark.contentColor)
        assertEquals(Color.Black, light.contentColor)
    }

    @Test
    fun missingOrUnreadableColourGivesNoLineColour() {
        assertNull(ProposalColorMapper.fromLineColor(null))
        assertNull(ProposalColorMapper.fromLineColor("null"))
        assertNull(ProposalColorMapper.fromLineColor("blue-ish"))
    }
}
