package via.rider.components;

import static org.junit.Assert.assertEquals;

import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;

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

/** The info window's rect above its marker takes the size of the window shown now. */
@RunWith(RobolectricTestRunner.class)
public class MapWrapperLayoutTest {

    private final MapWrapperLayout layout = new MapWrapperLayout(RuntimeEnvironment.getApplication(), null);

    @Test
    public void secondInfoWindowGetsItsOwnSize() {
        IProjectionDelegate projection = answering(IProjectionDelegate.class, Map.of("toScreenLocation", ObjectWrapper.wrap(new Point(200, 500))));
        layout.setMap(new GoogleMap(answering(IGoogleMapDelegate.class, Map.of("getProjection", projection))), 30);
        Marker marker = new Marker(answering(zzah.class, Map.of("zzH", true, "zzj", new LatLng(1, 1))));

        layout.setInfoWindow(marker, window(100, 60));
        layout.getInfoWindowRect();
        layout.setInfoWindow(marker, window(300, 80));

        assertEquals(new Rect(50, 390, 350, 470), layout.getInfoWindowRect());
    }

    private static View window(int width, int height) {
        View window = new View(RuntimeEnvironment.getApplication());
        window.setMinimumWidth(width);
        window.setMinimumHeight(height);
        return window;
    }

    private static <T> T answering(Class<T> type, Map<String, Object> answers) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type},
                (proxy, method, args) -> answers.get(method.getName())));
    }
}
