package via.rider.activities

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.launch

/**
 * While the screen is resumed, each dialog that its dialog manager releases from the queue is
 * shown on it.
 */
fun ViaRiderBaseActivity.showQueuedDialogs() {
    lifecycleScope.launch {
        repeatOnLifecycle(Lifecycle.State.RESUMED) {
            dialogManager.getDialogFlow().collect { dialogManager.showDialogModel(this@showQueuedDialogs, it) }
        }
    }
}
