/*
 * Gson model of one analytics event, where eventName is read from event_name.
 */
package via.rider.activities.tickets.flutterinterface.model

import com.google.gson.annotations.SerializedName

data class TicketingAnalyticsEvent(
    @SerializedName("event_name")
    val eventName: String,

    val payload: Map<String, String>
)
