/*
 * Lifecycle adapter that forwards the ON_RESUME event to the wrapped EtaLifecycleObserver's
 * onResume and ignores every other event. When a MethodCallsLogger is supplied, the call is made
 * only if the logger approves it; without a logger the call is made directly.
 */
package via.rider.controllers.googlemap;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class PublicTransportVehicleLiveRouteControllerLifecycleObserver_LifecycleAdapter implements GeneratedAdapter {
    final EtaLifecycleObserver controller;

    PublicTransportVehicleLiveRouteControllerLifecycleObserver_LifecycleAdapter(EtaLifecycleObserver controller) {
        this.controller = controller;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        // Calls flagged as onAny are dropped, so onResume runs only from the event-specific
        // dispatch.
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_RESUME) {
            if (!hasLogger || logger.approveCall("onResume", 1)) {
                this.controller.onResume();
            }
        }
    }
}
