/*
 * Exposes IsRoutePermittedUseCase from the Hilt singleton component so code that is not injected
 * can fetch it through the application instance.
 */
package via.rider.features.service_area.usecase

import via.rider.ViaRiderApplication

@dagger.hilt.EntryPoint
@dagger.hilt.InstallIn(dagger.hilt.components.SingletonComponent::class)
interface RoutePermissionEntryPoint {

    val routePermittedUseCase: IsRoutePermittedUseCase

    /**
     * EntryPointAccessors.fromApplication reads the application's Hilt component, so this resolves
     * only once the application instance exists.
     */
    companion object {
        /** Resolves [IsRoutePermittedUseCase] from the Hilt singleton graph. */
        fun resolveRoutePermittedUseCase(): IsRoutePermittedUseCase =
            dagger.hilt.android.EntryPointAccessors.fromApplication(
                ViaRiderApplication.getInstance(),
                RoutePermissionEntryPoint::class.java
            ).routePermittedUseCase
    }
}
