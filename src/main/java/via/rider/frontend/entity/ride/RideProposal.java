/*
 * Represents one ride offer from the server: its ids, expiry timing, display flags, labels and the
 * RideInfo with the ride's details. Jackson fills it through the annotated constructor, and the
 * annotated getters write the same keys back out. Three values can change after parsing: the
 * proposal type, the time to expiry and the scheduled-rides flag, each through its own setter. The
 * flag is never read from JSON.
 */
package via.rider.frontend.entity.ride;

import androidx.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

import via.rider.features.proposal.model.ProposalId;

/**
 * Serializable covers the nested RideInfo and the other field types, so they must be serializable
 * too.
 */
public class RideProposal implements Serializable {

    /*
    proposal_id (int): internal id for this proposal.
    prescheduled_ride_id (int) The prescheduled ride id that this proposal is for
    ride_info (RideInfo): ride details of this proposal.
    issue_ts (float): timestamp at which this proposal was issued.
    expiry_ts (float): timestamp at which this proposal expires.
    time_to_expiry (float): time left until this proposal expires.
    is_shared_taxi_beta(boolean) : Display Beta badge indication, when it isn't there is no badge
    is_qr_badge_displayed(boolean) : whether to show QR code badge on the boarding pass
    type: the proposal type.
    description_label(str): description label for the ride proposal
     */

    protected final Long proposalId;

    private final Long prescheduledRideId;

    /**
     * The UUID and the numeric proposalId are combined by getProposalIdContainer.
     */
    private final String proposalUUID;

    protected final RideInfo rideInfo;

    protected final  Double issueTime;

    protected final Double expiryTime;

    /**
     * This field is not final because setTimeToExpiry can overwrite it. It is not recomputed from
     * issueTime or expiryTime.
     */
    protected Double timeToExpiry;

    /**
     * With NON_NULL inclusion, a null value is left out of the serialized output rather than
     * written as a JSON null.
     */
    @JsonInclude(JsonInclude.Include.NON_NULL)
    protected final Boolean isSharedTaxiBeta;

    @JsonInclude(JsonInclude.Include.NON_NULL)
    protected final Boolean isNew;

    /**
     * The key is declared on both the field and the getter so that both map to is_highway.
     */
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty(value = "is_highway")
    protected final Boolean isHighWay;

    @JsonInclude(JsonInclude.Include.NON_NULL)
    protected final String mDescriptionLabel;

    private final boolean isLowEmission;

    private final boolean mIsQrBadgeDisplayed;

    private String mProposalType;

    private final DoEtaInfo doEtaInfo;

    private final String rideCategoryLabel;

    /**
     * This flag has no constructor argument, so it starts false. Only setScheduledRidesProposal
     * changes it.
     */
    private boolean isScheduledRidesProposal;

    private final RideSupplier rideSupplier;

    private final String callToActionButtonText;

    private final boolean showPublicTransportWfr;

    private final String currency;

    /**
     * The getter canShowRoute lacks a get or is prefix, so the annotations are what bind this
     * value to can_show_route.
     */
    @JsonProperty(value = "can_show_route")
    private final boolean canShowRoute;

    /**
     * Absent primitive booleans arrive as false. The boxed Boolean arguments stay null, and the
     * getters decide how that null is read.
     */
    @JsonCreator
    public RideProposal(@JsonProperty("proposal_id") Long proposalId,
                        @JsonProperty("prescheduled_ride_id") Long prescheduledRideId,
                        @JsonProperty("proposal_uuid") String proposalUUID,
                        @JsonProperty("ride_info") RideInfo rideInfo,
                        @JsonProperty("issue_ts") Double issueTime,
                        @JsonProperty("expiry_ts") Double expiryTime,
                        @JsonProperty("time_to_expiry") Double timeToExpiry,
                        @JsonProperty("is_shared_taxi_beta") Boolean isSharedTaxiBeta,
                        @JsonProperty("is_new") Boolean isNew,
                        @JsonProperty("is_highway") Boolean isHighWay,
                        @JsonProperty("description_label") String mDescriptionLabel,
                        @JsonProperty("is_low_emission") boolean isLowEmission,
                        @JsonProperty("is_qr_badge_displayed") boolean isQrBadgeDisplayed,
                        @JsonProperty("type") String mProposalType,
                        @JsonProperty("dropoff_eta_info") DoEtaInfo doEtaInfo,
                        @JsonProperty("ride_category_label") String rideCategoryLabel,
                        @JsonProperty("ride_supplier") RideSupplier rideSupplier,
                        @JsonProperty("call_to_action_button_text") String callToActionButtonText,
                        @JsonProperty("show_public_transport_wfr") boolean showPublicTransportWfr,
                        @JsonProperty("currency") String currency,
                        @JsonProperty("can_show_route") boolean canShowRoute) {
        this.proposalId = proposalId;
        this.prescheduledRideId = prescheduledRideId;
        this.proposalUUID = proposalUUID;
        this.rideInfo = rideInfo;
        this.issueTime = issueTime;
        this.expiryTime = expiryTime;
        this.timeToExpiry = timeToExpiry;
        this.isSharedTaxiBeta = isSharedTaxiBeta;
        this.isNew = isNew;
        this.isHighWay = isHighWay;
        this.mDescriptionLabel = mDescriptionLabel;
        this.isLowEmission = isLowEmission;
        this.mIsQrBadgeDisplayed = isQrBadgeDisplayed;
        this.mProposalType = mProposalType;
        this.doEtaInfo = doEtaInfo;
        this.rideCategoryLabel = rideCategoryLabel;
        this.rideSupplier = rideSupplier;
        this.showPublicTransportWfr = showPublicTransportWfr;
        this.callToActionButtonText = callToActionButtonText;
        this.currency = currency;
        this.canShowRoute = canShowRoute;
    }

