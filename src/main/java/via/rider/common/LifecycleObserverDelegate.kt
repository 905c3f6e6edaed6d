package via.rider.common

import androidx.lifecycle.LifecycleOwner

/**
 * for lifecycle observer that needs to subscribe/unsubscribe itself based on the lifecycle owner's
 * lifecycle events. [bind] subscribes and [unbind] unsubscribes.
 */
interface LifecycleObserverDelegate {

    /**
     * start reacting to lifecycle events
     */
    fun bind(lifecycleOwner: LifecycleOwner)

    /**
     * stop reacting to lifecycle events
     */
    fun unbind()
}
