/*
 * Decides whether a route mixes a Via or third-party leg with another leg type, where walking and
 * ellipsize legs don't count as the other type.
 */
package via.rider.features.trip_details.mapper

import via.rider.activities.multileg.MultiLegType
import via.rider.frontend.entity.directions.MultiLeg

internal fun List<MultiLeg>.isInterModal(): Boolean {
    val viaLegs =
        filter { it.type == MultiLegType.VIA.type || it.type == MultiLegType.THIRD_PARTY.type }
    val allNonWalkingLegs = filter { it.type != MultiLegType.WALKING.type }
    val allNonViaLegs = allNonWalkingLegs.filter { it.type != MultiLegType.VIA.type }
    val allNonEllipsizeLegs = allNonViaLegs.filter { it.type != MultiLegType.ELLIPSIZE.type }
    // For example, VIA plus WALKING gives false, and VIA plus any leg that is not walking, Via or
    // ellipsize gives true.
    return viaLegs.isNotEmpty() && allNonEllipsizeLegs.isNotEmpty()
}
