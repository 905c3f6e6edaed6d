package via.rider.features.splash.usecase

import kotlinx.coroutines.CoroutineScope

/**
 * Suspend block that makes sure the feature toggles are loaded for the logged-out splash data.
 */
class LoadSplashUseCaseGetLoggedOutUserSplashDataFeatureTogglesDeferredClosure(
    private val loadSplashUseCase: LoadSplashUseCase
) : suspend (CoroutineScope) -> Boolean {

    /**
     * The scope argument is not used; the result is whatever ensureFeatureToggles returns for the
     * loader taken from the use case's app data container.
     */
    override suspend fun invoke(scope: CoroutineScope): Boolean =
        loadSplashUseCase.loadAppDataContainer.getFeatureToggles.ensureFeatureToggles()
}
