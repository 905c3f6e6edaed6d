package via.rider.statemachine.serialization.serializer;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;

/**
 * Ignores the value it is handed and writes the same empty field name for every key.
 */
public class NullKeySerializer extends BaseViaSerializer<Object> {

    public NullKeySerializer() {
        super(Object.class);
    }

    // Null map keys are written as an empty field name.
    @Override
    public void serialize(Object value, JsonGenerator gen, SerializerProvider serializers) throws IOException {
        gen.writeFieldName("");
    }
}
