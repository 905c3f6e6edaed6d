/*
 * Turns the flat JSON object written by MarkerOptionsSerializer back into MarkerOptions, using the
 * same snake_case keys. The tree is read once, and each setter in the builder chain gets its value
 * from a read helper with its own default.
 */
package via.rider.statemachine.serialization.deserializer;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonNode;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.IOException;

import via.rider.RiderConsts;

public class MarkerOptionsDeserializer extends BaseViaDeserializer<MarkerOptions> {

    public MarkerOptionsDeserializer() {
        super(MarkerOptions.class);
    }

    @Override
    public MarkerOptions deserialize(JsonParser parser, DeserializationContext context) throws IOException {
        JsonNode node = parser.getCodec().readTree(parser);

        // Position is always set. When the serializer left out the coordinates because the marker
        // had no position, both read as 0.0 and the marker lands at (0, 0).
        double latitude = readDouble(node, "latitude", 0.0);
        double longitude = readDouble(node, "longitude", 0.0);

        // Defaults for absent keys are centred anchors (0.5, 0.5), no rotation, z-index 0, empty
        // title and snippet, not draggable, not flat, and visible; alpha comes from
        // RiderConsts.fullAlpha. The anchor and the info-window anchor each read separate u and v
        // keys.
        return new MarkerOptions()
                .position(new LatLng(latitude, longitude))
                .alpha(readFloat(node, "alpha", RiderConsts.fullAlpha))
                .title(readString(node, "title", ""))
                .anchor(readFloat(node, "anchor_u", 0.5f), readFloat(node, "anchor_v", 0.5f))
                .infoWindowAnchor(readFloat(node, "info_window_anchor_u", 0.5f), readFloat(node, "info_window_anchor_v", 0.5f))
                .rotation(readFloat(node, "rotation", 0.0f))
                .zIndex(readFloat(node, "z_index", 0.0f))
                .snippet(readString(node, "snippet", ""))
                .draggable(readBoolean(node, "is_draggable", false))
                .flat(readBoolean(node, "is_flat", false))
                .visible(readBoolean(node, "is_visible", true));
    }
}
