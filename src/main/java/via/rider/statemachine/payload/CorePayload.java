/*
 * Holds shared screen state in one mutable object: passenger count, bottom-sheet state,
 * location-button visibility, map paddings per dimension, trip markers per marker type, dialog and
 * payment payloads, keyboard and help flags, camera zoom, and the selected origin and destination
 * suggestions. The two maps are created with the object and changed in place. Setters that touch
 * them, along with the count setters, return this for chaining, while the others return void.
 * equals and hashCode cover nine values and leave out bottom-sheet state, plus-one item count and
 * both selected suggestions.
 */
package via.rider.statemachine.payload;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

import via.rider.model.MarkerType;
import via.rider.model.SerializableSuggestion;
import via.rider.statemachine.AnimatedVisibility;
import via.smvvm.dimensions.DimensionType;
import via.smvvm.payload.AlertDialogPayload;

public class CorePayload {
    /**
     * Starts at 1; values below 1 may be stored but are read back as 1.
     */
    private int mPassengersCount = 1;
    private int mPlusOneTypesItemsCount = 0;
    /**
     * Holds a BottomSheetBehavior state constant, starting collapsed.
     */
    private int mBottomSheetState = BottomSheetBehavior.STATE_COLLAPSED;
    private AnimatedVisibility mCurrentLocationButtonVisibility = AnimatedVisibility.INVISIBLE;
    private Map<DimensionType, Integer> mMapPaddings = new HashMap<>();
    private Map<MarkerType, LatLng> mTripMarkers = new HashMap<>();
    private AlertDialogPayload mAlertDialogPayload;
    private PaymentViewPayload mPaymentViewPayload;
    @JsonProperty("keyboardOpen")
    private boolean mKeyboardOpen;
    @JsonProperty("cameraZoomLevel")
    private float mCameraZoomLevel = 17f;
    private SerializableSuggestion mSelectedOriginSuggestion;
    private SerializableSuggestion mSelectedDestinationSuggestion;
    @JsonProperty("helpSupportActionsVisible")
    private boolean mHelpSupportActionsVisible;

    /**
     * Empties the marker map in place, so a map obtained earlier from getMarkers is emptied too.
     */
    public CorePayload clearMarkers() {
        mTripMarkers.clear();
        return this;
    }

    /**
     * Compares through getters, so stored passenger counts of 0 and 1 are equal because both read
     * as 1. Float.compare treats NaN as equal to NaN, but treats 0.0f and -0.0f as different.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Requires the exact same class, so a subclass instance never equals a plain CorePayload.
        if (o == null || getClass() != o.getClass()) return false;
        CorePayload that = (CorePayload) o;
        return getPassengersCount() == that.getPassengersCount() &&
                isKeyboardOpen() == that.isKeyboardOpen() &&
                Float.compare(that.getCameraZoomLevel(), getCameraZoomLevel()) == 0 &&
                getCurrentLocationButtonVisibility() == that.getCurrentLocationButtonVisibility() &&
                Objects.equals(getMapPaddings(), that.getMapPaddings()) &&
                Objects.equals(getMarkers(), that.getMarkers()) &&
                Objects.equals(getAlertDialogPayload(), that.getAlertDialogPayload()) &&
                Objects.equals(getPaymentViewPayload(), that.getPaymentViewPayload()) &&
                Objects.equals(isHelpSupportActionsVisible(), that.isHelpSupportActionsVisible());
    }

    public AlertDialogPayload getAlertDialogPayload() {
        return mAlertDialogPayload;
    }

    public int getBottomSheetState() {
        return mBottomSheetState;
    }

    @JsonProperty("cameraZoomLevel")
    public float getCameraZoomLevel() {
        return mCameraZoomLevel;
    }

    public AnimatedVisibility getCurrentLocationButtonVisibility() {
        return mCurrentLocationButtonVisibility;
    }

    public int getMapPadding(DimensionType mapPadding) {
        // Returns 0 for a dimension with no entry. A null padding stored under a key passes
        // containsKey and then throws when unboxed to int.
        return mMapPaddings.containsKey(mapPadding) ? mMapPaddings.get(mapPadding) : 0;
    }

    /**
     * Returns the live map, so changes made through it alter this payload and its equality.
     */
    public Map<DimensionType, Integer> getMapPaddings() {
        return mMapPaddings;
    }

    /**
     * Returns null when no marker is set for the type.
     */
    @JsonIgnore
    public LatLng getMarker(MarkerType markerType) {
        return mTripMarkers.get(markerType);
    }

    public Map<MarkerType, LatLng> getMarkers() {
        return mTripMarkers;
    }

    /**
     * Clamps the stored count to at least 1: a stored 0 or -2 reads as 1, and a stored 3 reads as
     * 3.
     */
    public int getPassengersCount() {

        return Math.max(mPassengersCount, 1);
    }

    public PaymentViewPayload getPaymentViewPayload() {
        return mPaymentViewPayload;
    }

    public int getPlusOneTypesItemsCount() {
        return mPlusOneTypesItemsCount;
    }

    public SerializableSuggestion getSelectedDestinationSuggestion() {
        return mSelectedDestinationSuggestion;
    }

    public SerializableSuggestion getSelectedOriginSuggestion() {
        return mSelectedOriginSuggestion;
    }

