/*
 * Runs the given Runnable whether a map animation finishes or is cancelled.
 */
package via.rider.components.components

import com.google.android.gms.maps.GoogleMap

internal class RunOnCompleteCallback(private val runnable: Runnable) : GoogleMap.CancelableCallback {
    override fun onCancel() = runnable.run()
    override fun onFinish() = runnable.run()
}
