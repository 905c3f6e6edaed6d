/*
 * Builds a card entry form with four fields (number, expiry, CVV and an optional postal code) on
 * one inflated layout, and writes edits into the single CreditCardForm held in creditCard. Each
 * field reports its text to onAfterTextChanged. That method stores the value in the form, rewrites
 * the field with the form's formatted value, moves focus to the next field still needing input,
 * and notifies the CardInfoListener. Every focus move goes through requestEntryFocus. Several
 * focus rules read the postal row's visibility, so setZipCodeVisible keeps that visibility and the
 * form's postal requirement in step. Scanned results are applied by setting field text, so they
 * take the same path.
 */
package via.rider.components.payment.creditcard;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.braintreepayments.cardform.utils.CardType;

import io.card.payment.CreditCard;

import java.util.Arrays;
import java.util.List;

import ridewithvia.mts.maricopamet.R;

import via.rider.components.CustomButton;
import via.rider.components.CustomTextView;
import via.rider.components.EmptyTextWatcher;
import via.rider.frontend.entity.payment.PaymentMethodInfo;
import via.rider.infra.utils.AccessibilityUtils;
import via.rider.infra.utils.KeyboardUtils;
import via.rider.interfaces.payments.VoidCallback;

public class CreditCardEntryView extends LinearLayout implements CreditEntryFocusListener, CreditEntryEditText.AfterTextChangeListener {
    private View cardNumberLabel;
    private View cvvLabel;
    private CustomTextView expDateLabel;
    /**
     * Fixed order: number, expiry, CVV, postal code. Used to install delegates, to answer hasFocus
     * and to share one focus-change listener.
     */
    private List<CreditEntryEditText> entryFields;
    /**
     * May be null; both places that notify it check it first.
     */
    private CardInfoListener cardFilledListener;
    private CreditEntryEditText cardNumberEntry;
    private CreditEntryEditText cvvEntry;
    private CreditEntryEditText expDateEntry;
    private CreditEntryEditText zipEntry;
    private LinearLayout zipContainer;
    private CustomButton scanCardButton;
    final int fixedValue = 2;
    /**
     * The one parsed-card state shared by all handlers. getCreditCard returns this same instance,
     * and the listener receives it after each processed edit.
     */
    private CreditCardForm creditCard = new CreditCardForm();
    /**
     * Installed on the number, expiry and CVV fields in initViews. setOnEditListenerToCvv can
     * replace the CVV one, and the postal field gets none here.
     */
    TextView.OnEditorActionListener editorActionListener = (view, actionId, event) -> isSubmitAction(view, actionId, event);
    private View zipLabel;

    /**
     * Host callbacks: onCardInfoChanged runs at the end of each onAfterTextChanged, and
     * onEntryInvalid runs just before a field shakes.
     */
    public interface CardInfoListener {
        void onCardInfoChanged(CreditCardForm creditCard);

        void onEntryInvalid();
    }

    /**
     * The only constructor; it passes no attributes or styles on to initViews.
     */
    public CreditCardEntryView(Context context) {
        super(context);
        initViews(context, null, 0, 0);
    }

    /**
     * Every lookup must come before the listener, hint and delegate setup, because those calls use
     * the found fields. The postal field is capped at 8 characters.
     */
    private void initViews(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        View.inflate(context, R.layout.custom_credit_card_entry, this);
        this.cardNumberEntry = (CreditEntryEditText) findViewById(R.id.custom_card_number_tv);
        this.scanCardButton = (CustomButton) findViewById(R.id.btnScanCard);
        this.expDateEntry = (CreditEntryEditText) findViewById(R.id.custom_exp_date_tv);
        this.cvvEntry = (CreditEntryEditText) findViewById(R.id.custom_security_tv);
        this.cardNumberLabel = findViewById(R.id.tvLabelCreditCardNumber);
        this.expDateLabel = (CustomTextView) findViewById(R.id.tvLabelExpirationDate);
        this.cvvLabel = findViewById(R.id.tvLabelCVV);
        this.zipLabel = findViewById(R.id.tvLabelZipCode);
        this.zipEntry = (CreditEntryEditText) findViewById(R.id.custom_zip_tv);
        this.zipContainer = (LinearLayout) findViewById(R.id.llCcZipCodeContainer);
        this.cardNumberEntry.setAfterTextChangeListener(this);
        this.expDateEntry.setAfterTextChangeListener(this);
        this.cvvEntry.setAfterTextChangeListener(this);
        this.zipEntry.setAfterTextChangeListener(this);
        this.zipEntry.setMaxLength(8);
        updateCardNumberHint();
        this.expDateEntry.setHint(R.string.credit_card_expire);
        this.cvvEntry.setHint(R.string.credit_card_cvv);
        this.zipEntry.setHint(R.string.zip_code);
        setExpDateAccessibility(context);
        this.entryFields = Arrays.asList(this.cardNumberEntry, this.expDateEntry, this.cvvEntry, this.zipEntry);
        setDelegates();
        this.cardNumberEntry.setOnEditorActionListener(this.editorActionListener);
        this.expDateEntry.setOnEditorActionListener(this.editorActionListener);
        this.cvvEntry.setOnEditorActionListener(this.editorActionListener);
    }

