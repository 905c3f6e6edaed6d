/*
 * Holds the data that a ride-proposal state of the state machine carries: the chosen proposal,
 * price breakdown, last API error, timer and map flags, zoom modes, payment nonce and expense-code
 * entry. Markers, map paddings, passenger count, the alert dialog and the payment view are not
 * stored here; those calls go to a shared CorePayload, so that object must be set before any of
 * them is used. Most setters return this so calls can be chained, but a few return void. dispose()
 * ends a state's use of the payload by clearing the core's dialog and payment view and lowering
 * two one-shot flags. The delegating accessors carry @JsonIgnore, so Jackson skips them as
 * properties of this class.
 */
package via.rider.statemachine.payload;

import androidx.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.google.android.gms.maps.model.LatLng;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

import via.rider.features.zoom_button.model.type.MultiLegZoomType;
import via.rider.features.zoom_button.model.type.ProposalZoomType;
import via.rider.frontend.entity.payment.NonceDetails;
import via.rider.frontend.entity.ride.RideProposalContainer;
import via.rider.frontend.response.PriceBreakdownResponse;
import via.rider.interfaces.PayloadProvider;
import via.rider.interfaces.PaymentPayloadProvider;
import via.rider.model.BookingFlowStepsLoaderMode;
import via.rider.model.MarkerType;
import via.rider.model.ProposalDeeplinkWrapper;
import via.smvvm.dimensions.DimensionType;
import via.smvvm.payload.AlertDialogPayload;
import via.smvvm.payload.HasAlertDialogPayload;
import via.statemachine.interfaces.IPayloadWithDisposableProperties;

/**
 * The alert-dialog and payment-view accessors required by the implemented interfaces read and
 * write the shared CorePayload rather than fields of this class.
 */
public class ProposalStatePayload implements Cloneable, HasAlertDialogPayload, PaymentPayloadProvider, PayloadProvider, IPayloadWithDisposableProperties {
    private CorePayload mCorePayload;
    /**
     * Boxed so it has three states: null means never set, and it is distinct from the false that
     * dispose() writes.
     */
    private Boolean mIsStartProposalTimer = null;
    private boolean mIsStartZoomChangeTimer;
    private RideProposalContainer mSelectedProposalContainer;
    private Exception mApiError;
    private PriceBreakdownResponse mPriceBreakdownResponse;
    private boolean mPendingMapMove;
    private ProposalDeeplinkWrapper mProposalDeeplink;
    private boolean mIsRebook = false;
    private NonceDetails mNonceDetails;
    private ExpenseCodeEntryPayload mExpenseCodeEntryPayload;
    /**
     * Default zoom modes used until a state sets another one; copies made with the copy
     * constructor keep the source's current modes.
     */
    private ProposalZoomType mProposalZoomType = ProposalZoomType.ORIGIN_DESTINATION;
    private MultiLegZoomType mMultiLegZoomType = MultiLegZoomType.LOCATION;

    private Long mStationArrivalTimestamp = null;
    private BookingFlowStepsLoaderMode mBookingFlowStepsLoaderMode = BookingFlowStepsLoaderMode.NONE;

    private boolean mProposalExpired;

    private boolean mPendingForAssignment = false;

    /**
     * Several payloads can be built on one CorePayload, and marker or padding changes made through
     * any of them are seen by all.
     */
    public ProposalStatePayload(CorePayload corePayload) {
        mCorePayload = corePayload;
    }

    /**
     * Copy elements from another proposalStatePayload, while maintaining references to objects and not
     * duplicating object created.
     *
     * @param payload - The ProposalStatePayload to clone
     */
    public ProposalStatePayload(ProposalStatePayload payload) {
        // Shallow copy: the core payload, proposal container, error, nonce and other objects are
        // shared by reference, not duplicated. So setMarker on the copy also changes the markers
        // seen by the source payload.
        mCorePayload = payload.getCorePayload();
        mIsStartProposalTimer = payload.mIsStartProposalTimer;
        mIsStartZoomChangeTimer = payload.mIsStartZoomChangeTimer;
        mSelectedProposalContainer = payload.mSelectedProposalContainer;
        mApiError = payload.mApiError;
        mPriceBreakdownResponse = payload.mPriceBreakdownResponse;
        mPendingMapMove = payload.mPendingMapMove;
        mProposalDeeplink = payload.mProposalDeeplink;
        mIsRebook = payload.mIsRebook;
        mNonceDetails = payload.mNonceDetails;
        mExpenseCodeEntryPayload = payload.mExpenseCodeEntryPayload;
        mProposalZoomType = payload.mProposalZoomType;
        mMultiLegZoomType = payload.mMultiLegZoomType;
        mStationArrivalTimestamp = payload.mStationArrivalTimestamp;
        mBookingFlowStepsLoaderMode = payload.mBookingFlowStepsLoaderMode;
        mProposalExpired = payload.mProposalExpired;
        mPendingForAssignment = payload.mPendingForAssignment;
    }

