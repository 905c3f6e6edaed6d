package via.rider.frontend.entity.ride.recurring

// A trip is intermodal when it has both a Via leg and a public transit leg.
fun List<LegPreview>.isIntermodal(): Boolean {
    // An empty list gives false, since any() finds nothing.
    val hasVia = any { it.isViaType() }
    // A leg with no legType does not count as public transit.
    val hasPublicTransit = any { it.getLegType()?.isPublicTransit() ?: false }
    return hasVia && hasPublicTransit
}
