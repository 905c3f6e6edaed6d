/*
 * Rebuilds a LatLng from the flat object that LatLngSerializer writes. The whole value is read as
 * a tree first, so the order of the fields does not matter.
 */
package via.rider.statemachine.serialization.deserializer;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonNode;
import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;

public class LatLngDeserializer extends BaseViaDeserializer<LatLng> {

    public LatLngDeserializer() {
        super(LatLng.class);
    }

    @Override
    public LatLng deserialize(JsonParser parser, DeserializationContext context) throws IOException {
        JsonNode node = parser.getCodec().readTree(parser);

        // A missing coordinate falls back to 0.0, so an empty object {} yields the point (0, 0).
        double latitude = readDouble(node, "latitude", 0.0);
        double longitude = readDouble(node, "longitude", 0.0);

        return new LatLng(latitude, longitude);
    }
}
