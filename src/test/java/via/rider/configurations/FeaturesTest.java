/*
 * Parses a JSON text with five sections into Features through Jackson, writes it with
 * ObjectOutputStream and reads it back. It then checks one value from each section on the copy.
 * Writing throws NotSerializableException if any object reachable from Features is not
 * Serializable.
 */
package via.rider.configurations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fasterxml.jackson.databind.ObjectMapper;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * The feature settings read from the configuration file keep every section through Java
 * serialization.
 */
public class FeaturesTest {

    @Test
    public void featuresWithEverySectionSurviveJavaSerialization() throws Exception {
        Features features = new ObjectMapper().readValue("{\"kiosk_mode\":{\"enabled\":true},"
                + "\"address_configuration\":{\"show_subpremise_before_address\":true},"
                + "\"change_password\":{\"show_footer_image\":true},\"rides_wallet\":{\"enabled\":true},"
                + "\"location_manager\":{\"custom_clustring_zooming\":{\"minimum_zoom\":3,\"mid_zoom\":9,\"maximum_zoom\":15}}}",
                Features.class);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new ObjectOutputStream(bytes).writeObject(features);

        Features copy = (Features) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();

        assertTrue(copy.getKioskMode().isEnabled());
        assertTrue(copy.getAddressConfiguration().shouldShowPremiseBeforeAddress());
        assertTrue(copy.getChangePassword().showFooterImage());
        assertTrue(copy.getRidesWallet().isEnabled());
        // 9 differs from the minimum 3 and the maximum 15, so this check shows the middle value
        // landed in its own field.
        assertEquals(9, copy.getLocationManager().getCustomClustringZooming().getMidZoom());
    }
}
