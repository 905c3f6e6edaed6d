/*
 * Inflates each marker layout without a parent and builds its binding over the inflated root. Each
 * binding field is then checked to hold the view with the expected id.
 */
package via.rider.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.LayoutInflater;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ridewithvia.mts.maricopamet.R;

/**
 * The place marker bindings find each image layer of their inflated layout in the field of the
 * same role.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaceMarkerBindingTest {

    private static View inflate(int layoutId) {
        return LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(layoutId, null);
    }

    @Test
    public void largeRectMarkerBindsBackgroundAndPlaceIcon() {
        View root = inflate(R.layout.place_marker_large_rect);

        // The binding gets a null first argument and a root that is already inflated, so only the
        // lookup of views under that root is tested.
        PlaceIconBindingImpl binding = new PlaceIconBindingImpl(null, root);

        assertSame(root, binding.getRoot());
        // In this layout the primary field holds the background image and the secondary field
        // holds the place icon.
        assertEquals(R.id.background_icon, binding.primaryIcon.getId());
        assertEquals(R.id.place_icon, binding.secondaryIcon.getId());
    }

    @Test
    public void placeMarkerBindsItsFourLayers() {
        View root = inflate(R.layout.place_marker);

        PlaceTypeIconBinding binding = new PlaceTypeIconBinding(null, root);

        assertEquals(R.id.background_icon, binding.backgroundIcon.getId());
        assertEquals(R.id.background_icon_shadow, binding.backgroundIconShadow.getId());
        assertEquals(R.id.background_stroke, binding.backgroundStroke.getId());
        assertEquals(R.id.place_type_icon, binding.placeTypeIcon.getId());
    }
}
