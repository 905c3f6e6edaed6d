/*
 * Keeps which address type the search screen is editing, starting as null, and logs every change
 * before writing it.
 */
package via.rider.features.home_search_screen.usecase.data_sources

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import via.rider.infra.logging.ViaLogger
import via.rider.model.AddressType

class AddressTypeDataSource {
    private val logger: ViaLogger = ViaLogger.getLogger(
        AddressTypeDataSource::class.java)

    internal val addressType = MutableStateFlow<AddressType?>(null)

    fun getAddressType(): StateFlow<AddressType?> {
        return addressType
    }

    fun setAddressType(addressType: AddressType?) {
        logger.info("set(); addressType: $addressType")

        // Setting value does not suspend, so this can be called outside a coroutine, and
        // collectors see only the latest value.
        this.addressType.value = addressType
    }
}
