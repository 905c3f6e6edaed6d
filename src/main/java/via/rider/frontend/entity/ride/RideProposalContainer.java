/*
 * Bundles one ride proposal with its supplier, announcement, currency, category labels, info text,
 * drop-off ETA and several display flags. Every field is final and set once by the @JsonCreator
 * constructor from snake_case keys. Each getter carries the same key, so writing the object back
 * to JSON reproduces the incoming names. Because it implements Serializable, Java serialization
 * also writes every non-null referenced object, and any of them that is not serializable makes
 * writeObject throw NotSerializableException.
 */
package via.rider.frontend.entity.ride;

import androidx.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

import org.jetbrains.annotations.NotNull;

import via.rider.infra.entity.announcement.Announcement;

public class RideProposalContainer implements Serializable {

    private final ProposalType proposalType;
    private final RideProposal proposal;
    private final RideSupplier rideSupplier;
    private final Announcement announcement;
    /**
     * Read from is_2nd_proposal; as a primitive it is false when the key is absent.
     */
    private final boolean isSecondProposal;
    private final String currency;
    private final String categoryLabel;
    /**
     * Bound to the key is_wav_private, not is_wav.
     */
    private final boolean isWav;
    private final String rideCategoryLabel;
    private final ProposalInfoText proposalInfoText;
    /**
     * Filled from dropoff_eta_info.
     */
    private final DoEtaInfo doEtaInfo;
    private final boolean isAirportExpress;
    private final boolean showPublicTransportWfr;
    private final String callToActionButtonText;
    /**
     * The same key is declared on this field, on the creator parameter and on the getter
     * canShowRoute.
     */
    @JsonProperty("can_show_route")
    private final boolean canShowRoute;

    /**
     * Primitive boolean parameters become false when their key is missing, and object parameters
     * become null. References are stored as passed, so the nested proposal, supplier and
     * announcement are shared with the caller.
     */
    @JsonCreator
    public RideProposalContainer(@JsonProperty("proposal_type") ProposalType proposalType,
                                 @JsonProperty("proposal") RideProposal proposal,
                                 @JsonProperty("ride_supplier") RideSupplier rideSupplier,
                                 @JsonProperty("announcement") Announcement announcement,
                                 @JsonProperty("is_2nd_proposal") boolean isSecondProposal,
                                 @JsonProperty("currency") String currency,
                                 @JsonProperty("category_label") String categoryLabel,
                                 @JsonProperty("is_wav_private") boolean isWav,
                                 @JsonProperty("ride_category_label") String rideCategoryLabel,
                                 @JsonProperty("proposal_info_text") ProposalInfoText infoText,
                                 @JsonProperty("dropoff_eta_info") DoEtaInfo doEtaInfo,
                                 @JsonProperty("is_airport_express") boolean isAirportExpress,
                                 @JsonProperty("show_public_transport_wfr") boolean showPublicTransportWfr,
                                 @JsonProperty("call_to_action_button_text") String callToActionButtonText,
                                 @JsonProperty("can_show_route") boolean canShowRoute) {
        this.proposalType = proposalType;
        this.proposal = proposal;
        this.rideSupplier = rideSupplier;
        this.announcement = announcement;
        this.isSecondProposal = isSecondProposal;
        this.currency = currency;
        this.categoryLabel = categoryLabel;
        this.isWav = isWav;
        this.rideCategoryLabel = rideCategoryLabel;
        this.proposalInfoText = infoText;
        this.doEtaInfo = doEtaInfo;
        this.isAirportExpress = isAirportExpress;
        this.showPublicTransportWfr = showPublicTransportWfr;
        this.callToActionButtonText = callToActionButtonText;
        this.canShowRoute = canShowRoute;
    }

    @JsonProperty("can_show_route")
    public boolean canShowRoute() {
        return canShowRoute;
    }

    @JsonProperty("announcement")
    public Announcement getAnnouncement() {
        return this.announcement;
    }

    /**
     * Null when the response has no call_to_action_button_text.
     */
    @JsonProperty("call_to_action_button_text")
    @Nullable
    public String getCallToActionButtonText() {
        return this.callToActionButtonText;
    }

    @JsonProperty("category_label")
    public String getCategoryLabel() {
        return this.categoryLabel;
    }

    @JsonProperty("currency")
    public String getCurrency() {
        return this.currency;
    }

    @JsonProperty("dropoff_eta_info")
    public DoEtaInfo getDoEtaInfo() {
        return this.doEtaInfo;
    }

    @JsonProperty("proposal")
    public RideProposal getProposal() {
        return this.proposal;
    }

    @JsonProperty("proposal_info_text")
    public ProposalInfoText getProposalInfoText() {
        return this.proposalInfoText;
    }

    @JsonProperty("proposal_type")
    public ProposalType getProposalType() {
        return this.proposalType;
    }

    @JsonProperty("ride_category_label")
    public String getRideCategoryLabel() {
        return this.rideCategoryLabel;
    }

    /**
     * Null when ride_supplier is absent, so callers must check before use.
     */
    @JsonProperty("ride_supplier")
    @Nullable
    public RideSupplier getRideSupplier() {
        return this.rideSupplier;
    }

    @JsonProperty("is_airport_express")
    public boolean isAirportExpress() {
        return isAirportExpress;
    }

    @JsonProperty("is_2nd_proposal")
    public boolean isSecondProposal() {
        return this.isSecondProposal;
    }

    @JsonProperty("show_public_transport_wfr")
    public boolean isShowPublicTransportWfr() {
        return this.showPublicTransportWfr;
    }

    @JsonProperty("is_wav_private")
    public boolean isWav() {
        return this.isWav;
    }

    /**
     * Prints 13 of the 15 fields; callToActionButtonText and canShowRoute do not appear in the
     * text.
     */
    @JsonIgnore
    @Override
    @NotNull
    public String toString() {
        // String fields are quoted, so a null currency prints as currency='null'; nested objects
        // print through their own toString or as null.
        return "RideProposalContainer{" +
                "proposalType=" + proposalType +
                ", proposal=" + proposal +
                ", rideSupplier=" + rideSupplier +
                ", announcement=" + announcement +
                ", isSecondProposal=" + isSecondProposal +
                ", currency='" + currency + '\'' +
                ", categoryLabel='" + categoryLabel + '\'' +
                ", isWav=" + isWav +
                ", rideCategoryLabel='" + rideCategoryLabel + '\'' +
                ", proposalInfoText=" + proposalInfoText +
                ", doEtaInfo=" + doEtaInfo +
                ", isAirportExpress=" + isAirportExpress +
                ", showPublicTransportWfr=" + showPublicTransportWfr +
                '}';
    }
}
