/*
 * Holds one entry of a proposal list: an optional proposal container with its confirmed flag, plus
 * an optional message, recurrence header and unavailable-provider ride, each tested through a
 * has-method. The no-argument constructor leaves every reference null and confirmed false.
 */
package via.rider.model;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import via.rider.frontend.entity.ride.RideProposalContainer;
import via.rider.frontend.entity.ride.UnavailableProvider;
import via.rider.frontend.entity.ride.recurring.FrequencyHeader;

public class ProposalListItem implements Cloneable {

    private String message;
    private boolean confirmed;
    private FrequencyHeader recurrence;
    private UnavailableProvider ride;
    private RideProposalContainer proposalContainer;

    public ProposalListItem() {
    }

    public ProposalListItem(RideProposalContainer proposalContainer, boolean confirmed) {
        this.proposalContainer = proposalContainer;
        this.confirmed = confirmed;
    }

    /**
     * Makes a shallow copy through Object.clone, so the copy shares the same container, recurrence
     * and ride objects with the original.
     */
    @Override
    public ProposalListItem clone() throws CloneNotSupportedException {
        return (ProposalListItem) super.clone();
    }

    public String getMessage() {
        return message;
    }

    public FrequencyHeader getRecurrence() {
        return recurrence;
    }

    @Nullable
    public RideProposalContainer getProposalContainer() {
        return proposalContainer;
    }

    /**
     * Treats both a null and an empty message as absent, through TextUtils.isEmpty.
     */
    public boolean hasMessage() {
        return !TextUtils.isEmpty(getMessage());
    }

    public boolean hasRecurrence() {
        return getRecurrence() != null;
    }

    public boolean hasRide() {
        return ride != null;
    }

    public void setMessage(String explanation) {
        message = explanation;
    }

    public void setRecurrence(FrequencyHeader recurrence) {
        this.recurrence = recurrence;
    }

    public void setConfirmed(boolean isConfirmed) {
        confirmed = isConfirmed;
    }

    public void setRide(UnavailableProvider ride) {
        this.ride = ride;
    }
}