    /**
     * Leaves mCorePayload null, so clearMarkers, getMarker, setMapPadding and the other delegating
     * calls throw NullPointerException until setCorePayload is called.
     */
    public ProposalStatePayload() {
    }

    /**
     * Clears the markers of the shared core, and returns this so it can start a chain such as
     * clearMarkers().setMarker(...).
     */
    public ProposalStatePayload clearMarkers() {
        mCorePayload.clearMarkers();
        return this;
    }

    @Override
    public void dispose() {
        // dispose() checks for a missing core payload, unlike the delegating methods, so it can
        // run on a payload built with the no-arg constructor.
        if (getCorePayload() != null) {
            getCorePayload().setAlertDialogPayload(null);
            getCorePayload().setPaymentViewPayload(null);
        }
        // Resets one-shot triggers so a reused payload does not move the map or start the proposal
        // timer again. After this, isStartProposalTimer() returns false rather than null.
        setPendingMapMove(false);
        setIsStartProposalTimer(false);
    }

    /**
     * Get the alertDialog to show for this payload.
     *
     * @return - The alertDialog to show for this payload.
     */
    @Override
    @JsonIgnore
    public AlertDialogPayload getAlertDialogPayload() {
        // Read from the core each time, so a dialog set through another payload that shares the
        // core is returned here too.
        return mCorePayload.getAlertDialogPayload();
    }

    public Exception getApiError() {
        return mApiError;
    }

    public BookingFlowStepsLoaderMode getBookingFlowStepsLoaderMode() {
        return mBookingFlowStepsLoaderMode;
    }

    @Override
    public CorePayload getCorePayload() {
        return mCorePayload;
    }

    public ExpenseCodeEntryPayload getExpenseCodeEntryPayload() {
        return mExpenseCodeEntryPayload;
    }

    @JsonIgnore
    public int getMapPadding(DimensionType marker) {
        // Returns int, so the value the core holds for this dimension is unboxed on return.
        return mCorePayload.getMapPadding(marker);
    }

    @JsonIgnore
    public LatLng getMarker(MarkerType marker) {
        return mCorePayload.getMarker(marker);
    }

    @JsonIgnore
    public Map<MarkerType, LatLng> getMarkers() {
        return mCorePayload.getMarkers();
    }

    public MultiLegZoomType getMultiLegZoomType() {
        return mMultiLegZoomType;
    }

    public NonceDetails getNonceDetails() {
        return mNonceDetails;
    }

    @JsonIgnore
    public int getPassengersCount() {
        return mCorePayload.getPassengersCount();
    }

    @JsonIgnore
    @Override
    public PaymentViewPayload getPaymentViewPayload() {
        // Goes through getCorePayload(), which returns the same field that the other delegating
        // methods use directly.
        return getCorePayload().getPaymentViewPayload();
    }

    public PriceBreakdownResponse getPriceBreakdownResponse() {
        return mPriceBreakdownResponse;
    }

    public ProposalDeeplinkWrapper getProposalDeeplink() {
        return mProposalDeeplink;
    }

    public ProposalZoomType getProposalZoomType() {
        return mProposalZoomType;
    }

    public RideProposalContainer getSelectedProposalContainer() {
        return mSelectedProposalContainer;
    }

    @Nullable
    public Long getStationArrivalTimestamp() {
        return mStationArrivalTimestamp;
    }

    public boolean isPendingForAssignment() {
        return mPendingForAssignment;
    }

    public boolean isPendingMapMove() {
        return mPendingMapMove;
    }

    public boolean isProposalExpired() {
        return mProposalExpired;
    }

    public boolean isRebook() {
        return mIsRebook;
    }

    /**
     * May return null when never set; a caller that assigns the result to a primitive boolean gets
     * a NullPointerException in that case.
     */
    public Boolean isStartProposalTimer() {
        return mIsStartProposalTimer;
    }

    public boolean isStartZoomChangeTimer() {
        return mIsStartZoomChangeTimer;
    }

    /**
     * Removes only this marker type from the core's map and returns this for chaining.
     */
    public ProposalStatePayload removeMarker(MarkerType marker) {
        mCorePayload.removeMarker(marker);
        return this;
    }

    /**
     * Set the alertDialog to show for this payload.
     *
     * @param alertDialogPayload - The alertDialog to show for this payload.
     */
    @Override
    @JsonIgnore
    public void setAlertDialogPayload(AlertDialogPayload alertDialogPayload) {
        mCorePayload.setAlertDialogPayload(alertDialogPayload);
    }

    public ProposalStatePayload setApiError(Exception apiError) {
        mApiError = apiError;
        return this;
    }

    /**
     * Returns void, unlike most setters here, so it cannot be placed in a chain.
     */
    public void setBookingFlowStepsLoaderMode(BookingFlowStepsLoaderMode bookingFlowStepsLoaderMode) {
        mBookingFlowStepsLoaderMode = bookingFlowStepsLoaderMode;
    }

