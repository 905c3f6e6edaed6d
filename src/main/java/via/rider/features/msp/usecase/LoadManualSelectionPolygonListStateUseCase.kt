/*
 * Turns each manual-selection address request into a stream of states for the selectable-location
 * list. invoke observes requests and, through flatMapLatest, runs
 * loadManualSelectionPolygonListState for the newest one, which cancels any load still running for
 * an older request. Each load emits null when there is no request. Otherwise it emits a loading
 * state, fetches the polygon's whitelist through the repository, and maps the ApiResult to a
 * success or failure state. Titles always come from the polygon label and are blank when the label
 * is null.
 */
package via.rider.features.msp.usecase

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import ridewithvia.mts.maricopamet.R
import via.rider.ViaRiderApplication
import via.rider.features.home_search_screen.usecase.ManualAddressResolveRequired
import via.rider.features.home_search_screen.usecase.ObserveManualSelectionAddressNeededUseCase
import via.rider.features.msp.entities.MspListItem
import via.rider.features.msp.entities.MspListOptionsState
import via.rider.features.service_area.repo.manual_selection.ManualSelectionWhitelistsRepository
import via.rider.frontend.entity.location.ManualSelectionWhitelistType
import via.rider.frontend.entity.ride.LocationDetail
import via.rider.frontend.network.ApiResult
import via.rider.frontend.network.NetworkDependencies
import via.rider.frontend.response.ManualSelectionWhitelistsResponse

class LoadManualSelectionPolygonListStateUseCase(
    private val application: ViaRiderApplication,
    private val observeManualSelectionAddressNeededUseCase: ObserveManualSelectionAddressNeededUseCase,
    private val manualSelectionOptionsRepository: ManualSelectionWhitelistsRepository,
    private val legacyNetworkingDI: NetworkDependencies,
) {
    /**
     * For each request, collectors see either a single null or a loading state followed by one
     * result state.
     */
    operator fun invoke(): Flow<MspListOptionsState?> {
        return observeManualSelectionAddressNeededUseCase
            .observe()
            .flatMapLatest(::loadManualSelectionPolygonListState)
    }

    private fun loadManualSelectionPolygonListState(
        mspRequest: ManualAddressResolveRequired?,
    ): Flow<MspListOptionsState?> {
        return flow {
            // A null request means no manual selection is needed, so null is emitted to clear the
            // list and the flow ends without a network call.
            if (mspRequest == null) {
                emit(null)
                return@flow
            }

            // Loading is emitted before the suspending fetch so the screen can show the polygon
            // title and whitelist type while it waits.
            emit(
                MspListOptionsState.MspListOptionsStateLoading(
                    mspRequest.manualSelectedPolygon.label.orEmpty(),
                    mspRequest.whitelistType,
                ),
            )
            val response = fetchWhitelists(mspRequest)
            emit(mapResponse(response, mspRequest))
        }
    }

    private suspend fun fetchWhitelists(
        mspRequest: ManualAddressResolveRequired,
    ): ApiResult<ManualSelectionWhitelistsResponse> {
        // Suspends until the repository returns an ApiResult for this polygon id and whitelist
        // type.
        return manualSelectionOptionsRepository.get(
            true,
            requestBuilder =
                ManualSelectionWhitelistsRepository.ManualSelectionRepositoryCompanion.WhitelistsRequestBuilder(
                    polygonId = mspRequest.manualSelectedPolygon.id,
                    manualSelectionWhitelistType = mspRequest.whitelistType,
                    legacyNetworkingDI = legacyNetworkingDI,
                ),
        )
    }

    private fun mapResponse(
        response: ApiResult<ManualSelectionWhitelistsResponse>,
        mspRequest: ManualAddressResolveRequired,
    ): MspListOptionsState {
        // Three outcomes: a successful call with an active service gives Success, a successful
        // call with an inactive service gives Failure built from the server's header and body, and
        // a failed call gives Failure built from the error.
        return if (response.isSuccessful()) {
            val result = response.result
            if (result.isServiceActive) {
                // The description depends only on the type: PICKUP gets the pickup prompt, and
                // every other type gets the dropoff prompt.
                MspListOptionsState.MspListOptionsStateSuccess(
                    title = mspRequest.manualSelectedPolygon.label.orEmpty(),
                    type = mspRequest.whitelistType,
                    description =
                        if (mspRequest.whitelistType == ManualSelectionWhitelistType.PICKUP) {
                            application.getString(R.string.please_select_pickup_location)
                        } else {
                            application.getString(R.string.please_select_dropoff_location)
                        },
                    mspOptions = result.locations.toListItems(),
                )
            } else {
                // When the server body is null, the generic server error string becomes the
                // message; the header is passed as the description even when it is null.
                MspListOptionsState.MspListOptionsStateFailure(
                    title = mspRequest.manualSelectedPolygon.label.orEmpty(),
                    type = mspRequest.whitelistType,
                    description = result.serviceInactiveErrorHeader,
                    message =
                        result.serviceInactiveErrorBody
                            ?: application.getString(via.rider.infra.R.string.error_server),
                )
            }
        } else {
            // The description is left null here, and the message falls back to the generic server
            // error when the error or its message is null.
            MspListOptionsState.MspListOptionsStateFailure(
                title = mspRequest.manualSelectedPolygon.label.orEmpty(),
                type = mspRequest.whitelistType,
                description = null,
                message = response.error?.message ?: application.getString(via.rider.infra.R.string.error_server),
            )
        }
    }

    /**
     * Keeps the order and count of the locations and copies only the label and latlng into each
     * item; an empty locations list gives an empty option list.
     */
    private fun List<LocationDetail>.toListItems(): List<MspListItem> {
        return map {
            MspListItem(
                name = it.label,
                latLng = it.latlng,
            )
        }
    }
}
