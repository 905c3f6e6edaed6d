/*
 * Flattens MarkerOptions into one JSON object whose keys match what MarkerOptionsDeserializer
 * reads, so a marker can be written and read back. Position is split into top-level latitude and
 * longitude fields, not a nested object.
 */
package via.rider.statemachine.serialization.serializer;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.IOException;

public class MarkerOptionsSerializer extends BaseViaSerializer<MarkerOptions> {

    public MarkerOptionsSerializer() {
        super(MarkerOptions.class);
    }

    @Override
    public void serialize(MarkerOptions value, JsonGenerator gen, SerializerProvider serializers) throws IOException {
        gen.writeStartObject();
        // Coordinates are written only when a position is set. Otherwise the keys are absent, and
        // the deserializer falls back to 0.0 for each.
        if (value.getPosition() != null) {
            gen.writeNumberField("latitude", value.getPosition().latitude);
            gen.writeNumberField("longitude", value.getPosition().longitude);
        }

        // The other fields are written whatever their values, in the same order as the
        // deserializer's setters. Title and snippet go out as strings, just as the getters return
        // them.
        gen.writeNumberField("alpha", value.getAlpha());
        gen.writeStringField("title", value.getTitle());
        gen.writeNumberField("anchor_u", value.getAnchorU());
        gen.writeNumberField("anchor_v", value.getAnchorV());
        gen.writeNumberField("info_window_anchor_u", value.getInfoWindowAnchorU());
        gen.writeNumberField("info_window_anchor_v", value.getInfoWindowAnchorV());
        gen.writeNumberField("rotation", value.getRotation());
        gen.writeNumberField("z_index", value.getZIndex());
        gen.writeStringField("snippet", value.getSnippet());
        gen.writeBooleanField("is_draggable", value.isDraggable());
        gen.writeBooleanField("is_flat", value.isFlat());
        gen.writeBooleanField("is_visible", value.isVisible());
        gen.writeEndObject();
    }
}
