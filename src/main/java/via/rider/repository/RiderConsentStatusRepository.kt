/*
 * Decides whether analytics and marketing tracking are allowed, reading consent statuses from the
 * account data in AccountDataSource. analyticsTrackingEnabledFlow maps each account update to its
 * consent map and then to a boolean, dropping repeats at both stages. The getters read the current
 * account value instead. Analytics is allowed only when AppsFlyer is enabled in config. It then
 * follows the consent map, or a locally stored flag defaulting to true when there is no map.
 * Marketing follows the map alone and is false without one.
 */
package via.rider.repository

import android.content.Context
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import via.rider.account.data_manager.AccountDataSource
import via.rider.features.consent_manager.model.RiderConsentKey
import via.rider.frontend.entity.rider.RiderConsentStatus
import via.rider.frontend.response.GetAccountResponse
import via.rider.infra.logging.ViaLogger
import via.rider.infra.repository.BaseRepository
import via.rider.managers.ConfigManager
import via.rider.repository.isAnalyticsTrackingEnabled as isTrackingEnabledFromConsent

class RiderConsentStatusRepository(
    context: Context,
    private val accountManager: AccountDataSource
) : BaseRepository(context, "via.rider.repository.RIDER_CONSENT_STATUS_REPOSITORY") {
    val logger: ViaLogger = ViaLogger.getLogger(RiderConsentStatusRepository::class.java)
    /**
     * Repeats are compared by map equality, so an account update with an unchanged consent map
     * emits nothing downstream.
     */
    private val riderConsentMapFlow: Flow<Map<String, RiderConsentStatus>?> = accountManager.data.map<GetAccountResponse?, Map<String, RiderConsentStatus>?> { response ->
        response?.riderConsent
    }.distinctUntilChanged()

    val analyticsTrackingEnabledFlow: Flow<Boolean> = riderConsentMapFlow
        .map { consentMap: Map<String, RiderConsentStatus>? ->
            isAnalyticsTrackingEnabled(
                consentMap
            )
        }
        .distinctUntilChanged()

    private val isAnalyticsEnabled: Boolean
        get() = getBoolean("RIDER_ANALYTICS_CONSENT_KEY", true)

    private val riderConsent: Map<String, RiderConsentStatus>?
        get() = accountManager.data.value?.riderConsent

    val isAnalyticsTrackingEnabled: Boolean
        get() = isAnalyticsTrackingEnabled(this.riderConsent)

    val isMarketingTrackingEnabled: Boolean
        get() {
            val consentMap = this.riderConsent
            if (consentMap != null) return consentMap.isMarketingTrackingEnabled()
            return false
        }

    fun saveIsAnalyticsEnabled(isEnabled: Boolean) {
        // Read only while the account has no consent map, and writing it does not make
        // analyticsTrackingEnabledFlow emit.
        setBoolean("RIDER_ANALYTICS_CONSENT_KEY", isEnabled)
    }

    // Without a consent map, falls back to the locally stored flag
    private fun isAnalyticsTrackingEnabled(consentMap: Map<String, RiderConsentStatus>?): Boolean {
        // Config and the stored flag are checked on every evaluation, but the flow evaluates only
        // when the consent map changes.
        return if (ConfigManager.FrameworksConfig.isAppsFlyerEnabled()) {
            if (consentMap != null) consentMap.isTrackingEnabledFromConsent() else isAnalyticsEnabled
        } else false
    }

    companion object {
        private const val RIDER_CONSENT_STATUS_REPOSITORY = "via.rider.repository.RIDER_CONSENT_STATUS_REPOSITORY"

        private const val RIDER_ANALYTICS_CONSENT_KEY = "RIDER_ANALYTICS_CONSENT_KEY"
    }
}

internal fun Map<String,RiderConsentStatus>.isAnalyticsTrackingEnabled() = isTrackingEnabledFor(RiderConsentKey.ANALYTICS_TRACKING)

internal fun Map<String,RiderConsentStatus>.isMarketingTrackingEnabled() = isTrackingEnabledFor(RiderConsentKey.MARKETING_TRACKING)

/**
 * A missing key counts as UNKNOWN, so only an explicit GRANTED is true. For example, an empty map
 * gives false for both kinds, and the stored flag is not consulted.
 */
private fun Map<String,RiderConsentStatus>.isTrackingEnabledFor(consentKey: RiderConsentKey) = getOrDefault(consentKey.stringKey,RiderConsentStatus.UNKNOWN) == RiderConsentStatus.GRANTED
