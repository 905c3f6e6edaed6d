package via.rider.common

import androidx.lifecycle.LifecycleOwner

/**
 * Binds and unbinds all of its delegates to one lifecycle owner, in the order of the list.
 */


class CompositeLifecycleObserver(
    private val lifecycleOwner: LifecycleOwner,
    private var observerDelegates: List<LifecycleObserverDelegate>
) {
    fun bindAll() {
        // Delegates are bound in list order; unbindAll also walks the list forward rather than in
        // reverse.
        observerDelegates.forEach { it.bind(lifecycleOwner)}
    }
    fun unbindAll() {
        observerDelegates.forEach { it.unbind() }
    }
}
