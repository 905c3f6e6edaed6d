/*
 * Holds one observable flag, true at start, telling whether deeplinks may be handled; callers read
 * it as a read-only flow.
 */
package via.rider.features.deeplinks.data_source

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import via.rider.infra.logging.ViaLogger

class DeeplinkAvailability {

    private val logger = ViaLogger.getLogger(javaClass)
    private val deeplinkAllowed = MutableStateFlow(true)

    fun getDeeplinkAllowed(): StateFlow<Boolean> = deeplinkAllowed

    fun setDeeplinkAllowed(isDeeplinkAllowed: Boolean) {
        logger.debug("Is deeplink allowed: $isDeeplinkAllowed")
        // Assigning an equal value emits nothing new to collectors.
        deeplinkAllowed.value = isDeeplinkAllowed
    }
}
