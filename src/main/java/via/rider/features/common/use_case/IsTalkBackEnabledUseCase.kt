/*
 * Decides whether spoken-feedback screen reading is active, either as a one-off check or as a
 * stream of updates. The stream adds an accessibility state listener when collection starts and
 * removes it when collection ends. On each state change it sends the result of the full check
 * instead of the listener's own flag.
 */
package via.rider.features.common.use_case

import android.accessibilityservice.AccessibilityServiceInfo
import android.content.Context
import android.view.accessibility.AccessibilityManager
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import via.rider.ViaRiderApplication

class IsTalkBackEnabledUseCase(
    application: ViaRiderApplication,
) {
    private val accessibilityManager: AccessibilityManager =
        application.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager

    /**
     * The lazy delegate keeps one cold flow instance, but each collector registers its own
     * listener.
     */
    private val isTalkBackEnabledChangesFlow: Flow<Boolean> by lazy {
        callbackFlow {
            val listener = AccessibilityManager.AccessibilityStateChangeListener { enabled ->
                sendTalkBackState(enabled)
            }

            accessibilityManager.addAccessibilityStateChangeListener(listener)
            awaitClose {
                accessibilityManager.removeAccessibilityStateChangeListener(listener)
            }
        }
    }

    /**
     * The flag is ignored because accessibility being on does not by itself mean spoken feedback
     * is on.
     */
    private fun ProducerScope<Boolean>.sendTalkBackState(@Suppress("UNUSED_PARAMETER") _enabled: Boolean) {
        // The call does not suspend, so it can run inside the listener callback. If the send
        // fails, the value is dropped.
        trySend(isTalkBackEnabled())
    }

    /**
     * Returns true only when touch exploration, accessibility, and at least one spoken-feedback
     * service are all enabled.
     */
    fun isTalkBackEnabled(): Boolean {
        val isScreenReaderOn = accessibilityManager.isTouchExplorationEnabled
        val enabledServices = accessibilityManager.getEnabledAccessibilityServiceList(
            AccessibilityServiceInfo.FEEDBACK_SPOKEN
        )

        // A null or empty list of spoken-feedback services fails.
        return isScreenReaderOn && accessibilityManager.isEnabled && !enabledServices.isNullOrEmpty()
    }
}
