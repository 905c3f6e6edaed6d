package via.rider.testhost;

import android.os.IInterface;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.internal.maps.zzi;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;

import java.lang.reflect.Proxy;
import java.util.Arrays;

/**
 * What a device's Google Play services give the maps SDK once the map is initialised: the camera
 * update and bitmap descriptor factories. Here each update or descriptor wraps the arguments it was
 * made from; there is no map renderer to apply them.
 */
public final class PlayServicesMaps {
    private PlayServicesMaps() {
    }

    public static void initialize() {
        CameraUpdateFactory.zza(delegate(ICameraUpdateFactoryDelegate.class));
        BitmapDescriptorFactory.zza(delegate(zzi.class));
    }

    private static <T extends IInterface> T delegate(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
            if (method.getReturnType() == IObjectWrapper.class) {
                return ObjectWrapper.wrap(args == null ? method.getName() : Arrays.asList(args));
            }
            if (method.getName().equals("asBinder")) {
                return null;
            }
            if (method.getDeclaringClass() == Object.class) {
                return method.getName().equals("equals") ? proxy == args[0]
                        : method.getName().equals("hashCode") ? System.identityHashCode(proxy) : type.getSimpleName();
            }
            return null;
        }));
    }
}
