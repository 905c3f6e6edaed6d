@file:JvmName("PlusOneManagerKt")

package via.rider.managers

import via.rider.frontend.response.GetPassengersTypesResponse
import via.rider.infra.frontend.error.APIError
import via.rider.repository.LocalFeatureToggleRepository

val PlusOneManager.localFeatureToggleRepository: LocalFeatureToggleRepository
    get() {
        return this.featureToggles
    }

/**
 * Fetches the plus one types when the feature is enabled and marks data as loaded,
 * also when the request fails.
 * If disabled, marks data as loaded immediately.
 */
fun PlusOneManager.refreshPlusOneAndInit() {
    // When plus one types are disabled no request is made, so data must be marked loaded here or
    // waiters on it would never proceed.
    if (!localFeatureToggleRepository.isPlusOneTypesEnabled()) {
        markDataLoaded()
        return
    }

    // The completion callback is empty because both the success and failure handlers already mark
    // data as loaded.
    requestPlusOneTypes(
        { response -> onPassengerTypesLoaded(this, response) },
        { e -> onPassengerTypesFailed(this, e) },
        { },
    )
}

private fun onPassengerTypesLoaded(
    manager: PlusOneManager,
    response: GetPassengersTypesResponse,
) {
    PlusOneManager.logger.info("initPassengerCount: Got passenger count")
    manager.setInitialTypes(
        response.plusOneTypePassengers,
        response.plusOneTypeItems
    )
    manager.markDataLoaded()
}

private fun onPassengerTypesFailed(
    manager: PlusOneManager,
    e: APIError?,
) {
    PlusOneManager.logger.warning("initPassengerCount: Failed to get passenger count", e)
    // Failure still marks data as loaded, so the flow continues without plus one types rather than
    // staying blocked.
    manager.markDataLoaded()
}
