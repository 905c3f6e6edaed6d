package via.rider.features.city.usecase

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import via.rider.frontend.entity.location.CityDetails

/**
 * The body of a city configuration sync: the account is fetched alongside, the city's feature
 * toggles, rider configuration, share configurations and service-area polygons are fetched and
 * stored the same way the callback sync stores them, and the passenger manager is refreshed.
 * Any failure, including the account's, ends the sync with an exception.
 */
internal class UpdateCityUseCaseSyncConfigurationsForCityResultClosure1x1(
    private val validCity: CityDetails,
    private val useCase: UpdateCityUseCase,
    private val isAuthorizationFlow: Boolean,
    private val startTime: Long,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val cityId = validCity.cityId
        val accountResponseDeferred =
            scope.async(block = UpdateCityUseCaseSyncConfigurationsForCityResultAccountResponseDeferredClosure1x1x1(useCase))

        useCase.featureToggleRepository.save(useCase.remoteFeatureTogglesRepository.fetchFeatureToggles(cityId))
        useCase.localRiderConfigurationRepository.save(
            useCase.remoteRiderConfigurationRepository.fetchConfigurationSuspend(cityId),
        )
        useCase.shareConfigurationRepository.save(
            useCase.remoteShareConfigurationsRepository.getShareConfigurations().getOrThrow(),
        )

        val subServices = useCase.subServiceSelectorRepository
        val serviceAreaResponse =
            useCase.remotePolygonsRepository.getPolygons(subServices.getActiveSubServiceTypes()).getOrThrow()
        useCase.localPolygonsRepository.cachePolygons(serviceAreaResponse, subServices.getSavedSubServiceId())
        useCase.polygonsUpdateDelegate.serviceAreaModelState.value = useCase.serviceAreaMapper(serviceAreaResponse)

        // The account is published only once every configuration above is stored.
        useCase.busProvider.post(accountResponseDeferred.await().result)
        useCase.refreshPlusOneAndInitUseCase.run().getOrThrow()

        useCase.logger.info(
            "City configurations updated for cityId: $cityId in ${System.currentTimeMillis() - startTime} ms " +
                "(authorization flow: $isAuthorizationFlow)",
        )
    }
}
