/*
 * Callback that receives a boolean result wrapped in an ActionCallback.
 */
package via.rider.interfaces;

import via.statemachine.utils.ActionCallback;

public interface BooleanResultListener {
    void onResult(ActionCallback<Boolean> result);
}
