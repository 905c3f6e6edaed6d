/*
 * Drives the intro consent screen. Allow and deny each report a click and store the analytics
 * flag. They then build a map setting every configured consent key to one value, with essential
 * tracking forced to granted, and pass that map to resultCallback. Adjust reports a click and
 * hands off to adjustSettingCallback, while back only reports. All three lateinit properties must
 * be assigned by the host before clicks or impression tracking happen, or those calls throw.
 */
package via.rider.features.consent_manager.viewmodel

import android.app.Application

import androidx.lifecycle.AndroidViewModel

import via.rider.analytics.AnalyticsComponent
import via.rider.analytics.ConsentFilteredAnalyticsTracker
import via.rider.analytics.enums.EventType
import via.rider.features.consent_manager.analytics.ConsentManagerIntroScreenClickActionType
import via.rider.features.consent_manager.analytics.ConsentManagerIntroScreenEvent
import via.rider.features.consent_manager.analytics.ConsentManagerIntroScreenSource
import via.rider.features.consent_manager.model.RiderConsentKey
import via.rider.frontend.entity.rider.configurations.RiderConfigurationLinks
import via.rider.repository.LocalRiderConfigurationRepositoryEntrypoint
import via.rider.repository.RiderConsentStatusRepository
import via.rider.repository.RiderConsentStatusRepositoryEntrypoint

class ConsentManagerIntroScreenViewModel(application: Application): AndroidViewModel(application) {
    lateinit var source: ConsentManagerIntroScreenSource
    lateinit var resultCallback: (consentMap: HashMap<String, String>) -> Unit
    lateinit var adjustSettingCallback: () -> Unit


    private val analyticsTracker: ConsentFilteredAnalyticsTracker = AnalyticsComponent.get().getAnalyticsTracker()

    private val links: RiderConfigurationLinks? = LocalRiderConfigurationRepositoryEntrypoint.get().riderConfiguration?.links


    private val consentStatusRepository: RiderConsentStatusRepository = RiderConsentStatusRepositoryEntrypoint.get()


    /**
     * Steps run in a fixed order: report the click, store the analytics flag, then build the map.
     * The map itself is not saved here and reaches the caller only as the return value.
     */
    private fun allowAll(): HashMap<String, String> {
        trackClick(ConsentManagerIntroScreenClickActionType.allow)
        consentStatusRepository.saveIsAnalyticsEnabled(true)
        return buildConsentMap("GRANTED")
    }

    private fun denyAll(): HashMap<String, String> {
        trackClick(ConsentManagerIntroScreenClickActionType.deny)
        consentStatusRepository.saveIsAnalyticsEnabled(false)
        return buildConsentMap("REJECTED")
    }

    private fun trackClick(action: ConsentManagerIntroScreenClickActionType) {
        analyticsTracker.trackAnalyticsLog(
            ConsentManagerIntroScreenEvent(
                source = source,
                eventType = EventType.click,
                clickAction = action
            )
        )
    }

    /**
     * Keys come from the configuration as read at call time, not at construction. Null keys are
     * skipped and repeated keys collapse into one entry.
     */
    private fun buildConsentMap(consentValue: String): HashMap<String, String> {

        val map = HashMap<String, String>()

        val riderConfigurationConsentType = LocalRiderConfigurationRepositoryEntrypoint.get().riderConfigurationConsentType?.riderConfigurationConsentType
        riderConfigurationConsentType?.forEach { consentObject ->
            consentObject.key?.let {
                map[it.stringKey] = consentValue
            }
        }

        // Essential tracking is always granted, whatever the rider chose.
        map[RiderConsentKey.ESSENTIAL_TRACKING.stringKey] = "GRANTED"
        // Example: a configuration holding ANALYTICS_TRACKING and ESSENTIAL_TRACKING under deny
        // gives analytics REJECTED and essential GRANTED. With no configuration, the map holds
        // only essential GRANTED.
        return map
    }

    fun getPolicyLink() = links?.dataTrackingPolicyLink

    fun onAdjustClicked() {
        trackClick(ConsentManagerIntroScreenClickActionType.adjust)
        adjustSettingCallback()
    }

    fun onAllowClicked() {
        // allowAll runs first, so its click event and saved flag happen before the callback sees
        // the map.
        resultCallback(allowAll())
    }

    /**
     * No callback is invoked, so this only reports the click.
     */
    fun onBackClicked() {
        trackClick(ConsentManagerIntroScreenClickActionType.back)
    }

    fun onDenyClicked() {
        resultCallback(denyAll())
    }

    fun trackImpression() {
        analyticsTracker.trackAnalyticsLog(
            ConsentManagerIntroScreenEvent(
                source = source,
                eventType = EventType.impression
            )
        )
    }
}
