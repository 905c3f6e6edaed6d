package via.rider.repository

import via.rider.features.consent_manager.model.RiderConsentKey
import via.rider.frontend.entity.rider.RiderConsentStatus

internal fun Map<String,RiderConsentStatus>.isAnalyticsTrackingEnabled() = isTrackingEnabledFor(RiderConsentKey.ANALYTICS_TRACKING)

internal fun Map<String,RiderConsentStatus>.isMarketingTrackingEnabled() = isTrackingEnabledFor(RiderConsentKey.MARKETING_TRACKING)

/**
 * A missing key counts as UNKNOWN, so tracking is enabled only when the stored status is exactly
 * GRANTED; DENIED, UNKNOWN and absent all read as false.
 */
private fun Map<String,RiderConsentStatus>.isTrackingEnabledFor(consentKey: RiderConsentKey) = getOrDefault(consentKey.stringKey,RiderConsentStatus.UNKNOWN) == RiderConsentStatus.GRANTED
