/*
 * Holds one fixed visible-banner sample with imLateAvailable set to false.
 */
package via.rider.features.intermodal.state

object InterModalBannerPreviews {
    
    val sampleState = InterModalBannerVisibleState(
        title = "Your trip to Dahle, Springe",
        proposalUUID = "asdfsdaf",
        imLateAvailable = false
    )
}
