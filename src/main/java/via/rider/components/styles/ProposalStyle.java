/*
 * Maps each kind of proposal to the resource ids of its confirm button's text, background drawable
 * and text colour. The enum constants hold these ids, and the getters hand them out unchanged.
 */
package via.rider.components.styles;

import ridewithvia.mts.maricopamet.R;

/**
 * Styles of the proposal screen.
 */
public final class ProposalStyle {

    public enum ConfirmProposalButtonStyle {
        VIA_PROPOSAL(R.string.confirm_proposal_generic,
                R.drawable.btn_book_ride,
                R.color.colorProposalButtonText),

        /**
         * Flex, like the express kind below, uses exactly the same three values as the default.
         */
        FLEX_PROPOSAL(R.string.confirm_proposal_generic,
                R.drawable.btn_book_ride,
                R.color.colorProposalButtonText),

        VIA_EXPRESS_PROPOSAL(R.string.confirm_proposal_generic,
                R.drawable.btn_book_ride,
                R.color.colorProposalButtonText),

        /**
         * The only kind with its own background drawable; it also has its own text colour
         * resource.
         */
        SHARED_TAXI_PROPOSAL(R.string.confirm_proposal_taxi,
                R.drawable.btn_book_ride_st,
                R.color.proposal_btn_text_color),

        PREBOOKED_PROPOSAL(R.string.reserve_ride,
                R.drawable.btn_book_ride,
                R.color.colorProposalButtonText),

        /**
         * Keeps the standard background but sets white text.
         */
        VIA_SHARED_PROPOSAL(R.string.confirm_proposal_shared,
                R.drawable.btn_book_ride,
                R.color.white),

        PUBLIC_TRANSPORT_PROPOSAL(R.string.confirm_proposal_public_transport,
                R.drawable.btn_book_ride,
                R.color.colorProposalButtonText),

        /**
         * Its button carries the show-route text with the default look.
         */
        INTER_MODAL_PROPOSAL(R.string.show_route,
                R.drawable.btn_book_ride,
                R.color.colorProposalButtonText);

        /**
         * These are Android resource ids; the enum only stores and returns them and never resolves
         * them.
         */
        private int textId;
        private int proposalBtnBackgroundId;
        private int textColor;

        ConfirmProposalButtonStyle(int textId, int proposalBtnBackgroundId, int textColor) {
            this.textId = textId;
            this.proposalBtnBackgroundId = proposalBtnBackgroundId;
            this.textColor = textColor;

        }

        public int getProposalButtonBackgroundId() {
            return proposalBtnBackgroundId;
        }

        public int getTextColor() {
            return textColor;
        }

        public int getTextId() {
            return textId;
        }
    }
}
