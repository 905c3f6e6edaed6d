/*
 * Wraps a map view model as a no-argument function that calls resetPickupOrDropoff on each
 * invocation.
 */
package via.rider.activities

import via.rider.viewmodel.LegacyMapViewModel

internal class MapActivityGetCollectDelegatesClosure9(
    private val receiver: LegacyMapViewModel,
) : () -> kotlin.Unit {
    override fun invoke() {
        receiver.resetPickupOrDropoff()
    }
}
