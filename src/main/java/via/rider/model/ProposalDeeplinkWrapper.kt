/*
 * Carries a proposal deeplink's pickup, dropoff, passenger, price, ETA and prebooking values as a
 * serializable, cloneable data class, filled field by field from a ProposalDeeplink. The
 * no-argument constructor copies from a freshly built ProposalDeeplink, and isValid decides
 * whether both ends of the trip are usable.
 */
package via.rider.model

import android.text.TextUtils
import com.fasterxml.jackson.annotation.JsonIgnore
import java.io.Serializable
import via.rider.frontend.entity.location.ViaLatLng

/**
 * Holds the payload of a proposal deeplink.
 */
data class ProposalDeeplinkWrapper(
    var pickupAddress: String? = null,
    var pickupLoc: ViaLatLng? = null,
    var dropoffAddress: String? = null,
    var dropoffLoc: ViaLatLng? = null,
    val passengers: Int? = null,
    val currentLocation: Boolean? = null,
    val vendor: String? = null,
    val priceCents: Int? = null,
    val etaMinutes: Double? = null,
    val pickupGeocoded: Boolean? = null,
    val dropoffGeocoded: Boolean? = null,
    val prebookingRequestedTime: Long? = null,
    val prebookingRequestedType: String? = null
) : Serializable, Cloneable {

    /**
     * Creates the wrapper from a [ProposalDeeplink].
     */
    constructor(proposalDeeplink: ProposalDeeplink) : this(
        pickupAddress = proposalDeeplink.origin,
        pickupLoc = proposalDeeplink.originLatLng,
        dropoffAddress = proposalDeeplink.destination,
        dropoffLoc = proposalDeeplink.dropoffLatLng,
        passengers = proposalDeeplink.passengers,
        currentLocation = proposalDeeplink.isCurrentLocation,
        vendor = proposalDeeplink.vendor,
        priceCents = proposalDeeplink.priceCents,
        etaMinutes = proposalDeeplink.etaMinutes,
        pickupGeocoded = proposalDeeplink.isPickupGeocoded,
        dropoffGeocoded = proposalDeeplink.isDropoffGeocoded,
        prebookingRequestedTime = proposalDeeplink.prebookingRequestedTime,
        prebookingRequestedType = proposalDeeplink.prebookingRequestType
    )

    /**
     * Values come from a default-constructed ProposalDeeplink, so the fields take that object's
     * defaults rather than the primary constructor's null defaults.
     */
    constructor() : this(ProposalDeeplink())

    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any {
        // Object.clone gives a shallow field-by-field copy, so pickupLoc and dropoffLoc in the
        // copy refer to the same ViaLatLng objects as the original.
        return super.clone()
    }

    @JsonIgnore
    fun isValid(): Boolean {
        // Pickup counts as set by a non-empty address, a location, or currentLocation being true
        // (null counts as false); dropoff needs a non-empty address or a location. Example:
        // pickupLoc set with dropoffAddress empty and dropoffLoc null gives false.
        return (!TextUtils.isEmpty(pickupAddress) || pickupLoc != null || currentLocation == true) &&
                (!TextUtils.isEmpty(dropoffAddress) || dropoffLoc != null)
    }
}
