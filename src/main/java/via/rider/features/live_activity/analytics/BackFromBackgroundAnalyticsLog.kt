/*
 * Builds the "back_from_background" analytics event, which needs operational consent, from a trip
 * notification UI model. The init block copies each present field into the inherited parameters
 * map under a fixed key and skips absent ones.
 */
package via.rider.features.live_activity.analytics

import via.rider.analytics.ConsentAwareAnalyticsLog
import via.rider.features.live_activity.ui.TripDetailsNotificationUIModel
import via.sdk.consentmanager.ConsentType

/**
 * Analytics event fired when app returned from background.
 */
class BackFromBackgroundAnalyticsLog(
    tripDetailsNotificationUIModel: TripDetailsNotificationUIModel
) : ConsentAwareAnalyticsLog(setOf(ConsentType.OPERATIONAL)) {

    override fun getName() = "back_from_background"

    init {
        parameters.putAll(object : HashMap<String, String>() {
            init {
                tripDetailsNotificationUIModel.riderId?.let { put("rider_id", it) }
                // The ride_id key takes the model's visualId.
                tripDetailsNotificationUIModel.visualId?.let { put("ride_id", it) }
                tripDetailsNotificationUIModel.pushNotificationRideStatus?.let {
                    put(
                        "ride_status",
                        it.name
                    )
                }
                tripDetailsNotificationUIModel.driverDetailsUiModel?.let { driver ->
                    driver.driverName?.let { put("driver_name", it) }
                }
                // The ETA timestamp is converted to Double before formatting, so it is always sent
                // in decimal form.
                tripDetailsNotificationUIModel.etaTs?.let {
                    put("eta", it.toDouble().toString())
                }
                // Title, ETA and text are joined with single spaces, and the key is added only if
                // the result is not blank, so three empty strings add nothing.
                listOf(
                    tripDetailsNotificationUIModel.title,
                    tripDetailsNotificationUIModel.eta,
                    tripDetailsNotificationUIModel.text
                ).joinToString(separator = " ").let { if(it.isNotBlank()) put("full_message", it) }
            }
        })
    }
}
