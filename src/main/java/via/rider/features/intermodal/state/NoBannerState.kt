/*
 * Singleton banner state meaning no banner is shown.
 */
package via.rider.features.intermodal.state

object NoBannerState : InterModalBannerState()
