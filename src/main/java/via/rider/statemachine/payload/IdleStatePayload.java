/*
 * Payload of the idle state. It wraps a CorePayload that holds the shared map and UI data:
 * markers, camera zoom, map paddings, bottom sheet state, passenger counts, and alert dialog and
 * payment view payloads. It adds idle-only fields: the in-zone flag with its out-of-zone text, a
 * manual-selection whitelist response, a proposal deeplink, and two flags for refreshing favorites
 * and for an active persona change. Most accessors forward to the CorePayload and assume it is
 * non-null. dispose resets the dialog, the payment view, the whitelist and both flags, but leaves
 * markers, zone data and the deeplink in place.
 */
package via.rider.statemachine.payload;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.android.gms.maps.model.LatLng;

import java.util.Map;
import java.util.Objects;

import via.rider.frontend.response.ManualSelectionWhitelistsResponse;
import via.rider.infra.logging.ViaLogger;
import via.rider.interfaces.PaymentPayloadProvider;
import via.rider.interfaces.PayloadProvider;
import via.rider.model.MarkerType;
import via.rider.model.ProposalDeeplinkWrapper;
import via.rider.model.ManualSelectionInactiveDialogDetails;
import via.smvvm.dimensions.DimensionType;
import via.smvvm.payload.AlertDialogPayload;
import via.smvvm.payload.HasAlertDialogPayload;
import via.statemachine.interfaces.IPayloadWithDisposableProperties;

public class IdleStatePayload implements Cloneable, PaymentPayloadProvider, PayloadProvider, IPayloadWithDisposableProperties, HasAlertDialogPayload {
    private static final ViaLogger LOGGER = ViaLogger.getLogger(IdleStatePayload.class);
    /**
     * Can be replaced through setCorePayload or shared with other payloads, as the
     * EditIdleAddressStatePayload copy constructor does. Writes through the forwarding setters are
     * therefore seen by every holder of the same instance.
     */
    private CorePayload mCorePayload;
    private String outOfZoneText;

    /**
     * Defaults to true, so a new payload counts as in zone until setInZone(false) is called.
     */
    private boolean isInZone = true;
    private ManualSelectionInactiveDialogDetails mManualSelectionInactiveDialogDetails;
    private ManualSelectionWhitelistsResponse mWhitelistResponse;
    private ProposalDeeplinkWrapper mProposalDeeplink;

    /**
     * The annotation makes Jackson write this private field. Its accessor shouldRefreshFavorites()
     * does not follow the get/is naming that Jackson looks for.
     */
    @JsonProperty("shouldRefreshFavorites")
    private boolean shouldRefreshFavorites;
    private boolean isActivePersonaChanged = false;

    /**
     * Creates a fresh CorePayload so the forwarding accessors have a target from the start.
     */
    public IdleStatePayload() {
        mCorePayload = new CorePayload();
    }

    public IdleStatePayload clearMarkers() {
        mCorePayload.clearMarkers();
        return this;
    }

    /**
     * The null check covers a core cleared through setCorePayload or passed as null to the
     * one-argument constructor. Only the dialog and payment view are cleared inside the core;
     * markers, zoom and paddings stay.
     */
    @Override
    public void dispose() {
        if (getCorePayload() != null) {
            getCorePayload().setAlertDialogPayload(null);
            getCorePayload().setPaymentViewPayload(null);
        }
        mWhitelistResponse = null;
        isActivePersonaChanged = false;
        shouldRefreshFavorites = false;
    }

    /**
     * getClass must match exactly, so an EditIdleAddressStatePayload never equals a plain
     * IdleStatePayload. Equality covers the in-zone flag, core, out-of-zone text, whitelist and
     * deeplink. Two payloads that differ only in shouldRefreshFavorites or isActivePersonaChanged
     * compare equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;

        if (o == null || getClass() != o.getClass()) return false;

        IdleStatePayload payload = (IdleStatePayload)o;

        return (isInZone != payload.isInZone
                || !Objects.equals(mCorePayload, payload.mCorePayload)
                || !Objects.equals(outOfZoneText, payload.outOfZoneText)
                || !Objects.equals(mWhitelistResponse, payload.mWhitelistResponse)
                || !Objects.equals(mProposalDeeplink, payload.mProposalDeeplink))? false : true;
    }

    @Override
    public int hashCode() {
        return Objects.hash(mCorePayload, outOfZoneText, isInZone, null, mWhitelistResponse, mProposalDeeplink);
    }

    /**
     * Like the other JsonIgnore getters here, this only forwards to the CorePayload, which Jackson
     * already writes through getCorePayload. Ignoring it avoids writing the same value as a second
     * property.
     */
    @Override
    @JsonIgnore
    public AlertDialogPayload getAlertDialogPayload() {
        return getCorePayload().getAlertDialogPayload();
    }

    @JsonIgnore
    public int getBottomSheetState() {
        return getCorePayload().getBottomSheetState();
    }

    @JsonIgnore
    public float getCameraZoomLevel() {
        return mCorePayload.getCameraZoomLevel();
    }

    /**
     * Returns the live instance, not a copy, so changes made through it change this payload.
     */
    @Override
    public CorePayload getCorePayload() {
        return mCorePayload;
    }

    public ManualSelectionInactiveDialogDetails getManualSelectionInactiveDialogDetails() {
        return null;
    }

