/*
 * Builds leg previews from a known multi-leg type string and from an unknown one, and checks the
 * type lookup and the kind checks.
 */
package via.rider.frontend.entity.ride.recurring

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import via.rider.activities.multileg.MultiLegType

/**
 * A leg preview tells its kind from the server's type string.
 */
class LegPreviewTest {

    @Test
    fun everyTrainVariantCountsAsATrain() {
        // The leg is built from the enum's own type string, so this checks that the string maps
        // back to the same constant.
        val leg = LegPreview(MultiLegType.COMMUTER_TRAIN.type)

        assertTrue(leg.isTrainType())
        assertFalse(leg.isBusType())
        assertEquals(MultiLegType.COMMUTER_TRAIN, leg.getLegType())
    }

    @Test
    fun unknownTypeHasNoLegType() {
        val leg = LegPreview("hovercraft")

        assertNull(leg.getLegType())
        assertFalse(leg.isWalkingType())
    }
}
