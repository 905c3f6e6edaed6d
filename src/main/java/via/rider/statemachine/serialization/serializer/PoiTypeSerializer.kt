/*
 * Writes a PoiType as a one-field object keyed by the enum's simple name and holding its ordinal,
 * matching PoiTypeDeserializer.
 */
package via.rider.statemachine.serialization.serializer

import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.databind.SerializerProvider
import via.rider.frontend.entity.location.poi.PoiType

class PoiTypeSerializer : BaseViaSerializer<PoiType>(PoiType::class.java) {

    override fun serialize(value: PoiType, gen: JsonGenerator, provider: SerializerProvider) {
        gen.writeStartObject()
        gen.writeNumberField(PoiType::class.java.simpleName, value.ordinal)
        gen.writeEndObject()
    }
}
