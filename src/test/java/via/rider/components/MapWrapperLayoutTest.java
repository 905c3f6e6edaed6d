/*
 * Drives MapWrapperLayout with a GoogleMap whose delegate interfaces are dynamic proxies answering
 * by method name. Through them the projection places the shown marker at screen point (200, 500)
 * without a real map. The rect test sets two windows in turn on one marker and reads the rect
 * after each. The talk-back test switches on the shadowed accessibility service and touch
 * exploration, then adds an overlay view with the id the layout looks for.
 */
package via.rider.components;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;
import android.view.accessibility.AccessibilityManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.internal.maps.zzah;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.internal.IProjectionDelegate;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.Map;

import ridewithvia.mts.maricopamet.R;

/**
 * The info window's rect above its marker takes the size of the window shown now; with a screen
 * reader on, its talk-back overlay follows the window.
 */
@RunWith(RobolectricTestRunner.class)
public class MapWrapperLayoutTest {

    /**
     * Created per test instance, so each test starts with a layout that has no map or window set.
     */
    private final MapWrapperLayout layout = new MapWrapperLayout(RuntimeEnvironment.getApplication(), null);

    @Test
    public void secondInfoWindowGetsItsOwnSize() {
        Marker marker = shownMarker();

        layout.setInfoWindow(marker, window(100, 60));
        layout.getInfoWindowRect();
        layout.setInfoWindow(marker, window(300, 80));

        // Traced from the second window: 300 wide centred on x 200 gives 50 to 350. The bottom is
        // 30 (the value passed to setMap) above y 500, at 470, and the top is 80 above that, at
        // 390. The 100×60 size read first must not carry over.
        assertEquals(new Rect(50, 390, 350, 470), layout.getInfoWindowRect());
    }

    @Test
    public void talkBackOverlayShowsAgainWhenTheSameWindowReturns() {
        AccessibilityManager accessibility = (AccessibilityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACCESSIBILITY_SERVICE);
        shadowOf(accessibility).setEnabled(true);
        shadowOf(accessibility).setTouchExplorationEnabled(true);
        View talkBack = new View(RuntimeEnvironment.getApplication());
        talkBack.setId(R.id.infoWindowTalkBack);
        layout.addView(talkBack);
        TextView text = new TextView(RuntimeEnvironment.getApplication());
        text.setId(R.id.tvText);
        text.setText("Pick-up in 3 min");
        FrameLayout window = new FrameLayout(RuntimeEnvironment.getApplication());
        window.addView(text);

        layout.setInfoWindow(shownMarker(), window);
        // Hiding the overlay and then updating while the same window is still set must make the
        // overlay visible again.
        layout.hideTalkBackView();
        layout.updateTalkBack();

        assertEquals(View.VISIBLE, talkBack.getVisibility());
    }

    private Marker shownMarker() {
        IProjectionDelegate projection = answering(IProjectionDelegate.class, Map.of("toScreenLocation", ObjectWrapper.wrap(new Point(200, 500))));
        layout.setMap(new GoogleMap(answering(IGoogleMapDelegate.class, Map.of("getProjection", projection))), 30);
        // The proxy answers the calls named zzH with true and zzj with a LatLng; every other call
        // returns null.
        return new Marker(answering(zzah.class, Map.of("zzH", true, "zzj", new LatLng(1, 1))));
    }

    private static View window(int width, int height) {
        View window = new View(RuntimeEnvironment.getApplication());
        window.setMinimumWidth(width);
        window.setMinimumHeight(height);
        return window;
    }

    /**
     * Methods are answered by name alone, so overloads share one answer. A method not in the map
     * returns null, which Proxy turns into a NullPointerException when its return type is
     * primitive.
     */
    private static <T> T answering(Class<T> type, Map<String, Object> answers) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type},
                (proxy, method, args) -> answers.get(method.getName())));
    }
}
