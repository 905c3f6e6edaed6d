/*
 * Jackson deserializer that turns zoned date-time text into a java.util.Date and gives null
 * instead of an error for any value it cannot parse.
 */
package via.rider.frontend.entity.rider

import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.databind.DeserializationContext
import com.fasterxml.jackson.databind.JsonDeserializer
import com.fasterxml.jackson.databind.JsonNode
import java.io.IOException
import java.time.ZonedDateTime
import java.util.Date

class DateDeserializer : JsonDeserializer<Date?>() {
    @Throws(IOException::class)
    override fun deserialize(jsonParser: JsonParser, ctxt: DeserializationContext): Date? {
        val node = jsonParser.codec.readTree<JsonNode>(jsonParser)
        // A node that is not text still yields a string here, so unexpected shapes reach the
        // parser and end in the null path.
        val date = node.asText()
        var ret: Date? = null
        try {
            // ZonedDateTime.parse needs an offset or zone in the text; without one it throws, and
            // ret stays null.
            ret = Date.from(ZonedDateTime.parse(date).toInstant())
        } catch (e: Exception) {
            // We should return null if we can't get the right format
        }

        return ret
    }
}
