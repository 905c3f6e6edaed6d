/*
 * Extension checks that classify an AddressType: pre-scheduled dropoffs also count as dropoffs.
 */
package via.rider.features.home_search_screen.viewmodel

import via.rider.model.AddressType

internal fun AddressType.isDropoff() = this == AddressType.DROPOFF || this == AddressType.PRESCHEDULED_DROPOFF

internal fun AddressType.isPickup() = this == AddressType.PICKUP
