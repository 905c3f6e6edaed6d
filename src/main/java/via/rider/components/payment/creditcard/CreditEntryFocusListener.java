/*
 * Callbacks an entry field uses to ask its host to move focus.
 */
package via.rider.components.payment.creditcard;

public interface CreditEntryFocusListener {
    void advanceFocus(CreditEntryEditText creditEntryEditText);

    void requestEntryFocus(CreditEntryEditText creditEntryEditText);
}
