/*
 * Builds the "change_pax_confirm" analytics event, which needs operational consent, from a
 * passengers-and-luggage selection that holds both the initial and the current option lists. The
 * init block compares the two lists. It totals passenger and luggage counts for each side and
 * serializes a count per option title to JSON. All results go into the inherited parameters map.
 * The phase is taken from whether a ride id is present.
 */
package via.rider.analytics.logs.trip

import androidx.compose.runtime.internal.StabilityInferred
import via.rider.analytics.ConsentAwareAnalyticsLog
import via.rider.activities.tickets.flutterinterface.toJsonString
import via.rider.features.passengers_and_luggage.model.PassengersAndLuggageSelection
import via.sdk.consentmanager.ConsentType

@StabilityInferred(parameters = 1)
class ChangePaxConfirmAnalyticsLog(
    flowId: String?,
    riderId: Long?,
    rideId: Long?,
    passengersAndLuggageSelection: PassengersAndLuggageSelection,
): ConsentAwareAnalyticsLog(
setOf(ConsentType.OPERATIONAL)
) {
    override fun getName(): String = "change_pax_confirm"

    init {
        // Adds up currentPassengersCount over the initial options, e.g. options holding 2 and 1
        // give an orig_pax of 3.
        val origPaxCount =
            passengersAndLuggageSelection.initialPassengerOptionSelections.sumOf {
                it.currentPassengersCount
            }
        val newPaxCount = passengersAndLuggageSelection.passengerOptionSelections.sumOf {
            it.currentPassengersCount
        }

        // The luggage lists are nullable, and a missing list counts as 0, so orig_extra_items and
        // new_extra_items are still sent.
        val newExtraItemsCount =
            passengersAndLuggageSelection.luggageOptionSelections?.sumOf {
                it.currentLuggageCount
            } ?: 0
        val origExtraItemsCount =
            passengersAndLuggageSelection.initialLuggageOptionSelections?.sumOf {
                it.currentLuggageCount
            } ?: 0
        // associate keys by title, so if two options share a title the later count wins and the
        // JSON can disagree with the total, e.g. [("A",2),("A",1)] gives {"A":1} while orig_pax is
        // 3.
        val origPaxTypesMap =
            passengersAndLuggageSelection.initialPassengerOptionSelections.associate {
                Pair(it.title, it.currentPassengersCount)
            }
        val origPaxTypeJson =
            origPaxTypesMap.toJsonString()

        val newPaxTypesMap =
            passengersAndLuggageSelection.passengerOptionSelections.associate {
                Pair(it.title, it.currentPassengersCount)
            }

        val newPaxTypeJson =
            newPaxTypesMap.toJsonString()

        // Stays null when there is no initial luggage list, and the null makes the
        // orig_extra_items_types key be skipped below.
        var origExtraItemsTypeJson: String? = null;
        passengersAndLuggageSelection.initialLuggageOptionSelections?.let {
            origExtraItemsTypeJson = it.associate {
                Pair(it.title, it.currentLuggageCount)
            }.toJsonString()
        }

        var newExtraItemsTypeJson: String? = null;
        passengersAndLuggageSelection.luggageOptionSelections?.let {
            newExtraItemsTypeJson = it.associate {
                Pair(it.title, it.currentLuggageCount)
            }.toJsonString()
        }

        // Every key is written once, during construction, into the map inherited from
        // ConsentAwareAnalyticsLog.
        parameters.apply {
            put("client_ts", System.currentTimeMillis().toString())
            put("event_version", "1")

            put("flow_id", flowId)
            // Calling toString on a null Long gives the text "null", so rider_id and ride_id are
            // sent as "null" instead of being left out.
            put("rider_id", riderId.toString())
            put("orig_pax", origPaxCount.toString())
            put("new_pax", newPaxCount.toString())
            put("ride_id", rideId.toString())

            // With no ride yet the phase is "set_pu_do", and with any ride id, e.g. 42, it is
            // "wfr".
            put("phase", if (rideId == null) {
                "set_pu_do"
            } else {
                "wfr"
            })

            if (origPaxTypeJson.isNotEmpty()) {
                put("orig_pax_types", origPaxTypeJson)
            }

            if (newPaxTypeJson.isNotEmpty()) {
                put("new_pax_types", newPaxTypeJson)
            }

            put("orig_extra_items", origExtraItemsCount.toString())
            put("new_extra_items", newExtraItemsCount.toString())

            // isNullOrEmpty covers both a null result from the missing-list case and an empty
            // serialization.
            if (!origExtraItemsTypeJson.isNullOrEmpty()) {
                put("orig_extra_items_types", origExtraItemsTypeJson)
            }

            if (!newExtraItemsTypeJson.isNullOrEmpty()) {
                put("new_extra_items_types", newExtraItemsTypeJson)
            }
        }
    }
}
