/*
 * Gives code that Hilt does not inject a way to reach bindings from the singleton component. A
 * caller gets the interface through getInstance, which looks up the Hilt entry point from the
 * running application object, then reads a property or calls a getter to obtain the bound object.
 * Hilt generates the bodies of all these members, so every type listed here needs a binding in the
 * singleton component or the build fails.
 */
package via.rider

import androidx.work.WorkManager
import dagger.hilt.EntryPoint
import dagger.hilt.EntryPoints
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import kotlin.jvm.JvmStatic
import via.rider.analytics.AnalyticsLogFactory
import via.rider.analytics.BookingAnalyticsManager
import via.rider.controllers.FlagState
import via.rider.features.cancellation.use_case.CancelReasonsEnabledUseCase
import via.rider.features.city.CityManager
import via.rider.features.common.repository.CityLocationRepository
import via.rider.features.debug.settings.repository.DevSettingsRepository
import via.rider.features.flexity_reader.usecase.GetGrowthBookFeatureToggleUseCase
import via.rider.features.heartbeat.FastHeartbeatUntilRideStatusChangeUseCase
import via.rider.features.heartbeat.HeartBeatManager
import via.rider.features.heartbeat.HeartBeatSender
import via.rider.features.map.main.LatLngStateHolder
import via.rider.features.service_area.usecase.GetCityServiceAreaUseCase
import via.rider.features.city.usecase.UpdateCityUseCase
import via.rider.activities.searchingfordriver.usecase.RideInfoSaver
import via.rider.managers.PlusOneManager
import via.rider.repository.AddressHistoryRepository
import via.rider.repository.CredentialsRepository
import via.rider.repository.LocalFeatureToggleRepository
import via.rider.repository.LocalRiderConfigurationRepository
import via.rider.repository.NotesRepository
import via.rider.repository.RideProposalRepository
import via.rider.repository.RideRepository
import via.rider.repository.ShareConfigurationRepository
import via.rider.util.DeviceInfo
import via.rider.viewmodel.mapactivity.GetReadyForBookingStateUseCase
import via.rider.viewmodel.mapactivity.LocationSelectionSource
import via.rider.viewmodel.mapactivity.UserLocationSelectionManager

/**
 * Installed in SingletonComponent, so only application-scoped or unscoped bindings can be reached;
 * whether a member returns a shared or a fresh object depends on the scope of that type's own
 * binding.
 */
@EntryPoint
@InstallIn(SingletonComponent::class)
interface AppEntryPoint {

    val addressHistoryRepository: AddressHistoryRepository

    val credentialsRepository: CredentialsRepository

    val cityManager: CityManager

    val bookingAnalyticsManager: BookingAnalyticsManager

    val localRiderConfigurationRepository: LocalRiderConfigurationRepository

    val localFeatureToggleRepository: LocalFeatureToggleRepository

    val commonRepository: CityLocationRepository

    val clientUtil: DeviceInfo

    val analyticsLogFactory: AnalyticsLogFactory

    /**
     * Function-style accessors behave the same as the val properties: each call asks the component
     * for the binding again, so an unscoped binding yields a new instance per call.
     */
    fun getGrowthBookFeatureToggleUseCase(): GetGrowthBookFeatureToggleUseCase

    val debugSettingsRepository: DevSettingsRepository

    val rideProposalRepository: RideProposalRepository

    val rideRepository: RideRepository

    val notesRepository: NotesRepository

    val shareConfigurationRepository: ShareConfigurationRepository

    val fastHeartbeatUntilRideStatusChangeUseCase: FastHeartbeatUntilRideStatusChangeUseCase

    val searchingForDriverUseCase: RideInfoSaver

    val updateCityUseCase: UpdateCityUseCase

    val cityServiceAreaUseCase: GetCityServiceAreaUseCase

    fun getReadyForBookingStateUseCase(): GetReadyForBookingStateUseCase

    fun getMapMainDependencies(): LatLngStateHolder

    fun getMapController(): FlagState

    fun getMapActivityController(): LocationSelectionSource

    fun getFeatureManager(): PlusOneManager

    fun getMapActivityStateHolder(): UserLocationSelectionManager

    fun getHeartbeatManager(): HeartBeatSender

    val heartBeatRepository: HeartBeatManager

    fun getCancellationUseCase(): CancelReasonsEnabledUseCase

    val workManager: WorkManager

    companion object {
        @JvmStatic
        fun getInstance(): AppEntryPoint =
            EntryPoints.get(ViaRiderApplication.getInstance(), AppEntryPoint::class.java)
    }
}
