package via.rider.features.trip_details.mapper

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import via.rider.frontend.entity.directions.MultiLeg

/**
 * A trip is intermodal when a Via (or third-party) leg meets a leg of another transport; walking
 * and ellipsized legs don't count as one.
 */
class InterModalCheckerTest {

    private fun legs(vararg types: String) = types.map {
        MultiLeg(type = it, stops = null, alternativeLines = null, polyline = null, liveVehicleData = null, pickupLatLng = null, dropoffLatLng = null)
    }

    @Test
    fun viaRideWithPublicTransportIsIntermodal() {
        assertTrue(legs("walk", "via", "bus").isInterModal())
    }

    @Test
    fun viaRideWithOnlyWalkingOrEllipsizedLegsIsNot() {
        assertFalse(legs("walk", "via", "ellipsize", "walk").isInterModal())
        assertFalse(legs("walk", "bus").isInterModal())
        assertFalse(emptyList<MultiLeg>().isInterModal())
    }
}
