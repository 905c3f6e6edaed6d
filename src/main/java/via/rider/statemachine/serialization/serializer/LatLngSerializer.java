/*
 * Writes a LatLng as a JSON object with latitude and longitude number fields, the same keys
 * LatLngDeserializer reads back.
 */
package via.rider.statemachine.serialization.serializer;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;

public class LatLngSerializer extends BaseViaSerializer<LatLng> {

    public LatLngSerializer() {
        super(LatLng.class);
    }

    @Override
    public void serialize(LatLng value, JsonGenerator gen, SerializerProvider serializers) throws IOException {
        // The two fields sit between the start and end of one object. For example, LatLng(12.5,
        // -3.0) comes out as {"latitude":12.5,"longitude":-3.0}.
        gen.writeStartObject();
        gen.writeNumberField("latitude", value.latitude);
        gen.writeNumberField("longitude", value.longitude);
        gen.writeEndObject();
    }
}