    @Override
    public int hashCode() {
        // Hashes the passenger count as the getter clamps it, matching equals.
        return Objects.hash(
                getPassengersCount(),
                mCurrentLocationButtonVisibility,
                mMapPaddings,
                mTripMarkers,
                mAlertDialogPayload,
                mPaymentViewPayload,
                mKeyboardOpen,
                mCameraZoomLevel,
                mHelpSupportActionsVisible);
    }

    /**
     * The three bottom-sheet checks compare the stored constant, so at most one is true, and any
     * other sheet state makes all three false.
     */
    public boolean isBottomSheetCollapsed() {
        return getBottomSheetState() == BottomSheetBehavior.STATE_COLLAPSED;
    }

    public boolean isBottomSheetDragging() {
        return getBottomSheetState() == BottomSheetBehavior.STATE_DRAGGING;
    }

    public boolean isBottomSheetExpanded() {
        return getBottomSheetState() == BottomSheetBehavior.STATE_EXPANDED;
    }

    public boolean isHelpSupportActionsVisible() {
        return mHelpSupportActionsVisible;
    }

    @JsonProperty("isKeyboardOpen")
    public boolean isKeyboardOpen() {
        return mKeyboardOpen;
    }

    /**
     * Removing a type with no marker changes nothing.
     */
    public CorePayload removeMarker(MarkerType markerType) {
        mTripMarkers.remove(markerType);
        return this;
    }

    public void setAlertDialogPayload(AlertDialogPayload alertDialogPayload) {
        mAlertDialogPayload = alertDialogPayload;
    }

    public void setBottomSheetState(int bottomSheetState) {
        mBottomSheetState = bottomSheetState;
    }

    public void setCameraZoomLevel(float cameraZoomLevel) {
        mCameraZoomLevel = cameraZoomLevel;
    }

    public void setIsHelpSupportActionsVisible(boolean isHelpSupportActionsVisible) {
        mHelpSupportActionsVisible = isHelpSupportActionsVisible;
    }

    public void setKeyboardOpen(boolean keyboardOpen) {
        mKeyboardOpen = keyboardOpen;
    }

    /**
     * Adds or overwrites one dimension's padding in the live map.
     */
    public CorePayload setMapPadding(DimensionType mapPadding, Integer padding) {
        mMapPaddings.put(mapPadding, padding);
        return this;
    }

    /**
     * Merges instead of replacing: matching keys are overwritten, other stored paddings stay, and
     * a null or empty argument changes nothing. Example: stored {A=10, B=20} merged with {A=5}
     * gives {A=5, B=20}.
     */
    public CorePayload setMapPaddings(Map<DimensionType, Integer> mapPaddings) {
        if (mapPaddings != null && !mapPaddings.isEmpty()) {
            for (DimensionType dimensionType : mapPaddings.keySet()) {
                mMapPaddings.put(dimensionType, mapPaddings.get(dimensionType));
            }
        }
        return this;
    }

    /**
     * Puts or replaces the position for one marker type, so setting the same type twice keeps only
     * the later position.
     */
    public CorePayload setMarker(MarkerType markerType, LatLng latLng) {
        mTripMarkers.put(markerType, latLng);
        return this;
    }

    /**
     * Stores the value as given; the getter, equals and hashCode see it clamped to at least 1,
     * while toString prints the raw value.
     */
    public CorePayload setPassengersCount(int passengersCount) {
        mPassengersCount = passengersCount;
        return this;
    }

    public void setPaymentViewPayload(PaymentViewPayload paymentViewPayload) {
        this.mPaymentViewPayload = paymentViewPayload;
    }

    public CorePayload setPlusOneTypesItemsCount(int plusOneTypesItemsCount) {
        mPlusOneTypesItemsCount = plusOneTypesItemsCount;
        return this;
    }

    public void setSelectedDestinationSuggestion(SerializableSuggestion selectedDestinationSuggestion) {
        mSelectedDestinationSuggestion = selectedDestinationSuggestion;
    }

    public void setSelectedOriginSuggestion(SerializableSuggestion selectedOriginSuggestion) {
        mSelectedOriginSuggestion = selectedOriginSuggestion;
    }

    @NotNull
    @Override
    public String toString() {
        // Prints raw fields, including those equals ignores, so equal payloads can print
        // differently.
        return "CorePayload{" + "' "
                + "mBottomSheetState=" + mBottomSheetState
                + ", mPassengersCount=" + mPassengersCount
                + ", mPlusOneTypesItemsCount=" + mPlusOneTypesItemsCount
                + ", mCurrentLocationButtonVisibility=" + mCurrentLocationButtonVisibility
                + ", mMapPaddings=" + mMapPaddings
                + ", mTripMarkers=" + mTripMarkers
                + ", mAlertDialogPayload=" + mAlertDialogPayload
                + ", mPaymentViewPayload=" + mPaymentViewPayload
                + ", mKeyboardOpen=" + mKeyboardOpen
                + ", mCameraZoomLevel=" + mCameraZoomLevel
                + ", mSelectedOriginSuggestion=" + mSelectedOriginSuggestion
                + ", mSelectedDestinationSuggestion=" +mSelectedDestinationSuggestion
                + ", mHelpSupportActionsVisible=" + mHelpSupportActionsVisible + '}';
    }
}
