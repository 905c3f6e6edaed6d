/*
 * Holds one PolygonsViewModelStateImpl for the whole process, created on first request; Kotlin's
 * default lazy is synchronized, so concurrent first calls still get the same object.
 */
package via.rider.features.service_area.module

import via.rider.features.service_area.viewmodel.PolygonsViewModelState
import via.rider.features.service_area.viewmodel.PolygonsViewModelStateImpl

class PolygonsUpdateDelegateModule {
    companion object {
        private val instance: Lazy<PolygonsViewModelStateImpl> =
            lazy { PolygonsViewModelStateImpl() }

        @JvmStatic
        fun getPolygonsUpdateDelegate(): PolygonsViewModelState = instance.value
    }
}
