/*
 * Binds feature-flag JSON keys to nullable Boolean toggles plus an optional app id override
 * string. Some keys carry colon-separated prefixes, and the annotated key, not the property name,
 * is what binds each value. A null toggle means the key was absent, which differs from false, so
 * each caller picks its own default.
 */
package via.rider.features.flexity_reader

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

data class GrowthBookFeatureToggles @JsonCreator constructor(
    @param:JsonProperty("rand-4626:remove_booking_steps_flow_from_state_machine")
    val removeBookingFlowStepsFromStateMachine: Boolean?,
    @param:JsonProperty("eng-45782:rmv-deeplink-support")
    val hasDeepLinkSupportPortal: Boolean?,
    @param:JsonProperty("eng_43398_edit_passenger_count_in_wfr")
    val enablePassengersChangeInWfr: Boolean?,
    @param:JsonProperty("eng-45313:rider_app_live_activity")
    val isLiveActivityEnabled: Boolean?,
    @param:JsonProperty("eng-52621:force_update_rider_app")
    val isForceUpdateEnabled: Boolean?,
    @param:JsonProperty("eng-49684:enable_recurring_itr_android")
    val enableRecurringInIntegratedTransit: Boolean?,
    @param:JsonProperty("eng-51812:apply_recaptcha_filter_in_rider_app_and_webapp")
    val isRecaptchaEnabled: Boolean?,
    @param:JsonProperty("app_id_override")
    val appIdOverride: String? = null
)