    @JsonProperty(value = "proposal_id")
    public Long getProposalId(){ return proposalId; }

    @Nullable
    @JsonProperty(value = "prescheduled_ride_id")
    public Long getPrescheduledRideId(){ return prescheduledRideId; }

    @Nullable
    @JsonProperty(value = "proposal_uuid")
    public String getProposalUUID(){ return proposalUUID; }

    /**
     * Builds a new ProposalId on every call from the current UUID and numeric id. Either part may
     * be null; for example, a proposal with only proposal_id 42 gives a ProposalId(null, 42).
     */
    public ProposalId getProposalIdContainer(){
        return new ProposalId(proposalUUID, proposalId);
    }

    @JsonProperty(value = "ride_info")
    public RideInfo getRideInfo(){ return rideInfo;}

    @JsonProperty(value = "issue_ts")
    public Double getIssueTime(){return issueTime;}

    @JsonProperty(value = "expiry_ts")
    public Double getExpiryTime() {return expiryTime;}

    @JsonProperty(value = "time_to_expiry")
    public Double getTimeToExpiry(){ return timeToExpiry;}

    /**
     * This getter collapses the boxed value: null gives false, FALSE gives false, and only TRUE
     * gives true.
     */
    @JsonProperty(value = "is_shared_taxi_beta")
    public boolean isSharedTaxiBeta() {return isSharedTaxiBeta != null && isSharedTaxiBeta;}

    @JsonProperty(value = "is_low_emission")
    public boolean isLowEmission() { return isLowEmission;}

    @JsonProperty(value = "is_qr_badge_displayed")
    public boolean isQrBadgeDisplayed() { return mIsQrBadgeDisplayed; }

    @JsonProperty(value = "type")
    @Nullable
    public String getProposalType() { return mProposalType; }

    @JsonProperty(value = "dropoff_eta_info")
    public DoEtaInfo getDoEtaInfo() { return doEtaInfo; }

    /**
     * This getter uses the same null-to-false rule as isSharedTaxiBeta, so a missing or null
     * is_new reads as false.
     */
    @JsonProperty(value = "is_new")
    public boolean isNew() {return isNew != null && isNew; }

    @JsonProperty(value = "description_label")
    public String getDescriptionLabel() {return mDescriptionLabel;}

    /**
     * Unlike the other Boolean getters, this returns the raw Boolean, which may be null. Assigning
     * it to a boolean without a check throws NullPointerException.
     */
    @JsonProperty(value = "is_highway")
    public Boolean isHighWay() {return isHighWay;}

    @JsonProperty(value = "ride_category_label")
    public String getRideCategoryLabel() {return rideCategoryLabel;}

    public boolean isScheduledRidesProposal() { return isScheduledRidesProposal; }

    @JsonProperty(value = "ride_supplier")
    @Nullable
    public RideSupplier getRideSupplier() { return rideSupplier; }
    
    @JsonProperty("call_to_action_button_text")
    @Nullable
    public String getCallToActionButtonText() { return callToActionButtonText; }

    @JsonProperty(value = "show_public_transport_wfr")
    public boolean isShowPublicTransportWfr() { return showPublicTransportWfr; }

    @JsonProperty(value = "currency")
    public String getCurrency() { return currency; }

    @JsonProperty(value = "can_show_route")
    public boolean canShowRoute() { return canShowRoute; }

    /**
     * Overrides the type parsed from the type key. getProposalType then returns the new value.
     */
    public void setProposalType(String proposalType) { mProposalType = proposalType; }

    /**
     * Replaces the parsed expiry countdown without touching issueTime or expiryTime.
     */
    public void setTimeToExpiry(Double timeToExpiry){ this.timeToExpiry = timeToExpiry;}

    public void setScheduledRidesProposal(boolean scheduledRidesProposal) { isScheduledRidesProposal = scheduledRidesProposal;}
}
