/*
 * Builds the edit screen's list of checkable consent items from the cached rider configuration,
 * checking each item from the rider's stored consent or a per-key default when none is stored. It
 * also exposes the policy link and reports back, save and impression events tagged with `source`,
 * and it stores whether analytics tracking stays on. `source` is lateinit, so it must be assigned
 * before any track call or that call throws.
 */
package via.rider.features.consent_manager.viewmodel

import android.app.Application

import androidx.lifecycle.AndroidViewModel

import via.rider.account.data_manager.AccountDataSource
import via.rider.analytics.AnalyticsComponent
import via.rider.analytics.ConsentFilteredAnalyticsTracker
import via.rider.analytics.enums.EventType
import via.rider.components.data_tracking.CheckableItemView.CheckableItemModel
import via.rider.features.consent_manager.analytics.ConsentManagerEditScreenClickAction
import via.rider.features.consent_manager.analytics.ConsentManagerEditScreenEvent
import via.rider.features.consent_manager.analytics.ConsentManagerEditScreenSource
import via.rider.features.consent_manager.model.RiderConfigurationConsentObject
import via.rider.features.consent_manager.model.RiderConsentKey
import via.rider.frontend.entity.rider.RiderConsentStatus
import via.rider.frontend.entity.rider.configurations.RiderConfigurationLinks
import via.rider.repository.LocalRiderConfigurationRepository
import via.rider.repository.LocalRiderConfigurationRepositoryEntrypoint
import via.rider.repository.RiderConsentStatusRepository
import via.rider.repository.RiderConsentStatusRepositoryEntrypoint

class ConsentManagerEditScreenViewModel(
    application: Application
) : AndroidViewModel(application) {

    lateinit var source: ConsentManagerEditScreenSource

    private var accountData: AccountDataSource = AccountDataSource.get()
    private val riderConfigurationRepository: LocalRiderConfigurationRepository =
        LocalRiderConfigurationRepositoryEntrypoint.get()
    /**
     * Read once when the view model is created, so getPolicyLink keeps returning this snapshot
     * even if the cached configuration changes later.
     */
    private val links: RiderConfigurationLinks? = LocalRiderConfigurationRepositoryEntrypoint.get().riderConfiguration?.links

    private val consentStatusRepository: RiderConsentStatusRepository = RiderConsentStatusRepositoryEntrypoint.get()

    private val analyticsTracker: ConsentFilteredAnalyticsTracker = AnalyticsComponent.get().getAnalyticsTracker()

    // Only essential tracking is granted when the rider has not decided yet.
    private fun getDefaultStatus(consentType: RiderConfigurationConsentObject): RiderConsentStatus {
        return if (consentType.key != RiderConsentKey.ESSENTIAL_TRACKING) {
            RiderConsentStatus.REJECTED
        } else {
            RiderConsentStatus.GRANTED
        }
    }

    private fun isConsentEnabled(consentType: RiderConfigurationConsentObject): Boolean {
        // A null key is looked up as an empty string, and missing account data, a missing consent
        // map or a missing entry all become UNKNOWN.
        val riderConsent =
            accountData.data.value?.riderConsent?.get(consentType.key?.stringKey ?: "")
                ?: RiderConsentStatus.UNKNOWN
        // UNKNOWN falls back to the default, and any other stored status counts as on unless it is
        // REJECTED. Example: stored REJECTED gives false and stored GRANTED gives true. With
        // nothing stored, ANALYTICS_TRACKING gives false and ESSENTIAL_TRACKING gives true.
        return when (riderConsent) {
            RiderConsentStatus.UNKNOWN -> getDefaultStatus(consentType) != RiderConsentStatus.REJECTED
            else -> riderConsent != RiderConsentStatus.REJECTED
        }
    }

    fun getConsentItems(): List<CheckableItemModel> {
        // A missing configuration or a null consent list yields an empty list rather than an
        // error.
        val consentObjects =
            riderConfigurationRepository.riderConfigurationConsentType?.riderConfigurationConsentType
                ?: return emptyList()

        // Items keep the configuration's order. A null name or description becomes empty text, and
        // a null editable flag makes the item uneditable while its checked state is still
        // computed.
        return consentObjects.map { consentObject ->
            CheckableItemModel(
                key = consentObject.key?.stringKey ?: "",
                title = consentObject.name ?: "",
                description = consentObject.description ?: "",
                enabled = consentObject.editable ?: false,
                checked = isConsentEnabled(consentObject)
            )
        }
    }

    fun getPolicyLink() = links?.dataTrackingPolicyLink

    fun trackBack() {
        analyticsTracker.trackAnalyticsLog(
            ConsentManagerEditScreenEvent(
                source = source,
                eventType = EventType.click,
                clickAction = ConsentManagerEditScreenClickAction.back
            )
        )
    }

    /**
     * Both values are forwarded as given, so totalOff is not derived from turnedOff here and the
     * caller must keep them consistent.
     */
    fun trackSave(turnedOff: List<String>, totalOff: Int) {
        analyticsTracker.trackAnalyticsLog(
            ConsentManagerEditScreenEvent(
                source = source,
                eventType = EventType.click,
                clickAction = ConsentManagerEditScreenClickAction.save,
                dataTrackingOff = turnedOff,
                numberDataTrackingOff = totalOff
            )
        )
    }


    fun trackImpression() {
        analyticsTracker.trackAnalyticsLog(
            ConsentManagerEditScreenEvent(
                source = source,
                eventType = EventType.impression
            )
        )
    }

    /**
     * Unlike links, this queries the repository again on each call. It returns false when the
     * configuration or its list is null or when the list is empty.
     */
    fun hasConsentTypes() =
        LocalRiderConfigurationRepositoryEntrypoint.get().riderConfigurationConsentType?.riderConfigurationConsentType?.isNotEmpty()
            ?: false

    /**
     * Only the analytics flag is persisted here, and it is true just when enabledConsents holds
     * ANALYTICS_TRACKING's string key. Other keys in the list are ignored by this method.
     */
    fun saveAnalyticsConsent(enabledConsents: List<String>) {
        consentStatusRepository.saveIsAnalyticsEnabled(
            enabledConsents.contains(RiderConsentKey.ANALYTICS_TRACKING.stringKey)
        )
    }
}
