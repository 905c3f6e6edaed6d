/*
 * Maps pickup and dropoff address types to fixed string names, returning "N/A" for every other
 * type.
 */
package via.rider.model

fun AddressType.getAddressBarName() = when (this) {
    AddressType.PICKUP -> "pickup_address_bar"
    AddressType.DROPOFF -> "dropoff_address_bar"
    else -> "N/A"
}


fun AddressType.getAddressKey() = when (this) {
    AddressType.PICKUP -> "pickup"
    AddressType.DROPOFF -> "dropoff"
    else -> "N/A"
}
