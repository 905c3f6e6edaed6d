/*
 * Registers a controller on the application event bus only when a subclass overrides
 * shouldRegister to return true; unregister follows the same check. A failed registration is
 * logged through the exception handler and is not rethrown.
 */
package via.rider.controllers;

import org.greenrobot.eventbus.EventBusException;

import via.rider.ViaRiderApplication;
import via.rider.infra.exception.ExceptionHandlerWrapper;

public class BaseController {
    protected boolean shouldRegister() {
        return false;
    }

    public void register() {
        if (this.shouldRegister()) {
            try {
                ViaRiderApplication.getInstance().getEventBus().register(this);
            } catch (EventBusException exception) {
                ExceptionHandlerWrapper.getInstance().logException(exception);
            }
        }

    }

    public void unregister() {
        if (this.shouldRegister()) {
            ViaRiderApplication.getInstance().getEventBus().unregister(this);
        }

    }
}
