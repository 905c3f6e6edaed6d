/*
 * Closed set of splash background tasks. Each singleton object selects one worker class in the
 * scheduler's exhaustive when, so a new subtype needs a new branch there.
 */
package via.rider.features.splash.usecase

sealed class SplashWorkerType {
    object CityWorkerType : SplashWorkerType()
    object RiderConfigurationWorkerType : SplashWorkerType()
    object FeatureTogglesWorkerType : SplashWorkerType()
    object AccountWorkerType : SplashWorkerType()
    object PoiTypesWorkerType : SplashWorkerType()
    object PolygonsWorkerType : SplashWorkerType()
    object AutoSelectorPolygonsWorkerType : SplashWorkerType()
}
