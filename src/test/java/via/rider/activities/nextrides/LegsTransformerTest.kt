/*
 * Tests each leg-preview transformer on its own. leg builds a configuration from a MultiLegType,
 * with a default duration of 5 and optional line, service and icon fields. types reduces a result
 * to its type strings, so order and removals can be compared directly.
 */
package via.rider.activities.nextrides

import org.junit.Assert.assertEquals
import org.junit.Test
import via.rider.activities.multileg.MultiLegType
import via.rider.frontend.entity.ride.recurring.LegPreview

/** The rules that thin out a next-ride's leg preview when it doesn't fit. */
class LegsTransformerTest {

    private fun leg(type: MultiLegType, duration: Int? = 5, lineName: String? = null, serviceName: String? = null, icon: String? = null) =
        LegPreviewConfiguration(LegPreview(type = type.type, duration = duration, lineName = lineName, serviceName = serviceName, lineIconUrl = icon))

    private fun List<LegPreviewConfiguration>.types() = map { it.legPreview.type }

    @Test
    fun zeroLengthWalksAreDroppedOthersKept() {
        // Only the walk with duration 0 is dropped. The zero-length bus stays, and so does the
        // walk with a null duration, leaving bus then walk.
        val legs = listOf(leg(MultiLegType.WALKING, 0), leg(MultiLegType.BUS, 0), leg(MultiLegType.WALKING, null))
        assertEquals(listOf("bus", "walk"), ZeroLengthWalkTransformer().transform(legs).types())
    }

    @Test
    fun walksSurviveOnlyAtTheEnds() {
        // The walk between bus and via goes, while the first and last walks stay.
        val legs = listOf(leg(MultiLegType.WALKING), leg(MultiLegType.BUS), leg(MultiLegType.WALKING), leg(MultiLegType.VIA), leg(MultiLegType.WALKING))
        assertEquals(listOf("walk", "bus", "via", "walk"), WalkingEndpointsTransformer().transform(legs).types())
    }

    @Test
    fun longNamesWithoutIconLoseTheirBadge() {
        // Expected per leg: Express without an icon loses its badge, and the same name with an
        // icon keeps it. Line12 keeps it, a via leg keeps it when it has a service name beside
        // Express, and a via leg with only the service name Microtransit loses it.
        val legs = listOf(
            leg(MultiLegType.BUS, lineName = "Express"),
            leg(MultiLegType.BUS, lineName = "Express", icon = "https://icons.test/x.png"),
            leg(MultiLegType.BUS, lineName = "Line12"),
            leg(MultiLegType.VIA, lineName = "Express", serviceName = "Van"),
            leg(MultiLegType.VIA, serviceName = "Microtransit"),
        )
        assertEquals(listOf(false, true, true, true, false), LegNameLengthTransformer().transform(legs).map { it.shouldShowBadge })
    }

    @Test
    fun badgeStaysOnlyWhereNoIconStands() {
        // A plain bus keeps the badge and one with an icon loses it. A leg whose badge was already
        // off is not turned back on.
        val legs = listOf(leg(MultiLegType.BUS), leg(MultiLegType.BUS, icon = "https://icons.test/x.png"), leg(MultiLegType.BUS).copy(shouldShowBadge = false))
        assertEquals(listOf(true, false, false), NoIconLegTransformer().transform(legs).map { it.shouldShowBadge })
    }
}
