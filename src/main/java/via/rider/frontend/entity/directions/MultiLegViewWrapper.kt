package via.rider.frontend.entity.directions

/**
 * Wraps a [MultiLeg] together with its header/footer flags, requested title and live ETA flag.
 */
data class MultiLegViewWrapper(
    val multiLeg: MultiLeg? = null,
    var isHeader: Boolean = false,
    var isFooter: Boolean = false,
    var requestedTitle: String? = null,
    val isLiveEta: Boolean = false
)
