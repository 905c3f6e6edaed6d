package via.rider.features.ride_capping.model

/**
 * Banner states that carry no rider data; HIDDEN is the state with no banner shown.
 */
sealed class RideCappingBannerStateConstants : RideCappingStateBase() {
    data object HIDDEN : RideCappingBannerStateConstants()
}