    /**
     * Starts with a delegate that reports only the expiration-date label. On each text change it
     * installs a new delegate whose node text is the label, plus a space and the field's text when
     * that change inserted characters. Example: typing one character gives count 1, so the label
     * and the text are read; a deletion gives count 0, so only the label is read.
     */
    private void setExpDateAccessibility(final Context context) {
        this.expDateEntry.addTextChangedListener(new EmptyTextWatcher() {
            @Override // via.rider.components.EmptyTextWatcher, android.text.TextWatcher
            public void onTextChanged(CharSequence s, int start, int before, final int count) {
                EmptyTextWatcher.super.onTextChanged(s, start, before, count);
                ViewCompat.setAccessibilityDelegate(CreditCardEntryView.this.expDateEntry, new AccessibilityDelegateCompat() {
                    @Override // androidx.core.view.AccessibilityDelegateCompat
                    public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                        super.onInitializeAccessibilityNodeInfo(host, info);
                        StringBuilder builder = new StringBuilder();
                        builder.append(context.getString(R.string.expiration_date));
                        if (count > 0) {
                            builder.append(" ");
                            builder.append(info.getText());
                        }
                        info.setText(builder);
                    }
                });
            }
        });
        ViewCompat.setAccessibilityDelegate(this.expDateEntry, new AccessibilityDelegateCompat() {
            @Override // androidx.core.view.AccessibilityDelegateCompat
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                StringBuilder builder = new StringBuilder();
                builder.append(context.getString(R.string.expiration_date));
                info.setText(builder);
            }
        });
    }

    /**
     * Makes this view the delegate of every entry field, so the fields call back into advanceFocus
     * and requestEntryFocus.
     */
    private void setDelegates() {
        for (CreditEntryEditText field : this.entryFields) {
            field.setDelegate(this);
        }
    }

    /**
     * Steps focus one field back: expiry to number, CVV to expiry, and postal code to CVV, but
     * only while the postal row is visible (0 is View.VISIBLE). The number field has no earlier
     * field, so nothing happens for it. Fields are matched by content description, not by
     * identity.
     */
    @Override // via.rider.components.payment.creditcard.CreditEntryFocusListener
    public void advanceFocus(CreditEntryEditText currentEditText) {
        if (currentEditText.hasSameContentDescription(this.expDateEntry)) {
            requestEntryFocus(this.cardNumberEntry);
        } else if (currentEditText.hasSameContentDescription(this.cvvEntry)) {
            requestEntryFocus(this.expDateEntry);
        } else if (this.zipContainer.getVisibility() == 0 && currentEditText.hasSameContentDescription(this.zipEntry)) {
            requestEntryFocus(this.cvvEntry);
        }
    }

    @Override // via.rider.components.payment.creditcard.CreditEntryEditText.AfterTextChangeListener
    public void onAfterTextChanged(CreditEntryEditText entry, Editable text, boolean comingFromDelete) {
        CreditFormField formField = null;
        if (entry.hasSameContentDescription(this.cardNumberEntry)) {
            formField = this.creditCard.setCardNumber(text.toString());
            if (formField.isValid()) {
                focusFirstIncompleteField();
            }
        } else if (entry.hasSameContentDescription(this.expDateEntry)) {
            formField = this.creditCard.setExpiration(text.toString(), comingFromDelete);
            if (formField.isValid()) {
                focusCvvIfNeeded();
            } else if (formField.getValue().length() < formField.toString().length()) {
                showInvalidEntry(entry);
            }
        } else if (entry.hasSameContentDescription(this.cvvEntry)) {
            formField = this.creditCard.setCvv(text.toString());
            if (formField.isValid()) {
                focusZipIfVisible(false);
            }
        } else if (this.zipContainer.getVisibility() == 0 && entry.hasSameContentDescription(this.zipEntry)) {
            formField = this.creditCard.setPostalCode(text.toString());
            if (formField.isValid()) {
                focusAfterCardNumber();
            }
        }
        // Replace the text with the formatted value and put the cursor back after the edited character
        if (text.length() > 0) {
            // Example: typing '5' so the cursor ends at 3 gives oldSelectionStart 2 and activeChar
            // '5'. If formatting puts a separator before it, the '5' is found at index 3 and the
            // cursor goes to 4. Starting the search at oldSelectionStart skips earlier copies of
            // the same digit.
            int oldSelectionStart = 0;
            if (entry.getSelectionStart() > 0) {
                oldSelectionStart = entry.getSelectionStart() - 1;
            }
            char activeChar = text.charAt(oldSelectionStart);
            String newValue = formField.getValue();
            text.clear();
            text.append((CharSequence) newValue);
            // Repositioning is skipped only when the formatted value is longer than
            // formField.toString() and ends with "/". In that case the cursor stays where append
            // left it, past the slash.
            if (formField.toString().length() >= newValue.length() || !newValue.endsWith("/")) {
                for (int i = 0; i < text.length(); i++) {
                    if (text.charAt(i) == activeChar && i >= oldSelectionStart) {
                        entry.setSelection(i + 1);
                        break;
                    }
                }
            }
        }
        // The card type can change as digits are typed, so the length limits and the brand icon
        // are refreshed after each edit.
        updateCardFormatting(this.creditCard.getCardType());
        // Shakes a field whose value became empty and is not valid. Skipped when no branch
        // matched.
        if (formField != null && formField.isEmpty() && !formField.isValid()) {
            showInvalidEntry(entry);
        }
        if (this.cardFilledListener != null) {
            this.cardFilledListener.onCardInfoChanged(this.creditCard);
        }
    }

    @Override // via.rider.components.payment.creditcard.CreditEntryFocusListener
    public void requestEntryFocus(CreditEntryEditText editText) {
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        editText.setFocusableInTouchMode(false);
        if (editText.hasSameContentDescription(this.cvvEntry)) {
            this.cvvEntry.setMaxLength(this.creditCard.getCardType().getSecurityCodeLength());
        }
    }

    public CardInfoListener getCardInfoFilledListener() {
        return this.cardFilledListener;
    }

    public CreditCardForm getCreditCard() {
        return this.creditCard;
    }

    /**
     * Commuter-benefit prefixes, set through setCommuterBenefitBins, take precedence over the
     * brand. Maestro and Mastercard share one icon, and any other type falls back to the default
     * icon.
     */
    public int getImage() {
        if (this.creditCard.hasAllowedPrefix()) {
            return R.drawable.ic_card_cb_dark;
        }
        switch (this.creditCard.getCardType()) {
            case JCB:
                return R.drawable.ic_card_jcb_dark;
            case MAESTRO:
            case MASTERCARD:
                return R.drawable.ic_card_master_dark;
            case DISCOVER:
                return R.drawable.ic_card_discover_dark;
            case VISA:
                return R.drawable.ic_card_visa_dark;
            case AMEX:
                return R.drawable.ic_card_amex_dark;
            default:
                return R.drawable.ic_card_default_dark;
        }
    }

    /**
     * Does nothing while the number field is disabled; otherwise it focuses that field and forces
     * the keyboard open.
     */
    public void focusCardNumber() {
        if (this.cardNumberEntry.isEnabled()) {
            requestEntryFocus(this.cardNumberEntry);
            KeyboardUtils.forceShowKeyboard(this.cardNumberEntry, getContext());
        }
    }

    /**
     * Reports whether any of the four entry fields has focus, not the container's own focus; false
     * if none has it.
     */
    @Override // android.view.View
    public boolean hasFocus() {
        for (CreditEntryEditText entry : this.entryFields) {
            if (entry.hasFocus()) {
                return true;
            }
        }
        return false;
    }

    public CreditCardEntryView applyPaymentMethodInfo(@Nullable PaymentMethodInfo pmInfo) {
        // Without payment method info, the postal code is not required.
        setZipCodeVisible(pmInfo != null && pmInfo.isZipRequired());
        return this;
    }

    /**
     * Called after a valid card number. Focuses expiry unless it is non-empty and valid. If the
     * postal row is visible: Maestro cards go straight to postal code; other cards go to the first
     * invalid field of CVV then postal code, or nowhere if both are valid. If the postal row is
     * hidden: CVV when it is required and empty or invalid, otherwise nowhere.
     */
    public void focusFirstIncompleteField() {
        if (!TextUtils.isEmpty(this.expDateEntry.getText()) && this.creditCard.getExpiration().isValid()) {
            if (this.zipContainer.getVisibility() == 0) {
                if (this.creditCard.getCardType().equals(CardType.MAESTRO)) {
                    requestEntryFocus(this.zipEntry);
                    return;
                } else if (!this.creditCard.getCvv().isValid()) {
                    requestEntryFocus(this.cvvEntry);
                    return;
                } else if (!this.creditCard.getPostalCode().isValid()) {
                    requestEntryFocus(this.zipEntry);
                    return;
                } else {
                    return;
                }
            } else if (this.creditCard.isCvvRequired() && (TextUtils.isEmpty(this.cvvEntry.getText()) || !this.creditCard.getCvv().isValid())) {
                requestEntryFocus(this.cvvEntry);
                return;
            } else {
                return;
            }
        }
        requestEntryFocus(this.expDateEntry);
    }

    /**
     * Both max lengths come from creditCard's current number and type, and the icon from getImage
     * goes at the start of the number field.
     */
    public void updateCardFormatting(CardType cardType) {
        this.cardNumberEntry.setMaxLength(this.creditCard.getCardNumber().getMaxFormattedLength());
        this.cvvEntry.setMaxLength(this.creditCard.getCardType().getSecurityCodeLength());
        this.cardNumberEntry.setCompoundDrawablesWithIntrinsicBounds(getImage(), 0, 0, 0);
    }

    /**
     * The listener is told before the animation starts. The red text is reset by a Handler bound
     * to the calling thread's looper, so this must run on a looper thread such as the UI thread.
     */
    public void showInvalidEntry(EditText editText) {
        if (this.cardFilledListener != null) {
            this.cardFilledListener.onEntryInvalid();
        }
        editText.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.cc_shake));
        // The normal colour is restored one second later.
        editText.setTextColor(Color.RED);
        new Handler().postDelayed(() -> resetTextColor(editText), 1000L);
    }

    /**
     * Called after a valid expiry; does nothing for cards whose form says CVV is not required.
     */
    public void focusCvvIfNeeded() {
        if (this.creditCard.isCvvRequired()) {
            requestEntryFocus(this.cvvEntry);
        }
    }

    /**
     * Passing true suppresses the move; the call in onAfterTextChanged passes false after a valid
     * CVV.
     */
    public void focusZipIfVisible(boolean skipEnd) {
        if (!skipEnd && this.zipContainer.getVisibility() == 0) {
            requestEntryFocus(this.zipEntry);
        }
    }

    /**
     * Called after a valid postal code. Focuses the first of number, expiry and CVV (when
     * required) that is empty or invalid, and does nothing when all are complete.
     */
    public void focusAfterCardNumber() {
        if (TextUtils.isEmpty(this.cardNumberEntry.getText()) || !this.creditCard.getCardNumber().isValid()) {
            requestEntryFocus(this.cardNumberEntry);
        } else if (TextUtils.isEmpty(this.expDateEntry.getText()) || !this.creditCard.getExpiration().isValid()) {
            requestEntryFocus(this.expDateEntry);
        } else if (this.creditCard.isCvvRequired() && (TextUtils.isEmpty(this.cvvEntry.getText()) || !this.creditCard.getCvv().isValid())) {
            requestEntryFocus(this.cvvEntry);
        }
    }

    public void setCardFilledListener(CardInfoListener cardFilledListener) {
        this.cardFilledListener = cardFilledListener;
    }

    /**
     * Stored on the form, where hasAllowedPrefix reads them when getImage chooses the icon.
     */
    public void setCommuterBenefitBins(List<String> commuterBenefitBins) {
        this.creditCard.setAllowedPrefixes(commuterBenefitBins);
    }

    /**
     * Replaces the shared submit listener that initViews set on CVV.
     */
    public void setOnEditListenerToCvv(TextView.OnEditorActionListener editActionListener) {
        this.cvvEntry.setOnEditorActionListener(editActionListener);
    }

    /**
     * The postal field has no editor listener until this is called.
     */
    public void setOnEditListenerToZip(TextView.OnEditorActionListener editActionListener) {
        this.zipEntry.setOnEditorActionListener(editActionListener);
    }

    /**
     * Not set on the layout itself. All four fields get the same listener, so the callback's view
     * argument tells which field changed.
     */
    @Override // android.view.View
    public void setOnFocusChangeListener(View.OnFocusChangeListener focusChangeListener) {
        for (CreditEntryEditText entry : this.entryFields) {
            entry.setOnFocusChangeListener(focusChangeListener);
        }
    }

    /**
     * A click only runs cb; the clicked view is ignored.
     */
    public void setScanCardClickListener(@NonNull VoidCallback cb) {
        this.scanCardButton.setOnClickListener(v -> onScanCardClicked(cb, v));
    }

    /**
     * A null result is ignored. Each part is set only when present (expiry only when valid), and
     * the postal code only while its row is visible. The card number is set first, so
     * updateCardFormatting has already applied the scanned card's CVV length before the CVV text
     * is set.
     */
    public void setScannedCardResults(CreditCard scanResults) {
        if (scanResults != null) {
            if (!TextUtils.isEmpty(scanResults.cardNumber)) {
                this.cardNumberEntry.setText(scanResults.cardNumber);
            }
            if (scanResults.isExpiryValid()) {
                // The scanned year becomes two digits, for example 2027 becomes 27, and the month
                // is zero-padded, for example "03/27". setText goes through onAfterTextChanged,
                // which formats the value.
                this.expDateEntry.setText((scanResults.expiryMonth < 10 ? "0" : "") + scanResults.expiryMonth + "/" + (scanResults.expiryYear - 2000));
            }
            if (!TextUtils.isEmpty(scanResults.cvv)) {
                this.cvvEntry.setText(scanResults.cvv);
            }
            if (this.zipContainer.getVisibility() == 0 && !TextUtils.isEmpty(scanResults.postalCode)) {
                this.zipEntry.setText(scanResults.postalCode);
            }
        }
    }

    public void setZipCodeVisible(boolean isRequired) {
        this.creditCard.setPostalCodeRequired(isRequired);
        // The form's postal code requirement and the row's visibility are set together, because
        // focus logic reads visibility.
        this.zipContainer.setVisibility(isRequired ? View.VISIBLE : View.GONE);
    }

    /**
     * Cleared first, then set to one of two string resources, depending on whether
     * AccessibilityUtils reports voice-over as enabled.
     */
    public void updateCardNumberHint() {
        this.cardNumberEntry.setHint("");
        if (AccessibilityUtils.isVoiceOverEnabled()) {
            this.cardNumberEntry.setHint(R.string.credit_card_number);
        } else {
            this.cardNumberEntry.setHint(R.string.card_number_hint);
        }
    }

    /**
     * Returns true, telling the TextView the action was consumed, for a key event with code 66 or
     * for action id 6.
     */
    private static boolean isSubmitAction(TextView v, int actionId, KeyEvent event) {
        return (event != null && event.getKeyCode() == 66) || actionId == 6;
    }

    /**
     * Restores the profile info text colour after the red flash started by showInvalidEntry.
     */
    private void resetTextColor(EditText editText) {
        editText.setTextColor(ContextCompat.getColor(getContext(), R.color.profile_info_text_color));
    }

    private static void onScanCardClicked(VoidCallback cb, View v) {
        cb.execute();
    }
}
