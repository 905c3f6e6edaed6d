/*
 * Reads a RideSupplier back from the {"ride_supplier": id} object written by
 * StateMachineRideSupplierSerializer, mapping numeric ids through a fixed table.
 */
package via.rider.statemachine.serialization.deserializer

import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.databind.DeserializationContext
import com.fasterxml.jackson.databind.JsonNode
import via.rider.frontend.entity.ride.RideSupplier

class StateMachineRideSupplierDeserializer :
    BaseViaDeserializer<RideSupplier>(RideSupplier::class.java) {

    override fun deserialize(p: JsonParser, ctxt: DeserializationContext?): RideSupplier {
        val rideSupplierId =
            readInt(p.codec.readTree<JsonNode>(p), "ride_supplier", 0)

        val rideSupplier = rideSupplierValuesMapper[rideSupplierId]
        // An id missing from the table, for example 2 or 5, falls back to VIA rather than failing.
        return rideSupplier ?: RideSupplier.VIA
    }

    companion object {
        /**
         * This must stay the exact inverse of the serializer's rideSupplierValuesMapper; the ids
         * are not enum ordinals, so 2 and 5 are unused.
         */
        private val rideSupplierValuesMapper = mapOf(
            0 to RideSupplier.VIA,
            1 to RideSupplier.FLEX,
            3 to RideSupplier.VIA_EXPRESS,
            4 to RideSupplier.VIA_PRIVATE,
            6 to RideSupplier.PUBLIC_TRANSPORT,
            7 to RideSupplier.AUTONOMOUS_VEHICLE
        )
    }
}