    public ProposalStatePayload setCorePayload(CorePayload corePayload) {
        mCorePayload = corePayload;
        return this;
    }

    public ProposalStatePayload setExpenseCodeEntryPayload(ExpenseCodeEntryPayload expenseCodeEntryPayload) {
        mExpenseCodeEntryPayload = expenseCodeEntryPayload;
        return this;
    }

    public ProposalStatePayload setIsRebook(boolean rebook) {
        mIsRebook = rebook;
        return this;
    }

    /**
     * Passing null puts the flag back into its never-set state; the value is stored under the
     * timer flag whatever the parameter is called.
     */
    public ProposalStatePayload setIsStartProposalTimer(Boolean escapeFromQueueState) {
        mIsStartProposalTimer = escapeFromQueueState;
        return this;
    }

    @JsonIgnore
    public ProposalStatePayload setMapPadding(DimensionType marker, Integer mapPadding) {
        // The Integer is passed to the core unchanged, null included.
        mCorePayload.setMapPadding(marker, mapPadding);
        return this;
    }

    @JsonIgnore
    public ProposalStatePayload setMapPaddings(Map<DimensionType, Integer> mapPaddings) {
        mCorePayload.setMapPaddings(mapPaddings);
        return this;
    }

    @JsonIgnore
    public ProposalStatePayload setMarker(MarkerType marker, LatLng latLng) {
        mCorePayload.setMarker(marker, latLng);
        return this;
    }

    public ProposalStatePayload setMultiLegZoomType(MultiLegZoomType multiLegZoomType) {
        mMultiLegZoomType = multiLegZoomType;
        return this;
    }

    public ProposalStatePayload setNonceDetails(NonceDetails nonceDetails) {
        mNonceDetails = nonceDetails;
        return this;
    }

    @JsonIgnore
    public ProposalStatePayload setPassengersCount(int passengersCount) {
        mCorePayload.setPassengersCount(passengersCount);
        return this;
    }

    /**
     * Returns void and cannot be chained; dispose() does not reset this flag.
     */
    public void setPendingForAssignment(boolean pendingForAssignment) {
        this.mPendingForAssignment = pendingForAssignment;
    }

    public ProposalStatePayload setPendingMapMove(boolean pendingMapMove) {
        mPendingMapMove = pendingMapMove;
        return this;
    }

    public void setPriceBreakdownResponse(PriceBreakdownResponse priceBreakdownResponse) {
        mPriceBreakdownResponse = priceBreakdownResponse;
    }

    public ProposalStatePayload setProposalDeeplink(ProposalDeeplinkWrapper proposalDeeplink) {
        mProposalDeeplink = proposalDeeplink;
        return this;
    }

    public void setProposalExpired(boolean proposalExpired) {
        mProposalExpired = proposalExpired;
    }

    public ProposalStatePayload setProposalZoomType(ProposalZoomType proposalZoomType) {
        mProposalZoomType = proposalZoomType;
        return this;
    }

    /**
     * Passing null clears the current selection.
     */
    public ProposalStatePayload setSelectedProposalContainer(@Nullable RideProposalContainer selectedProposalContainer) {
        mSelectedProposalContainer = selectedProposalContainer;
        return this;
    }

    /**
     * Chainable; dispose() leaves this flag as it is and resets only the map-move and
     * proposal-timer flags.
     */
    public ProposalStatePayload setStartZoomChangeTimer(boolean startZoomChangeTimer) {
        mIsStartZoomChangeTimer = startZoomChangeTimer;
        return this;
    }

    public void setStationArrivalTimestamp(@Nullable Long stationArrivalTimestamp) {
        mStationArrivalTimestamp = stationArrivalTimestamp;
    }

    @NotNull
    @Override
    public String toString() {
        // Builds the text from each listed field's own toString, so the nested core payload's
        // output is included inline.
        return "ProposalStatePayload{" +
                "mCorePayload=" + mCorePayload +
                ", mIsStartProposalTimer=" + mIsStartProposalTimer +
                ", mIsStartZoomChangeTimer=" + mIsStartZoomChangeTimer +
                ", mSelectedProposalContainer=" + mSelectedProposalContainer +
                ", mApiError=" + mApiError +
                ", mPriceBreakdownResponse=" + mPriceBreakdownResponse +
                ", mPendingMapMove=" + mPendingMapMove +
                ", mProposalDeeplink=" + mProposalDeeplink +
                ", mIsRebook=" + mIsRebook +
                ", mNonceDetails=" + mNonceDetails +
                ", mExpenseCodeEntryPayload=" + mExpenseCodeEntryPayload +
                ", mProposalZoomType=" + mProposalZoomType +
                ", mMultiLegZoomType=" + mMultiLegZoomType +
                ", mBookingFlowStepsLoaderMode=" + mBookingFlowStepsLoaderMode +
                ", mProposalExpired=" + mProposalExpired +
                ", mPendingForAssignment=" + mPendingForAssignment +
                '}';
    }
}
