/*
 * Holds an exception together with three separate callbacks: retry, dismiss and confirm. Each is
 * exposed through its own getter, and all four are private and fixed at construction.
 */
package via.rider.statemachine.viewaction

import via.statemachine.utils.ActionCallback

class ViewActionErrorCallbacks(
    private val exception: Exception,
    private val retryCallback: ActionCallback<Any>,
    private val dismissCallback: ActionCallback<Any>,
    private val confirmCallback: ActionCallback<Any>
) {
    fun getException(): Exception {
        return exception
    }
    fun getDismissCallback(): ActionCallback<Any> {
        return dismissCallback
    }
    fun getRetryCallback() : ActionCallback<Any> {
        return retryCallback
    }
    fun getConfirmCallback() : ActionCallback<Any> {
        return confirmCallback
    }
}
