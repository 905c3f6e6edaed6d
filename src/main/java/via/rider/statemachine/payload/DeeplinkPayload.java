/*
 * Holds one ProposalDeeplinkWrapper for the state machine. The value comes from the constructor or
 * the setter and is read back through the getter. Java serialization of this object also
 * serializes the wrapper, so a non-null wrapper must itself be serializable.
 */
package via.rider.statemachine.payload;

import java.io.Serializable;

import org.jetbrains.annotations.NotNull;

import via.rider.model.ProposalDeeplinkWrapper;

public class DeeplinkPayload implements Cloneable, Serializable {

    private ProposalDeeplinkWrapper mProposalDeeplink;

    public DeeplinkPayload(ProposalDeeplinkWrapper proposalDeeplinkWrapper) {
        mProposalDeeplink = proposalDeeplinkWrapper;
    }

    public ProposalDeeplinkWrapper getProposalDeeplink() {
        return mProposalDeeplink;
    }

    public void setProposalDeeplink(ProposalDeeplinkWrapper proposalDeeplinkWrapper) {
        this.mProposalDeeplink = proposalDeeplinkWrapper;
    }

    @NotNull
    @Override
    public String toString() {
        return "DeeplinkPayload{" +
                "mProposalDeeplink=" + mProposalDeeplink +
                '}';
    }

    /**
     * Leaves the deeplink null until setProposalDeeplink is called.
     */
    public DeeplinkPayload() {
    }
}
