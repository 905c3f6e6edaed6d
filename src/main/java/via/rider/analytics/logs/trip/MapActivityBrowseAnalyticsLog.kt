/*
 * Builds the "map_activity_browse" event under the default consent set from a snapshot of the map
 * screen's state. The init block writes the constructor values into parameters. It also copies in
 * the BookingFlowAnalytics entries from buildParams() and a profile type read from
 * AnalyticsParamUtils. Boolean flags are turned into text through the toYesNo and toOnOff helpers.
 */
package via.rider.analytics.logs.trip

import androidx.compose.runtime.internal.StabilityInferred
import via.rider.analytics.ConsentAwareAnalyticsLog
import via.rider.analytics.utils.AnalyticsParamUtils
import via.rider.statemachine.analytics.BookingFlowAnalytics
import java.util.Locale

/**
 * Browse event for the map screen that also copies in every booking-flow state parameter from
 * buildParams().
 */
@StabilityInferred(parameters = 1)
class MapActivityBrowseAnalyticsLog(
    isGoogleProxyEnabled: Boolean,
    activeServiceCount: Int?,
    currentSubServiceName: String?,
    passengerChipText: String?,
    scheduleChipText: String?,
    isAnalyticsTrackingEnabled: Boolean,
    isMarketingTrackingEnabled: Boolean,
    isInServiceZone: Boolean,
    defaultPaymentMethodType: String,
    profileType: String,
    polylineStylesCount: Int,
    areNotificationsEnabled: Boolean,
    source: String
    ) : ConsentAwareAnalyticsLog(), BookingFlowAnalytics {
    override fun getName(): String = "map_activity_browse"

    init {
        parameters.apply {
            // Sends the proxy flag as a number via toBinaryString; Locale.US keeps lowercase
            // independent of the device locale.
            put(
                "maps_api_provider", isGoogleProxyEnabled.toBinaryString().lowercase(
                    Locale.US)
            )
            // map's result is thrown away and serves only as a loop, so each booking-flow entry
            // passes through addParameter.
            buildParams().map {
                addParameter(it.key, it.value)
            }
            // A null service count is sent as the text "null".
            put("number_active_services", activeServiceCount.toString())
            put("current_service_name", currentSubServiceName)
            // in_service_zone and out_of_zone come from the same flag, so they always hold
            // opposite values.
            put("in_service_zone", isInServiceZone.toYesNo())
            put("out_of_zone", (!isInServiceZone).toYesNo())
            put("out_of_hours", (!isInServiceZone).toYesNo())
            put("passenger_count", passengerChipText)
            put("now_later", scheduleChipText)
            put("consent_analytics_on", isAnalyticsTrackingEnabled.toOnOff())
            put("consent_marketing_on", isMarketingTrackingEnabled.toOnOff())

            // An empty payment type leaves the key out rather than sending a blank value.
            if (defaultPaymentMethodType.isNotEmpty()) {
                put("default_pm_type", defaultPaymentMethodType)
            }

            // profile_type comes from AnalyticsParamUtils, not from the profileType argument.
            put("profile_type", AnalyticsParamUtils.getProfileType())

            if (profileType.isNotEmpty()) {
                get("profile_type")
            }

            put("polygon_to_line_styles", polylineStylesCount.toString())
            put("device_allow_push", areNotificationsEnabled.toYesNo())
            put("source", source)
        }
    }


}
