/*
 * Card brands, each pairing a full and a short Android string resource for display; on the wire a
 * brand is written as its ordinal number.
 */
package via.rider.frontend.entity.card;

import androidx.annotation.StringRes;

import com.fasterxml.jackson.annotation.JsonValue;

import ridewithvia.mts.maricopamet.R;

public enum CreditCardType {
    VISA(R.string.cc_visa, R.string.cc_visa),
    MASTER_CARD(R.string.cc_master_card,R.string.cc_master_card),
    /**
     * AMEX is the only brand whose short name resource differs from its full name resource.
     */
    AMEX(R.string.cc_amex, R.string.cc_amex_short),
    DISCOVER(R.string.cc_discover, R.string.cc_discover),
    JCB(R.string.cc_jcb, R.string.cc_jcb),
    ELO(R.string.elo_card, R.string.elo_card);

    private int mCardNameId;
    private int mShortCardNameId;

    CreditCardType(@StringRes int cardNameId, @StringRes int shortCardNameId) {
        mCardNameId = cardNameId;
        mShortCardNameId = shortCardNameId;
    }

    public int getCardNameId() {
        return mCardNameId;
    }

    /**
     * Serialized as the ordinal, so VISA goes out as 0 and ELO as 5; reordering or inserting
     * constants changes the numbers sent.
     */
    @JsonValue
    public int getCardServerName() {
        return this.ordinal();
    }

    public int getShortCardNameId() {
        return mShortCardNameId;
    }
}
