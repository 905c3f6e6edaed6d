/*
 * Writes an Exception as a flat JSON object holding only its runtime class name and message, the
 * two fields ExceptionDeserializer reads back; the stack trace and cause are not kept.
 */
package via.rider.statemachine.serialization.serializer

import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.databind.SerializerProvider

class ExceptionSerializer : BaseViaSerializer<Exception>(Exception::class.java) {

    override fun serialize(value: Exception, gen: JsonGenerator, provider: SerializerProvider) {
        gen.writeStartObject()
        // The runtime class is written rather than the declared type, so a subclass can be rebuilt
        // as that subclass.
        gen.writeStringField("EXCEPTION_CLASS_NAME", value::class.java.name)
        gen.writeStringField("EXCEPTION_MESSAGE", value.message)
        gen.writeEndObject()
    }
}
