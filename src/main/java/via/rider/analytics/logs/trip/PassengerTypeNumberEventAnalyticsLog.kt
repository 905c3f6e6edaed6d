/*
 * Builds the "passenger_type_number_event" event, which needs operational consent. The primary
 * constructor takes the plus-one types string directly. The secondary constructor reads that
 * string from newPlusOneTypesSerialized and passes every other argument through unchanged. flowId,
 * rideId and numOfPassengers are left out when null, while action is always put, even as null.
 */
package via.rider.analytics.logs.trip

import androidx.compose.runtime.internal.StabilityInferred
import via.rider.analytics.ConsentAwareAnalyticsLog
import via.rider.analytics.enums.AccessFromScreenEnum
import via.rider.analytics.enums.EventType
import via.rider.features.passengers_and_luggage.analytics.PassengersAndLuggageAnalyticsData
import via.sdk.consentmanager.ConsentType

@StabilityInferred(parameters = 1)
class PassengerTypeNumberEventAnalyticsLog(
    flowId: String?,
    action: PassengerTypeNumberEventAction?,
    source: AccessFromScreenEnum,
    riderId: Long,
    rideId: Long? = null,
    eventType: EventType,
    numOfPassengers: Int? = null,
    plusOneType: String,
): ConsentAwareAnalyticsLog(
    setOf(ConsentType.OPERATIONAL)
) {
    override fun getName(): String = "passenger_type_number_event"

    init {
        parameters.apply {
            put("event_version", "1")

            flowId?.let {
                put("flow_id", it)
            }

            // Unlike the let-guarded keys, the action key is written even when action is null,
            // with a null value.
            put("action", action?.name)

            put("source", source.value)

            put("rider_id", riderId.toString())

            rideId?.let {
                put("ride_id", it.toString())
            }

            // The key is camelCase, unlike its snake_case neighbours, and holds the enum constant
            // name.
            put("eventType", eventType.name)

            numOfPassengers?.let {
                put("n_passengers", it.toString())
            }

            put("plus_one_types", plusOneType)
        }
    }

    /**
     * This constructor has no defaults, so callers must pass rideId and numOfPassengers
     * explicitly, even when they are null.
     */
    constructor(
        flowId: String?,
        action: PassengerTypeNumberEventAction?,
        source: AccessFromScreenEnum,
        riderId: Long,
        rideId: Long?,
        eventType: EventType,
        numOfPassengers: Int?,
        passengersAndLuggageAnalyticsData: PassengersAndLuggageAnalyticsData
    ) :
            this(
                flowId = flowId,
                action = action,
                source = source,
                riderId = riderId,
                rideId = rideId,
                eventType = eventType,
                numOfPassengers = numOfPassengers,
                plusOneType = passengersAndLuggageAnalyticsData.newPlusOneTypesSerialized
            )
}
