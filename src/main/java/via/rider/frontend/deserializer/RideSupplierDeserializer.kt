/*
 * Turns an integer JSON value into a RideSupplier by reading the token as a tree and looking its
 * number up in a fixed table. Codes with no entry, such as 2 or 5, give null rather than an error.
 */
package via.rider.frontend.deserializer

import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.databind.DeserializationContext
import com.fasterxml.jackson.databind.JsonDeserializer
import com.fasterxml.jackson.databind.JsonNode
import java.io.IOException
import via.rider.frontend.entity.ride.RideSupplier

class RideSupplierDeserializer : JsonDeserializer<RideSupplier>() {
    companion object {
        /**
         * Keys are server-side integer codes; the gaps at 2 and 5 are left unmapped.
         */
        val serverMapper = mapOf(
            0 to RideSupplier.VIA,
            1 to RideSupplier.FLEX,
            3 to RideSupplier.VIA_EXPRESS,
            4 to RideSupplier.VIA_PRIVATE,
            6 to RideSupplier.PUBLIC_TRANSPORT,
            7 to RideSupplier.AUTONOMOUS_VEHICLE,
        )
    }

    @Throws(IOException::class)
    override fun deserialize(
        jsonParser: JsonParser,
        ctxt: DeserializationContext?
    ): RideSupplier? {
        val node: JsonNode = jsonParser.codec.readTree(jsonParser)
        // Jackson's asInt() gives 0 for text it cannot parse, so such input maps to VIA.
        return serverMapper[node.asInt()]
    }
}
