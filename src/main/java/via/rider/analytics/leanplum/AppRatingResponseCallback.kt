package via.rider.analytics.leanplum

import com.leanplum.ActionContext
import com.leanplum.callbacks.ActionCallback

/**
 * Default callback for the app rating action; accepts every response.
 */
internal class AppRatingResponseCallback : ActionCallback() {

    /**
     * Always returns true, accepting the response without further handling.
     */
    override fun onResponse(context: ActionContext): Boolean {
        return true
    }
}
