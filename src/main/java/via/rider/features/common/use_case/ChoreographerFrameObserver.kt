package via.rider.features.common.use_case

import android.view.Choreographer
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

/**
 * Invokes [callback] at most once, on the first frame after a 100 ms delay
 * following [DefaultLifecycleObserver.onStart].
 */
class ChoreographerFrameObserver(
    lifecycle: Lifecycle,
    private val callback: (frameTimeNanos: Long) -> Unit,
) : DefaultLifecycleObserver {

    private var frameScheduled: Boolean = false

    private val frameCallback: Choreographer.FrameCallback =
        object : Choreographer.FrameCallback {

            override fun doFrame(frameTimeNanos: Long) {
                // The flag is set after the callback runs. A later frame, for example after
                // another onStart, is then skipped, so the callback fires at most once per
                // instance.
                if (frameScheduled) return // Ensures that the callback is only called once.
                callback.invoke(frameTimeNanos)
                frameScheduled = true
            }
        }

    init {
        lifecycle.addObserver(this@ChoreographerFrameObserver)
    }

    override fun onStart(owner: LifecycleOwner) {
        // 100 is in milliseconds. Stopping before the frame cancels it, and each start posts it
        // again until it has run once.
        Choreographer.getInstance().postFrameCallbackDelayed(frameCallback, 100)
    }

    override fun onStop(owner: LifecycleOwner) {
        Choreographer.getInstance().removeFrameCallback(frameCallback)
    }
}
