/*
 * Builds the view from the application context and finds its two image layers by id. Each test
 * calls setIcons once with an icon, an optional background and a colour string, then reads the
 * drawables and image tints. JUnit makes a new instance per test, so these fields start fresh in
 * each one.
 */
package via.rider.components.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.graphics.Color;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ridewithvia.mts.maricopamet.R;

/**
 * The accessibility marker draws an icon over a background, both tinted with the point's colour;
 * it changes neither layer unless it has both.
 */
@RunWith(RobolectricTestRunner.class)
public class AccessibilityMarkerMultipleViewTest {

    private final AccessibilityMarkerMultipleView view =
            new AccessibilityMarkerMultipleView(RuntimeEnvironment.getApplication());
    private final ImageView icon = view.findViewById(R.id.ivAccessibilityIcon);
    private final ImageView background = view.findViewById(R.id.ivAccessibilityBg);

    @Test
    public void bothLayersTakeTheirIconAndTheColour() {
        view.setIcons(R.drawable.ic_leg_tram, R.drawable.ic_leg_train, "#FF0000");

        assertNotNull(icon.getDrawable());
        assertNotNull(background.getDrawable());
        assertEquals(Color.RED, icon.getImageTintList().getDefaultColor());
        assertEquals(Color.RED, background.getImageTintList().getDefaultColor());
        assertNotNull(view.getBitmap());
    }

    @Test
    public void missingBackgroundLeavesBothLayersUnchanged() {
        // With the background null, neither drawable is expected to be set, not even the icon's.
        view.setIcons(R.drawable.ic_leg_tram, null, "#FF0000");

        assertNull(icon.getDrawable());
        assertNull(background.getDrawable());
    }

    @Test
    public void unreadableColourStillSetsTheIcons() {
        view.setIcons(R.drawable.ic_leg_tram, R.drawable.ic_leg_train, "not a colour");

        assertNotNull(icon.getDrawable());
        // The string "not a colour" doesn't parse, yet the icons still appear; only the tint is
        // left unset.
        assertNull(icon.getImageTintList());
    }
}
