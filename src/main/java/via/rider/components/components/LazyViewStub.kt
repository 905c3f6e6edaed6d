/*
 * Wraps a data-binding ViewStubProxy so its view is inflated only when first requested, and passes
 * the stub's inflate callback to an optional listener typed to the inflated view.
 */
package via.rider.components.components

import android.view.View
import android.view.ViewStub
import androidx.databinding.ViewStubProxy

class LazyViewStub<T : View> @JvmOverloads constructor(
        private val viewStub: ViewStubProxy,
        private val onInflateListener: OnInflateListener<T>? = null
) {

    interface OnInflateListener<T : View> {
        fun onInflate(stub: ViewStub?, inflated: T)
    }

    private fun handleInflate(stub: ViewStub?, view: View) {
        onInflateListener?.let {
            @Suppress("UNCHECKED_CAST") 
            it.onInflate(stub, view as T)
        }
    }

    init {
        viewStub.setOnInflateListener { stub, view -> handleInflate(stub, view) }
    }

    @Suppress("UNCHECKED_CAST")
    fun getView(): T {
            if (!viewStub.isInflated) {
                inflate()
            }
            // After inflation the proxy's root holds the inflated view, so later calls return that
            // same instance without inflating again.
            return viewStub.root as T
    }

    fun inflate() =
             viewStub.viewStub?.inflate() as T

    fun isInflated() = viewStub.isInflated
}
