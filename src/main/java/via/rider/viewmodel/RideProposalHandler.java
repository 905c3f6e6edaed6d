/*
 * Turns a ProposalResponse into the rows of a proposal list and picks the default proposal.
 * Implementers receive the result through onProposalsReady and may override onProposalItemsBuilt.
 * handleProposalResponse normalizes the proposals, records the first expiry it sees and wraps each
 * container as a row. buildProposalList then adds the extra rows, marks the default row and fills
 * in one missing expiry. The optional callback fires only when the response has neither proposals
 * nor unavailable providers.
 */
package via.rider.viewmodel;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import via.rider.frontend.entity.ride.ProposalType;
import via.rider.frontend.entity.ride.RideProposal;
import via.rider.frontend.entity.ride.RideProposalContainer;
import via.rider.frontend.entity.ride.RideSupplier;
import via.rider.frontend.entity.ride.UnavailableProvider;
import via.rider.frontend.entity.ride.recurring.FrequencyHeader;
import via.rider.frontend.response.ProposalResponse;
import via.rider.infra.logging.ViaLogger;
import via.rider.infra.utils.ListUtils;
import via.rider.infra.utils.ObjectUtils;
import via.rider.model.ProposalListItem;

public interface RideProposalHandler {

    ViaLogger logger = ViaLogger.getLogger(RideProposalHandler.class);

    default void handleProposalResponse(@Nullable ProposalResponse proposalResponse,
                                        @Nullable ProposalCallback callback) {
        // A null response does nothing: neither the callback nor onProposalsReady is called.
        if (proposalResponse != null){
            Map<Long, RideProposalContainer> proposalsMap = new HashMap<>();

            List<RideProposalContainer> filteredContainerProposalList
                    = new ArrayList<>();
            List<RideProposalContainer> filteredPrivateContainerProposalList = new ArrayList<>();

            List<RideProposalContainer> proposalsList = proposalResponse.getProposals();
            // A response that carries only a single proposal is wrapped as one IMMEDIATE,
            // VIA-supplied container, so the rest of the flow handles a list either way.
            if (ListUtils.isEmpty(proposalsList) && proposalResponse.getProposal() != null) {
                proposalsList = new ArrayList<>();
                RideProposal proposal = proposalResponse.getProposal();
                proposalsList.add(
                        new RideProposalContainer(
                                ProposalType.IMMEDIATE,
                                proposal, RideSupplier.VIA, null, false,
                                proposalResponse.getCurrencyCode(), null, false, proposal.getRideCategoryLabel(),
                                null, null, false, false, null,
                                proposal.canShowRoute()
                        )
                );
            }

            // Nothing to show, so the callback, if given, signals completion and onProposalsReady
            // is skipped.
            if (ListUtils.isEmpty(proposalsList) && ListUtils.isEmpty(proposalResponse.getUnavailableProviders())) {
                if (callback != null){
                    callback.onComplete();
                }
                return;
            }

            Double timeToExpiry = null;
            if (!ListUtils.isEmpty(proposalsList)) {
                for (int i = 0; i < proposalsList.size(); i++) {
                    RideProposalContainer entity = proposalsList.get(i);
                    RideProposal proposal = entity.getProposal();
                    proposalsMap.put(proposal.getProposalId(), entity);
                    if (proposalsList.get(i).getRideSupplier() == RideSupplier.VIA_PRIVATE) {
                        filteredPrivateContainerProposalList.add(proposalsList.get(i));
                    } else {
                        filteredContainerProposalList.add(proposalsList.get(i));
                    }

                    // keep the first expiry found as the default for proposals without one
                    if (timeToExpiry == null) {
                        if (proposal.getTimeToExpiry() != null) {
                            timeToExpiry = proposal.getTimeToExpiry();
                        }
                    }
                }
            } else {
                // Reached when only unavailable providers exist; the empty list keeps fromIterable
                // from receiving null.
                proposalsList = new ArrayList<>();
            }

            // E.g. expiries null, 30.0, null across three proposals give a default of 30.0, which
            // buildProposalList later assigns only to the first of those proposals.
            final Double defaultTimeToExpiry = timeToExpiry;

            // With no scheduler involved, fromIterable and toList run synchronously inside
            // subscribe, so buildProposalList finishes before dispose is called and before this
            // method returns.
            Observable.fromIterable(proposalsList).map(RideProposalHandler::wrapContainer).toList().subscribe(list -> {

                buildProposalList(proposalResponse, defaultTimeToExpiry, list);

            }).dispose();
        }
    }

