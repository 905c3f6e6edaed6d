package via.rider.testhost;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Handler;
import android.os.IInterface;
import android.os.Looper;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.compose.ui.test.MainTestClock;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.internal.maps.zzi;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.internal.zzcc;
import com.google.android.gms.maps.internal.zzf;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.VisibleRegion;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import via.rider.statemachine.TripStateMachine;
import via.rider.statemachine.states.idle.IdleState;

/**
 * What a device's Google Play services give the maps SDK: its creator (the map fragment's and map
 * view's delegates, the camera update and bitmap descriptor factories) and the map those delegates
 * hand to the app's OnMapReadyCallback once it is loaded. Each camera update or descriptor wraps the
 * arguments it was made from; the map keeps its camera where the app moves it, ends each move at once
 * (telling the move's callback and the camera idle listener) and draws nothing: there is no renderer.
 * A rider's drag of the map ({@link #drag}) tells the move-started listener of a gesture, moves the
 * camera and tells the idle listener. It keeps the polygons that the app adds to it (their options, with the holes the app sets), its markers and its polylines.
 */
public final class PlayServicesMaps {
    private static Object cameraIdleListener;
    private static Object cameraMoveStartedListener;
    private static Object markerClickListener;
    private static CameraPosition camera = CameraPosition.fromLatLngZoom(new LatLng(0, 0), 2);
    private static final java.util.Map<Object, PolygonOptions> polygons = new java.util.concurrent.ConcurrentHashMap<>();
    private static final java.util.Map<Object, com.google.android.gms.maps.model.MarkerOptions> markers = new java.util.concurrent.ConcurrentHashMap<>();
    private static final java.util.Map<Object, com.google.android.gms.maps.model.PolylineOptions> polylines = new java.util.concurrent.ConcurrentHashMap<>();

    private PlayServicesMaps() {
    }

