/*
 * Sealed root type of the banner states the mapper returns.
 */
package via.rider.features.intermodal.state

sealed class InterModalBannerState
