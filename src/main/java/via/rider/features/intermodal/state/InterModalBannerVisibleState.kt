/*
 * Visible banner data: title, proposal UUID and the imLateAvailable flag.
 */
package via.rider.features.intermodal.state

data class InterModalBannerVisibleState(
    val title: String,
    val proposalUUID: String,
    val imLateAvailable: Boolean
) : InterModalBannerState()