    /**
     * Receives the wrapped proposal rows before the extra rows are added; it gets the same list
     * object that buildProposalList then changes, so a kept reference later shows those rows too.
     */
    default void onProposalItemsBuilt(@NonNull List<ProposalListItem> proposalList){

    }

    /**
     * Receives the chosen default container; it is nullable for the case where no regular proposal
     * row exists.
     */
    void onProposalsReady(@Nullable RideProposalContainer defaultProposal);

    private void buildProposalList(ProposalResponse proposalResponse, Double defaultTimeToExpiry, List<ProposalListItem> list) throws Exception {

        onProposalItemsBuilt(list);

        List<UnavailableProvider> unavailableProviders = proposalResponse.getUnavailableProviders();
        if (unavailableProviders != null && !unavailableProviders.isEmpty()) {
            // Each unavailable provider becomes a row marked through setRide, which keeps it out
            // of the default choice below.
            for (UnavailableProvider entity : unavailableProviders) {
                ProposalListItem item = new ProposalListItem();
                item.setRide(entity);
                list.add(item);
            }
        }

        FrequencyHeader recurringHeader = proposalResponse.getFrequencyHeader();
        if (recurringHeader != null) {
            ProposalListItem item = new ProposalListItem();
            item.setRecurrence(recurringHeader);
            // Index 0 puts the recurrence header before every proposal row, giving the final
            // order: header, proposals, unavailable providers, disclaimer.
            list.add(0, item);
        }

        String costDisclaimer = proposalResponse.getCostDisclaimer();
        if (!TextUtils.isEmpty(costDisclaimer)) {
            ProposalListItem item = new ProposalListItem();
            item.setMessage(costDisclaimer);
            list.add(item);
        }

        // the first regular proposal item becomes the selected default
        ProposalListItem defaultItem = null;
        // A regular row is neither an unavailable provider, a message nor a recurrence header, so
        // it is the first wrapped proposal; only that row is set confirmed.
        if (list.size() > 0) {
            for (ProposalListItem item : list){
                if (item != null && !item.hasRide() && !item.hasMessage() && !item.hasRecurrence()){
                    item.setConfirmed(true);
                    defaultItem = item;
                    break;
                }
            }
        }

        final ProposalListItem finalDefaultItem = defaultItem;

        // finalDefaultItem is null when every row is an extra row; the lookup runs through
        // resolveOrNull, and its result is what onProposalsReady receives.
        RideProposalContainer defaultProposal = ObjectUtils.resolveOrNull(() -> containerOf(finalDefaultItem));

        // only the first proposal without an expiry receives the default one
        if (defaultTimeToExpiry != null && !ListUtils.isEmpty(list)) {
            for (ProposalListItem entity : list) {
                RideProposal proposal = ObjectUtils.resolveOrNull(() -> proposalOf(entity));
                if (proposal != null) {
                    if (proposal.getTimeToExpiry() == null) {
                        proposal.setTimeToExpiry(defaultTimeToExpiry);
                        break;
                    }
                }
            }
        }

        // Called last, after the missing expiry has been filled in.
        onProposalsReady(defaultProposal);
    }

    private static RideProposalContainer containerOf(ProposalListItem it) {
        return it.getProposalContainer();
    }

    /**
     * Wraps each container as a row; only the default row is later marked with setConfirmed(true).
     */
    private static ProposalListItem wrapContainer(RideProposalContainer it) throws Exception {
        return new ProposalListItem(it, false);
    }

    private static RideProposal proposalOf(ProposalListItem item) {
        return item.getProposalContainer().getProposal();
    }

    @FunctionalInterface
    interface ProposalCallback {
        /**
         * Used only on the empty-response path.
         */
        void onComplete();
    }
}
