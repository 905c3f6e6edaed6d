/*
 * Completes a proposal deeplink by filling in whichever pickup or dropoff coordinates or address
 * text is absent. Text-only ends are forward geocoded and coordinate-only ends are reverse
 * geocoded. resolve builds one Completable per needed lookup, and each lookup writes its result
 * straight into the shared wrapper through doOnSuccess. It then merges them and emits that same
 * wrapper once all finish. The two private helpers turn callback-style lookups into Singles and
 * report a missing result as a GeocodeException.
 */
package via.rider.util

import android.content.Context
import com.google.android.gms.maps.model.LatLng
import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.Single
import via.rider.exception.GeocodeException
import via.rider.frontend.entity.location.ViaLatLng
import via.rider.frontend.request.google.GeocodeRequestFactory
import via.rider.model.AddressEntity
import via.rider.model.AddressType
import via.rider.model.ProposalDeeplinkWrapper
import via.rider.util.address.AddressResolverParams
import via.rider.util.address.finder.AddressFinder
import via.rider.util.address.finder.AddressRequest
import via.rider.util.address.finder.FinderOptions

/**
 * resolve mutates the wrapper given here in place; currentLocation is read only when the pickup
 * has neither coordinates nor address.
 */
class ProposalDeeplinkResolver(
    private val context: Context,
    private val proposalDeeplink: ProposalDeeplinkWrapper,
    private val currentLocation: ViaLatLng,
) {

    private fun reverseGeocode(latLng: LatLng, addressType: AddressType): Single<AddressEntity> {
        // Single.create bridges the finder's success and failure callbacks, and a success callback
        // carrying no address is reported as an error rather than left pending.
        return Single.create { emitter ->
            val params = AddressResolverParams(latLng, addressType, false, null)
            AddressFinder(context, FinderOptions(true)).find(
                AddressRequest(params.latLng, params.addressType),
                { addressFindResult ->
                    addressFindResult.address?.let { emitter.onSuccess(it) }
                        ?: emitter.onError(GeocodeException("Failed to turn $latLng into an address", null))
                },
                {
                    emitter.onError(GeocodeException("Failed to turn $latLng into an address", it))
                })
        }
    }

    private fun geocodeAddress(address: String): Single<LatLng> {
        return Single.create { emit ->
            GeocodeRequestFactory(context, address, null)
                .createRequest(
                    {
                        // Only the first geocoded match is used; a null response, an empty result
                        // list or a missing geometry all end in a GeocodeException.
                        val loc = it?.geocodedAddressList?.firstOrNull()?.geometry?.location
                        if (loc != null) {
                            emit.onSuccess(loc.googleStyleLatLng)
                        } else {
                            emit.onError(GeocodeException("Failed to turn $address into lat lng", null))
                        }
                    },
                    {
                        // Request errors are passed on as they are, without being wrapped in a
                        // GeocodeException.
                        emit.onError(it)
                    })
                .send()
        }
    }

    /**
     * Fills in whichever pickup/dropoff location or address is missing by geocoding;
     * a pickup with neither falls back to the current location.
     */
    fun resolve(): Single<ProposalDeeplinkWrapper> {
        // Each entry is one lookup whose side effect fills one field of the wrapper; an empty list
        // means nothing needed filling.
        val lookups = mutableListOf<CompletableSource>()

        // Pickup is skipped only when both coordinates and a non-empty address are present.
        // Example: null coordinates with address "Main St" goes to forward geocoding, while set
        // coordinates with no address goes to reverse geocoding.
        if (proposalDeeplink.pickupLoc == null || proposalDeeplink.pickupAddress.isNullOrEmpty()) {
            val pickup = proposalDeeplink.pickupAddress
            if (proposalDeeplink.pickupLoc == null && !pickup.isNullOrEmpty()) {
                lookups.add(geocodeAddress(proposalDeeplink.pickupAddress!!)
                    .doOnSuccess { proposalDeeplink.pickupLoc = MapGeoUtils.latLngToViaLatLng(it) }
                    .ignoreElement())
            } else if (proposalDeeplink.pickupLoc != null) {
                lookups.add(reverseGeocode(proposalDeeplink.pickupLoc!!.googleStyleLatLng, AddressType.PICKUP)
                    .doOnSuccess { proposalDeeplink.pickupAddress = it.proposalAddress }
                    .ignoreElement())
            } else {
                // The current location is written before the lookup is even subscribed, so the
                // pickup coordinates stay set even if reverse geocoding later fails.
                proposalDeeplink.pickupLoc = currentLocation
                lookups.add(reverseGeocode(currentLocation.googleStyleLatLng, AddressType.PICKUP)
                    .doOnSuccess { proposalDeeplink.pickupAddress = it.proposalAddress }
                    .ignoreElement())
            }
        }
        
        // Unlike pickup, a dropoff with neither coordinates nor address gets no lookup and no
        // fallback, so both stay empty.
        if (proposalDeeplink.dropoffLoc == null || proposalDeeplink.dropoffAddress.isNullOrEmpty()) {
            val dropoff = proposalDeeplink.dropoffAddress
            if (proposalDeeplink.dropoffLoc == null && !dropoff.isNullOrEmpty()) {
                lookups.add(geocodeAddress(proposalDeeplink.dropoffAddress!!).doOnSuccess {
                    proposalDeeplink.dropoffLoc = MapGeoUtils.latLngToViaLatLng(it)
                }.ignoreElement())
            } else if (proposalDeeplink.dropoffLoc != null) {
                lookups.add(reverseGeocode(proposalDeeplink.dropoffLoc!!.googleStyleLatLng, AddressType.DROPOFF)
                    .doOnSuccess { proposalDeeplink.dropoffAddress = it.proposalAddress }
                    .ignoreElement())
            }
        }

        // mergeArray subscribes to all lookups together and fails as soon as any one errors. With
        // no lookups it completes at once, so the wrapper is emitted unchanged.
        return Completable.mergeArray(*lookups.toTypedArray())
            .toSingle { proposalDeeplink }
    }
}
