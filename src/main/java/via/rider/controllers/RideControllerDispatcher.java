/*
 * Fans ride callbacks out to a group of added controllers. Each listener method walks every stored
 * controller and forwards the call only to those that implement the matching listener interface,
 * so a controller opts in simply by implementing it. The same collection drives bulk event-bus
 * registration and unregistration, and a hide-all pass over ride views. Controllers are keyed by
 * simple class name, so adding a second instance of a class replaces the first, and HashMap
 * iteration gives delivery no fixed order.
 */
package via.rider.controllers;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import via.rider.features.heartbeat.model.HeartbeatInfo;
import via.rider.frontend.response.CancelRideResponse;
import via.rider.frontend.response.GetCancellationDetailsResponse;
import via.rider.infra.frontend.error.APIError;
import via.rider.infra.logging.ViaLogger;
import via.rider.interfaces.controller.ApiErrorListener;
import via.rider.interfaces.controller.CancelRideListener;
import via.rider.interfaces.controller.CancellationDetailsListener;
import via.rider.interfaces.controller.HeartbeatListener;

public class RideControllerDispatcher implements CancelRideListener, HeartbeatListener, CancellationDetailsListener, ApiErrorListener {
    private static final ViaLogger logger = ViaLogger.getLogger(RideControllerDispatcher.class);
    /**
     * Keyed by each controller's simple class name.
     */
    protected Map<String, BaseController> controllers = new HashMap<>();

    @Override
    public void onCancelRideSuccess(CancelRideResponse syncCancelRideResponse) {
        // Forwarding is synchronous and in map order; an exception thrown by one controller stops
        // delivery to the rest.
        Iterator<BaseController> iterator = this.controllers.values().iterator();

        while(iterator.hasNext()) {
            BaseController controller = iterator.next();
            if (controller instanceof CancelRideListener) {
                ((CancelRideListener)controller).onCancelRideSuccess(syncCancelRideResponse);
            }
        }

    }

    @Override
    public void onHeartbeat(HeartbeatInfo heartbeatInfo, boolean isUpdateInProgress) {
        Iterator<BaseController> iterator = this.controllers.values().iterator();

        while(iterator.hasNext()) {
            BaseController controller = iterator.next();
            // InRideViewController, for example, receives heartbeats through this check.
            if (controller instanceof HeartbeatListener) {
                ((HeartbeatListener)controller).onHeartbeat(heartbeatInfo, isUpdateInProgress);
            }
        }

    }

    @Override
    public void onCancellationDetailsLoaded(GetCancellationDetailsResponse syncCancelRideResponse) {
        Iterator<BaseController> iterator = this.controllers.values().iterator();

        while(iterator.hasNext()) {
            BaseController controller = iterator.next();
            // BookRideFlowController passes this check, and its handler only logs.
            if (controller instanceof CancellationDetailsListener) {
                ((CancellationDetailsListener)controller).onCancellationDetailsLoaded(syncCancelRideResponse);
            }
        }

    }

    @Override
    public void onApiError(APIError error) {
        Iterator<BaseController> iterator = this.controllers.values().iterator();

        while(iterator.hasNext()) {
            BaseController controller = iterator.next();
            // Only controllers that implement ApiErrorListener receive the error; the rest are
            // skipped without notice.
            if (controller instanceof ApiErrorListener) {
                ((ApiErrorListener)controller).onApiError(error);
            }
        }

    }

    public void addController(BaseController controller) {
        logger.debug("Adding new controller: " + controller.getClass().getName());
        // Because the key is getSimpleName, adding a second InRideViewController overwrites the
        // first, and classes with the same simple name in different packages collide.
        this.controllers.put(controller.getClass().getSimpleName(), controller);
    }

    @Override
    public void onCancellationDetailsError(APIError error) {
        Iterator<BaseController> iterator = this.controllers.values().iterator();

        while(iterator.hasNext()) {
            BaseController controller = iterator.next();
            if (controller instanceof CancellationDetailsListener) {
                ((CancellationDetailsListener)controller).onCancellationDetailsError(error);
            }
        }

    }

    /**
     * Hides each BaseRideView whose isHideAllowed returns true, skipping every other controller.
     * The inner do-while skips controllers that are not ride views and returns once the iterator
     * is exhausted. For example, with a BookRideFlowController and an InRideViewController
     * reporting a boarded ride, nothing is hidden: the first is not a ride view, and the second
     * does not allow hiding.
     */
    public void hideAllViews() {
        logger.debug("RideViews: hide all views");
        Iterator<BaseController> controllerIterator = this.controllers.values().iterator();

        while(true) {
            BaseController controller;
            do {
                if (!controllerIterator.hasNext()) {
                    return;
                }

                controller = controllerIterator.next();
            } while(!(controller instanceof BaseRideView));

            // Overlay controllers are never hidden by this pass.
            if (!(controller instanceof RideOverlayController)) {
                BaseRideView viewController = (BaseRideView)controller;
                logger.debug("RideViews: an attempt to hide " + viewController.getClass().getCanonicalName() + " canHide = " + viewController.isHideAllowed());
                if (viewController.isHideAllowed()) {
                    viewController.hideView();
                }
            }
        }
    }

    /**
     * Each controller's shouldRegister decides whether this touches the event bus; BaseController
     * logs registration failures instead of throwing them here.
     */
    public void registerAll() {
        Iterator<BaseController> iterator = this.controllers.values().iterator();

        while(iterator.hasNext()) {
            BaseController controller = iterator.next();
            controller.register();
        }

    }

    @Override
    public void onCancelRideError(APIError error) {
        Iterator<BaseController> iterator = this.controllers.values().iterator();

        while(iterator.hasNext()) {
            BaseController controller = iterator.next();
            if (controller instanceof CancelRideListener) {
                ((CancelRideListener)controller).onCancelRideError(error);
            }
        }

    }

    /**
     * The counterpart of registerAll; controllers whose shouldRegister returns false are left
     * alone.
     */
    public void unregisterAll() {
        Iterator<BaseController> iterator = this.controllers.values().iterator();

        while(iterator.hasNext()) {
            BaseController controller = iterator.next();
            controller.unregister();
        }

    }
}
