/*
 * Jackson deserializer that reads the whole JSON value as a tree, whatever its shape, and passes
 * that node to ConstraintType.forValue to choose the constraint type.
 */
package via.rider.frontend.entity.rider

import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.databind.DeserializationContext
import com.fasterxml.jackson.databind.JsonDeserializer
import com.fasterxml.jackson.databind.JsonNode
import java.io.IOException

class ConstraintTypeDeserializer : JsonDeserializer<ConstraintType>() {
    @Throws(IOException::class)
    override fun deserialize(jsonParser: JsonParser, ctxt: DeserializationContext): ConstraintType {
        val node = jsonParser.codec.readTree<JsonNode>(jsonParser)
        return ConstraintType.forValue(node)
    }
}