    @JsonIgnore
    public int getMapPadding(DimensionType dimensionType) {
        return mCorePayload.getMapPadding(dimensionType);
    }

    @JsonIgnore
    public LatLng getMarker(MarkerType markerType) {
        return mCorePayload.getMarker(markerType);
    }

    @JsonIgnore
    public Map<MarkerType, LatLng> getMarkers() {
        return mCorePayload.getMarkers();
    }

    public String getOutOfZoneText() {
        return outOfZoneText;
    }


    @JsonIgnore
    public int getPassengersCount() {
        return mCorePayload.getPassengersCount();
    }

    @Override
    @JsonIgnore
    public PaymentViewPayload getPaymentViewPayload() {
        return getCorePayload().getPaymentViewPayload();
    }

    @JsonIgnore
    public int getPlusOneTypesItemsCount() {
        return mCorePayload.getPlusOneTypesItemsCount();
    }

    public ProposalDeeplinkWrapper getProposalDeeplink() {
        return mProposalDeeplink;
    }

    public ManualSelectionWhitelistsResponse getWhitelistResponsePayload() {
        return mWhitelistResponse;
    }

    public boolean isActivePersonaChanged() {
        return isActivePersonaChanged;
    }

    @JsonIgnore
    public boolean isBottomSheetCollapsed() {
        return getCorePayload().isBottomSheetCollapsed();
    }

    @JsonIgnore
    public boolean isBottomSheetDragging() {
        return getCorePayload().isBottomSheetDragging();
    }

    @JsonIgnore
    public boolean isBottomSheetExpanded() {
        return getCorePayload().isBottomSheetExpanded();
    }

    public boolean isInZone() {
        return isInZone;
    }

    /**
     * Like the other chaining setters, this returns this so several marker or padding updates can
     * be written in one expression.
     */
    public IdleStatePayload removeMarker(MarkerType markerType) {
        mCorePayload.removeMarker(markerType);
        return this;
    }

    public IdleStatePayload setActivePersonaChanged(boolean activePersonaChanged) {
        isActivePersonaChanged = activePersonaChanged;
        return this;
    }

    @Override
    public void setAlertDialogPayload(AlertDialogPayload payload) {
        getCorePayload().setAlertDialogPayload(payload);
    }

    public void setBottomSheetState(int newState) {
        getCorePayload().setBottomSheetState(newState);
    }

    public void setCameraZoomLevel(float zoomLevel) {
        mCorePayload.setCameraZoomLevel(zoomLevel);
    }

    /**
     * Accepts null. After that, every forwarding method except dispose would throw a
     * NullPointerException.
     */
    public void setCorePayload(CorePayload corePayload) {
        mCorePayload = corePayload;
    }

    public IdleStatePayload setInZone(boolean inZone) {
        this.isInZone = inZone;
        return this;
    }

    public void setKeyboardOpen(boolean keyboardOpen) {
        mCorePayload.setKeyboardOpen(keyboardOpen);
    }

    public void setManualSelectionInactiveDialogDetails(ManualSelectionInactiveDialogDetails details) {

    }

    public IdleStatePayload setMapPadding(DimensionType dimensionType, Integer padding) {
        mCorePayload.setMapPadding(dimensionType, padding);
        return this;
    }

    public IdleStatePayload setMapPaddings(Map<DimensionType, Integer> map) {
        mCorePayload.setMapPaddings(map);
        return this;
    }

    public IdleStatePayload setMarker(MarkerType markerType, LatLng latLng) {
        mCorePayload.setMarker(markerType, latLng);
        return this;
    }

    public IdleStatePayload setOutOfZoneText(String outOfZoneText) {
        this.outOfZoneText = outOfZoneText;
        return this;
    }

    public IdleStatePayload setPassengersCount(int passengersCount) {
        mCorePayload.setPassengersCount(passengersCount);
        return this;
    }

    public IdleStatePayload setPlusOneTypesItemsCount(int plusOneTypesItemsCount) {
        mCorePayload.setPlusOneTypesItemsCount(plusOneTypesItemsCount);
        return this;
    }

    public IdleStatePayload setProposalDeeplink(ProposalDeeplinkWrapper proposalDeeplinkWrapper) {
        this.mProposalDeeplink = proposalDeeplinkWrapper;
        return this;
    }

    /**
     * The flag is cleared again by dispose.
     */
    public void setShouldRefreshFavorites(boolean shouldRefreshFavorites) {
        this.shouldRefreshFavorites = shouldRefreshFavorites;
    }

    public void setWhitelistResponse(ManualSelectionWhitelistsResponse responsePayload) {
        mWhitelistResponse = responsePayload;
    }

    public boolean shouldRefreshFavorites() {
        return shouldRefreshFavorites;
    }

    @Override
    public String toString() {
        return "IdleStatePayload{" +
                "mCorePayload=" + mCorePayload +
                ", outOfZoneText='" + outOfZoneText + '\'' +
                ", isInZone=" + isInZone +
                ", mManualSelectionInactiveDialogDetails=" + null +
                ", mWhitelistResponse=" + mWhitelistResponse +
                ", mProposalDeeplink=" + mProposalDeeplink +
                '}';
    }

    /**
     * Keeps the given CorePayload by reference. isInZone still starts as true and the other fields
     * start at null or false.
     */
    public IdleStatePayload(CorePayload corePayload) {
        mCorePayload = corePayload;
    }
}
