/*
 * Reads a PoiType back from the {"PoiType": ordinal} object that PoiTypeSerializer writes.
 */
package via.rider.statemachine.serialization.deserializer

import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.databind.DeserializationContext
import com.fasterxml.jackson.databind.JsonNode
import via.rider.frontend.entity.location.poi.PoiType

class PoiTypeDeserializer : BaseViaDeserializer<PoiType>(PoiType::class.java) {

    override fun deserialize(p: JsonParser, ctxt: DeserializationContext): PoiType {
        val poiTypeId =
            readInt(p.codec.readTree<JsonNode>(p), PoiType::class.java.simpleName, 0)
        // The stored number is used directly as an ordinal, so it must lie within values();
        // reordering the enum constants changes what saved numbers mean.
        return PoiType.values()[poiTypeId]
    }
}
