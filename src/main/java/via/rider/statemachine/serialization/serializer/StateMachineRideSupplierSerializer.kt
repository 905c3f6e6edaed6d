/*
 * Writes a RideSupplier as {"ride_supplier": id} using a fixed supplier-to-id table, which
 * StateMachineRideSupplierDeserializer inverts when reading. Suppliers without an entry in the
 * table, a null value, or a null generator produce no output at all.
 */
package via.rider.statemachine.serialization.serializer

import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.databind.SerializerProvider
import via.rider.frontend.entity.ride.RideSupplier

class StateMachineRideSupplierSerializer :
    BaseViaSerializer<RideSupplier>(RideSupplier::class.java) {

    override fun serialize(
        value: RideSupplier?,
        gen: JsonGenerator?,
        serializers: SerializerProvider?
    ) {
        if (value == null)
            return

        // For example VIA_EXPRESS gives 3, written as {"ride_supplier": 3}.
        val ordinal = rideSupplierValuesMapper[value]

        // A supplier absent from the table yields a null id and is skipped rather than given a
        // default number.
        if (ordinal != null && gen != null) {
            gen.writeStartObject()
            gen.writeNumberField("ride_supplier", ordinal)
            gen.writeEndObject()
        }
    }

    companion object {
        @JvmStatic
        val rideSupplierValuesMapper: Map<RideSupplier, Int> = mapOf(
            RideSupplier.VIA to 0,
            RideSupplier.FLEX to 1,
            RideSupplier.VIA_EXPRESS to 3,
            RideSupplier.VIA_PRIVATE to 4,
            RideSupplier.PUBLIC_TRANSPORT to 6,
            RideSupplier.AUTONOMOUS_VEHICLE to 7
        )
    }
}