    public static void initialize() {
        polygons.clear();
        markers.clear();
        polylines.clear();
        camera = CameraPosition.fromLatLngZoom(new LatLng(0, 0), 2);
        CameraUpdateFactory.zza(delegate(ICameraUpdateFactoryDelegate.class));
        BitmapDescriptorFactory.zza(delegate(zzi.class));
        try {
            Field creator = zzcc.class.getDeclaredField("zzc");
            creator.setAccessible(true);
            creator.set(null, delegate(zzf.class));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The polygons that the app added to its maps. */
    public static java.util.Collection<PolygonOptions> polygons() {
        return polygons.values();
    }

    /** The options of the markers that the app has on its maps (removed ones gone). */
    public static java.util.Collection<com.google.android.gms.maps.model.MarkerOptions> markers() {
        return markers.values();
    }

    /** The options of the polylines that the app has on its maps (removed ones gone, with the points the app sets). */
    public static java.util.Collection<com.google.android.gms.maps.model.PolylineOptions> polylines() {
        return polylines.values();
    }

    /** A rider's tap on the app's marker at the position: the map tells the app's marker click listener. */
    public static void clickMarker(LatLng position) {
        markers.forEach((marker, options) -> {
            if (position.equals(options.getPosition())) {
                new Handler(Looper.getMainLooper()).post(() -> call(markerClickListener, "zzb", marker));
            }
        });
    }

    /**
     * A rider's drag of the map that brings the place under the map's centre, as a finger's drag on a
     * device's map goes: the move-started listener hears of a gesture, the camera moves there, and
     * once it rests the camera idle listener is told.
     */
    public static void drag(LatLng to) {
        Handler main = new Handler(Looper.getMainLooper());
        main.post(() -> {
            call(cameraMoveStartedListener, "zzb", com.google.android.gms.maps.GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE);
            camera = new CameraPosition(to, camera.zoom, camera.tilt, camera.bearing);
        });
        main.post(() -> call(cameraIdleListener, "zzb"));
    }

    /**
     * The signed-in rider's home screen from the app's start (AppLauncher.openSignedInHome), its map
     * ready as Play services hand it over and the trip idle, waited for on the compose rule's clock.
     */
    public static android.app.Activity openSignedInHomeWithMap(MainTestClock clock) {
        initialize();
        android.app.Activity home = AppLauncher.openSignedInHome();
        loadMap(home);
        assertTrue("the home screen's map gets ready and the trip idles", Screen.waitFor(
                () -> TripStateMachine.getInstance().getState() instanceof IdleState, Duration.ofSeconds(20), clock));
        return home;
    }

    /**
     * The map screen's start on a device with Play services: the screen's onStart loads its map
     * view (with itself as the OnMapReadyCallback) once Play services report themselves available,
     * which they can't here (that check wants the services signed by their maker). The map then
     * reaches the screen's onMapReady through the map view's delegate above.
     */
    public static void loadMap(android.app.Activity screen) {
        via.rider.components.components.CustomMapView map = find(screen.getWindow().getDecorView());
        if (map != null) {
            map.loadMap((com.google.android.gms.maps.OnMapReadyCallback) screen);
            return;
        }
        // A screen that holds its map in a map fragment starts it as its onStart does once the check passes.
        try {
            Method init = via.rider.activities.BaseMapActivity.class.getDeclaredMethod("initMapFragment");
            init.setAccessible(true);
            init.invoke(screen);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static via.rider.components.components.CustomMapView find(android.view.View view) {
        if (view instanceof via.rider.components.components.CustomMapView) {
            return (via.rider.components.components.CustomMapView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                via.rider.components.components.CustomMapView found = find(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static <T> T delegate(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type},
                (proxy, method, args) -> answer(type, proxy, method, args)));
    }

    @SuppressWarnings("unchecked")
    private static Object answer(Class<?> type, Object proxy, Method method, Object[] args) throws Exception {
        String name = method.getName();
        Class<?> returns = method.getReturnType();
        if (method.getDeclaringClass() == Object.class) {
            return name.equals("equals") ? proxy == args[0]
                    : name.equals("hashCode") ? System.identityHashCode(proxy) : type.getSimpleName();
        }
        if (name.equals("asBinder")) {
            return null;
        }
        if (name.equals("onCreateView") || name.equals("getView")) {
            Object first = args == null ? null : ObjectWrapper.unwrap((IObjectWrapper) args[0]);
            Context context = first instanceof LayoutInflater ? ((LayoutInflater) first).getContext() : (Context) first;
            return ObjectWrapper.wrap(new FrameLayout(context != null ? context : androidx.test.core.app.ApplicationProvider.getApplicationContext()));
        }
        if (name.equals("getMapAsync")) {
            IGoogleMapDelegate map = delegate(IGoogleMapDelegate.class);
            Object callback = args[0];
            new Handler(Looper.getMainLooper()).post(() -> call(callback, "zzb", map));
            return null;
        }
        if (name.equals("addPolygon")) {
            Object polygon = delegate(returns);
            polygons.put(polygon, (PolygonOptions) args[0]);
            return polygon;
        }
        if (name.equals("addMarker")) {
            Object marker = delegate(returns);
            markers.put(marker, (com.google.android.gms.maps.model.MarkerOptions) args[0]);
            return marker;
        }
        if (name.equals("addPolyline")) {
            Object polyline = delegate(returns);
            polylines.put(polyline, (com.google.android.gms.maps.model.PolylineOptions) args[0]);
            return polyline;
        }
        // A polyline's remove and setPoints (Polyline's zzp, zzw).
        if (polylines.containsKey(proxy) && (name.equals("zzp") || name.equals("zzw"))) {
            if (name.equals("zzp")) {
                polylines.remove(proxy);
            } else {
                polylines.get(proxy).getPoints().clear();
                polylines.get(proxy).getPoints().addAll((List<LatLng>) args[0]);
            }
            return null;
        }
        // A marker's remove, getPosition and setPosition (Marker's zzo, zzj, zzw); equals and hashCode (zzE, zzg).
        if (type == com.google.android.gms.internal.maps.zzah.class && (name.equals("zzE") || name.equals("zzg"))) {
            return name.equals("zzE") ? proxy == args[0] : (Object) System.identityHashCode(proxy);
        }
        if (markers.containsKey(proxy) && (name.equals("zzo") || name.equals("zzj") || name.equals("zzw"))) {
            if (name.equals("zzo")) {
                markers.remove(proxy);
                return null;
            }
            if (name.equals("zzw")) {
                markers.get(proxy).position((LatLng) args[0]);
            }
            return markers.get(proxy).getPosition();
        }
        // A polygon's holes (Polygon.setHoles and getHoles) go to and come from its options.
        if (polygons.containsKey(proxy) && (name.equals("zzs") || name.equals("zzl"))) {
            List<List<LatLng>> holes = polygons.get(proxy).getHoles();
            if (name.equals("zzs")) {
                holes.clear();
                holes.addAll((List<List<LatLng>>) args[0]);
            }
            return holes;
        }
        if (name.equals("getCameraPosition")) {
            return camera;
        }
        if (name.equals("moveCamera") || name.startsWith("animateCamera")) {
            move(ObjectWrapper.unwrap((IObjectWrapper) args[0]));
            Object callback = args[args.length - 1];
            new Handler(Looper.getMainLooper()).post(() -> {
                if (callback instanceof IInterface && !(callback instanceof IObjectWrapper)) {
                    call(callback, "zzb");
                }
                if (cameraIdleListener != null) {
                    call(cameraIdleListener, "zzb");
                }
            });
            return null;
        }
        if (name.equals("setOnMarkerClickListener")) {
            markerClickListener = args[0];
            return null;
        }
        if (name.equals("setOnCameraIdleListener")) {
            cameraIdleListener = args[0];
            return null;
        }
        if (name.equals("setOnCameraMoveStartedListener")) {
            cameraMoveStartedListener = args[0];
            return null;
        }
        if (name.equals("getVisibleRegion")) {
            LatLng c = camera.target;
            LatLng sw = new LatLng(c.latitude - 0.01, c.longitude - 0.01);
            LatLng ne = new LatLng(c.latitude + 0.01, c.longitude + 0.01);
            return new VisibleRegion(new LatLng(sw.latitude, sw.longitude), new LatLng(sw.latitude, ne.longitude),
                    new LatLng(ne.latitude, sw.longitude), ne, new LatLngBounds(sw, ne));
        }
        // The screen spans the visible region above: its corners are the region's, its middle the camera's target.
        if (name.equals("fromScreenLocation")) {
            android.graphics.Point point = (android.graphics.Point) ObjectWrapper.unwrap((IObjectWrapper) args[0]);
            android.util.DisplayMetrics screen = android.content.res.Resources.getSystem().getDisplayMetrics();
            return new LatLng(camera.target.latitude + 0.01 - 0.02 * point.y / screen.heightPixels,
                    camera.target.longitude - 0.01 + 0.02 * point.x / screen.widthPixels);
        }
        if (returns == IObjectWrapper.class) {
            return ObjectWrapper.wrap(args == null ? name : Arrays.asList(args));
        }
        if (IInterface.class.isAssignableFrom(returns)) {
            return delegate(returns);
        }
        if (returns == boolean.class) {
            return name.equals("isReady");
        }
        if (returns.isPrimitive() && returns != void.class) {
            return returns == float.class ? 0f : returns == long.class ? 0L : returns == double.class ? 0d : (Object) 0;
        }
        return returns == String.class ? "" : null;
    }

    /** Moves the camera to the place (and zoom) that the camera update was made from. */
    private static void move(Object update) {
        if (!(update instanceof List)) {
            return;
        }
        float zoom = camera.zoom;
        LatLng target = camera.target;
        for (Object arg : (List<?>) update) {
            if (arg instanceof CameraPosition) {
                camera = (CameraPosition) arg;
                return;
            } else if (arg instanceof LatLng) {
                target = (LatLng) arg;
            } else if (arg instanceof LatLngBounds) {
                target = ((LatLngBounds) arg).getCenter();
            } else if (arg instanceof Float) {
                zoom = (Float) arg;
            }
        }
        camera = CameraPosition.fromLatLngZoom(target, zoom);
    }

    private static void call(Object target, String method, Object... args) {
        for (Method m : target.getClass().getMethods()) {
            if (m.getName().equals(method) && m.getParameterCount() == args.length) {
                try {
                    m.setAccessible(true);
                    m.invoke(target, args);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e.getCause() != null ? e.getCause() : e);
                }
                return;
            }
        }
    }
}
