/*
 * Holds a proposal request's origin and destination as entered locations, the address strings to
 * use for the proposal, and the passenger count, as one Serializable value. Every field is set in
 * the constructor, and only passengers can change afterwards.
 */
package via.rider.model;

import java.io.Serializable;

import via.rider.frontend.entity.location.EnteredLocation;

public class ProposalInfo implements Serializable {
    private EnteredLocation origin;
    private EnteredLocation destination;
    private Integer passengers;
    private String originAddressForProposal;
    private String destinationAddressForProposal;

    /**
     * The originAddress and destinationAddress arguments are stored as the ...ForProposal fields.
     */
    public ProposalInfo(EnteredLocation origin, EnteredLocation destination, Integer passengers,
                        String originAddress, String destinationAddress) {
        this.origin = origin;
        this.destination = destination;
        this.passengers = passengers;
        this.originAddressForProposal = originAddress;
        this.destinationAddressForProposal = destinationAddress;
    }

    public EnteredLocation getDestination() {
        return destination;
    }

    public String getDestinationAddressForProposal() {
        return destinationAddressForProposal;
    }

    public EnteredLocation getOrigin() {
        return origin;
    }

    public String getOriginAddressForProposal() {
        return originAddressForProposal;
    }

    public Integer getPassengers() {
        return passengers;
    }

    /**
     * Passengers is a boxed Integer, so null may be stored and getPassengers may return it.
     */
    public void setPassengers(Integer passengers) {
        this.passengers = passengers;
    }
}
