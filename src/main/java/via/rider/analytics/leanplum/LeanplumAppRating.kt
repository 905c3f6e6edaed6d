/*
 * Registers a Leanplum action that opens the Play in-app review flow over the current activity
 * when the action fires. register defines the action with a callback that queues the request until
 * an activity is active. requestAppRating then fetches the review info in a coroutine and launches
 * the flow on the main dispatcher. register must run before MParticle is initialized and throws
 * otherwise. Failures while requesting the review are logged, not rethrown.
 */
package via.rider.analytics.leanplum

import com.google.android.play.core.review.ReviewManagerFactory
import com.leanplum.ActionArgs
import com.leanplum.ActionContext
import com.leanplum.Leanplum
import com.leanplum.LeanplumActivityHelper
import com.leanplum.callbacks.ActionCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext
import via.rider.analytics.manager.MParticleManager
import via.rider.infra.logging.ViaLogger

class LeanplumAppRating(
    private val mParticleManager: MParticleManager
) {

    private fun requestAppRating() {
        // Does nothing when there is no current activity or that activity is finishing.
        LeanplumActivityHelper
            .getCurrentActivity()
            ?.takeIf { !it.isFinishing }
            ?.let { activity ->
                GlobalScope.launch {
                    try {
                        val reviewManager = ReviewManagerFactory.create(activity)
                        // await suspends until the Play task completes; a failed task throws and
                        // is caught below.
                        val reviewInfo = reviewManager.requestReviewFlow().await()
                        withContext(Dispatchers.Main) {
                            reviewManager.launchReviewFlow(activity, reviewInfo)
                        }
                    } catch (e: Throwable) {
                        LOGGER.warning("Failed to request app rating", e)
                    }
                }
            }
    }

    private fun createActionCallback(): ActionCallback {
        return object : ActionCallback() {
            override fun onResponse(context: ActionContext): Boolean {
                // Defers the request until Leanplum reports an active activity, so
                // requestAppRating can find one.
                LeanplumActivityHelper.queueActionUponActive {
                    requestAppRating()
                }
                return true
            }
        }
    }

    private fun createDefaultCallback(): AppRatingResponseCallback {
        return AppRatingResponseCallback()
    }

    fun register() {
        // Fails fast when MParticle is already initialized.
        if (mParticleManager.isInitialized) {
            throw IllegalStateException("LeanplumAppRating.register() should be called before MParticle is initialized, " +
                    "which starts Leanplum.")
        }
        Leanplum.defineAction(
            "Request App Rating",
            Leanplum.ACTION_KIND_ACTION,
            ActionArgs(),
            createActionCallback(), createDefaultCallback()
        )
    }

    companion object {
        private val LOGGER = ViaLogger.getLogger(LeanplumAppRating::class.java)
    }
}
