/*
 * Gathers browse-screen state from the account, the saved sub-service, feature toggles, the
 * proposal flow, consent and notification sources, and sends it as one
 * MapActivityBrowseAnalyticsLog. The caller passes the in-zone check and the polyline styles as
 * lambdas. They are evaluated only while the log is being built, after the account has arrived.
 * Because of this wait, report does not return until the account flow has produced a non-null
 * value.
 */
package via.rider.features.common.use_case

import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.take
import via.rider.account.data_manager.AccountDataSource
import via.rider.analytics.logs.trip.MapActivityBrowseAnalyticsLog
import via.rider.analytics.utils.AnalyticsParamUtils
import via.rider.features.extra_passengers.di.repository.ProposalFlowHelperRepository
import via.rider.features.flexity_reader.FlexityReaderConfigRepository
import via.rider.features.notifications.NotificationsManager
import via.rider.features.subservices.repository.SubServiceRepository
import via.rider.frontend.entity.location.ServicePolyline
import via.rider.repository.LocalFeatureToggleRepository
import via.rider.repository.RiderConsentStatusRepository
import via.rider.util.ProfileUtils

/**
 * Centralizes composition + reporting of MapActivityBrowseAnalyticsLog.
 */
class ReportMapActivityBrowseEventUseCase(
    private val accountManager: AccountDataSource,
    private val subServiceRepository: SubServiceRepository,
    private val localFeatureToggleRepository: LocalFeatureToggleRepository,
    private val proposalFlowHelperRepository: ProposalFlowHelperRepository,
    private val consentStatusRepository: RiderConsentStatusRepository,
    private val notificationsManager: NotificationsManager,
    private val flexityConfigRepository: FlexityReaderConfigRepository
) {
    suspend fun report(
        source: String,
        isInZone: () -> Boolean,
        polygonStyles: () -> List<ServicePolyline>
    ) {
        // Suspends until the account flow emits a non-null value. If the flow completes without
        // one, first() throws NoSuchElementException and nothing is tracked.
        val account = accountManager.data
            .filter { it != null }
            .take(1)
            .first()
        val savedSubServiceId = subServiceRepository.getSavedSubServiceId()
        // A failed config load becomes null here instead of throwing, so the log is still sent,
        // just without a sub-service name.
        val detailedSubServices = flexityConfigRepository.loadConfig()
            .getOrNull()
            ?.flexityReaderSettings
            ?.detailedSubServices

        // Each detailed sub-service id is compared with the saved id. If nothing matches or the
        // list is null, currentSubServiceName is null.
        val savedSubService = detailedSubServices?.firstOrNull { detailedSubService ->
            detailedSubService.id == savedSubServiceId
        }

        // Missing data falls back to defaults: activeServiceCount becomes 0, and with no active
        // persona payment method the payment type is empty. track() sends the assembled log.
        MapActivityBrowseAnalyticsLog(
            isGoogleProxyEnabled = localFeatureToggleRepository.isGoogleProxyEnabled,
            activeServiceCount = account?.activeSubServices?.size ?: 0,
            currentSubServiceName = savedSubService?.name,
            passengerChipText = proposalFlowHelperRepository.screenName,
            scheduleChipText = proposalFlowHelperRepository.summaryText,
            isAnalyticsTrackingEnabled = consentStatusRepository.isAnalyticsTrackingEnabled,
            isMarketingTrackingEnabled = consentStatusRepository.isMarketingTrackingEnabled,
            isInServiceZone = isInZone(),
            defaultPaymentMethodType = ProfileUtils.getActivePersonaPaymentMethod()?.paymentMethod?.serverName ?: "",
            profileType = AnalyticsParamUtils.getProfileType(),
            polylineStylesCount = polygonStyles().size,
            areNotificationsEnabled = notificationsManager.areNotificationsEnabled,
            source = source
        ).track()
    }
}
