/*
 * Refreshes timeslot booking options when the rider's origin moves into a different set of origin
 * polygons or the selected sub-service changes. invoke drives the flow and hands each accepted
 * origin to updateTimeslotMethods, which uses the prescheduling toggles to choose between fixing
 * booking types to scheduled, fetching methods for the origin and destination, and requesting a
 * refresh.
 */
package via.rider.features.timeslots.usecase

import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.map
import via.rider.features.city.CityManager
import via.rider.features.polygons.OriginPolygonResolver
import via.rider.features.service_area.usecase.GetCityServiceAreaUseCase
import via.rider.features.subservices.repository.SubServiceRepository
import via.rider.features.timeslots.repo.TimeslotMethodsRepository
import via.rider.frontend.entity.location.ViaLatLng
import via.rider.frontend.entity.ride.recurring.BookingTypeEnum
import via.rider.repository.LocalFeatureToggleRepository
import via.rider.repository.PreschedulingTimeslotsRepository
import via.rider.viewmodel.mapactivity.LocationSelectionSource

class UpdateTimeslotMethodsOnOriginSelectUseCase(
    private val cityManager: CityManager,
    private val getCityServiceAreaUseCase: GetCityServiceAreaUseCase,
    private val getOriginPolygonsUseCase: OriginPolygonResolver,
    private val timeslotMethodsRepository: TimeslotMethodsRepository,
    private val localFeatureToggleRepository: LocalFeatureToggleRepository,
    private val originDestinationUserSelectionRepository: LocationSelectionSource,
    private val timeslotsRepository: PreschedulingTimeslotsRepository,
    private val subServiceRepository: SubServiceRepository
) {

    /**
     * With no city service area this returns an empty list, so every origin resolved at that time
     * compares equal in the deduplication in invoke.
     */
    private suspend fun getOriginPolygonIdsForLocation(originLocation: ViaLatLng): List<Int> {
        val serviceArea = getCityServiceAreaUseCase() ?: return emptyList()
        return getOriginPolygonsUseCase
            .resolveOriginPolygons(
                origin = originLocation.polygonStyleLatLng,
                cityServiceArea = serviceArea
            )
            .map { it.id }
    }

    private fun updateTimeslotMethods(
        originLatLng: ViaLatLng?
    ) {
        // Prescheduling without V3 limits both repositories to scheduled bookings. Execution then
        // falls through to requestRefresh, because the next check fails.
        if (localFeatureToggleRepository.allowPreschedulingRides() &&
            !localFeatureToggleRepository.isPreschedulingV3Enabled()
        ) {
            timeslotsRepository.setBookingTypes(listOf(BookingTypeEnum.SCHEDULED))
            timeslotMethodsRepository.setBookingTypes(listOf(BookingTypeEnum.SCHEDULED))
        }

        if (localFeatureToggleRepository.allowPreschedulingRides() &&
            localFeatureToggleRepository.isPreschedulingV3Enabled()
        ) {
            // Skip fetch when coordinates are empty
            if (originLatLng != null && originLatLng.lat != 0.0 && originLatLng.lng != 0.0) {
                timeslotMethodsRepository.fetchTimeslotMethods(
                    cityId = cityManager.getCityId(),
                    originLatLng = originLatLng,
                    destinationLatLng = originDestinationUserSelectionRepository.destinationSelection?.latLng
                )
            }
            return
        }

        timeslotMethodsRepository.requestRefresh()
    }

    suspend operator fun invoke() {
        originDestinationUserSelectionRepository
            .originLocationFlow
            .filterNotNull()
            .map { originLatLng ->
                originLatLng to getOriginPolygonIdsForLocation(originLatLng)
            }.distinctUntilChangedBy { (_, polygonIds) -> polygonIds }
            .map { (originLatLng, _) -> originLatLng }
            .combine(subServiceRepository.selectedSubServiceIdFlow, ::Pair)
            .collect { (originLatLng, _) ->
                updateTimeslotMethods(originLatLng)
            }
    }
}
