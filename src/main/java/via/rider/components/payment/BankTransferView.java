/*
 * Collects bank account details (IBAN, account holder name and, for one provider type, an email)
 * and reports whether the form is complete. Each edit in a watched field runs the shared text
 * watcher, which recomputes completeness and passes a Boolean to the listener set through
 * setBankInfoFilledListener. Until that listener is set, nothing is reported. The email field and
 * mandate text appear only for the provider type checked in setupProviderFields; otherwise
 * emailField stays null, the email counts as satisfied and getEmail returns null.
 * getPaymentMethodInfo bundles the current untrimmed field text into a SepaPaymentMethod.
 */
package via.rider.components.payment;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ridewithvia.mts.maricopamet.R;

import via.rider.components.CustomEditText;
import via.rider.components.EmptyTextWatcher;
import via.rider.frontend.entity.payment.PaymentProviderType;
import via.rider.infra.interfaces.ActionCallback;
import via.rider.model.payments.SepaPaymentMethod;
import via.rider.repository.LocalRiderConfigurationRepositoryEntrypoint;
import via.statemachine.utils.ObjectUtils;

public class BankTransferView extends RelativeLayout {
    private CustomEditText ibanField;
    private CustomEditText nameField;
    private CustomEditText emailField;
    /**
     * Called with true only when the IBAN and the name are non-blank after trimming and the email
     * rule in isEmailSatisfied holds; while null, completeness changes are dropped.
     */
    private ActionCallback<Boolean> bankInfoFilledCallback;

    public BankTransferView(Context context, PaymentProviderType paymentProviderType) {
        super(context);
        init(context, null, 0, 0, paymentProviderType);
    }

    /**
     * This field initializer runs after super(context) returns but before the constructor calls
     * init, so the watcher is already non-null when init attaches it. One instance is shared by
     * all fields, so editing any field re-checks the whole form.
     */
    private EmptyTextWatcher textWatcher = new EmptyTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            notifyBankInfoFilled();
        }
    };

    private void notifyBankInfoFilled() {
        if (bankInfoFilledCallback != null) {
            Editable nameEnteredEdit = nameField.getText();
            // Trimming makes whitespace-only input count as empty; for example, a name of "  "
            // becomes "" and keeps the form incomplete.
            String nameEntered = (nameEnteredEdit != null) ? (nameEnteredEdit.toString().trim()) : ("");

            Editable ibanEnteredEdit = ibanField.getText();
            String ibanEntered = (ibanEnteredEdit != null) ? (ibanEnteredEdit.toString().trim()) : ("");

            // Example: IBAN "DE12", name "Ann" and no email field gives true; clearing the name on
            // the next edit sends false.
            bankInfoFilledCallback.call(!TextUtils.isEmpty(ibanEntered) && !TextUtils.isEmpty(nameEntered) && isEmailSatisfied());
        }
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes, PaymentProviderType paymentProviderType) {
        // Inflating into this view attaches the layout's children, which the findViewById calls
        // below depend on.
        inflate(context, R.layout.bank_transfer_custom_view,this);

        ibanField = findViewById(R.id.iban);
        nameField = findViewById(R.id.name);

        ibanField.addTextChangedListener(textWatcher);
        nameField.addTextChangedListener(textWatcher);

        // Must run after inflate, because it looks up the email and mandate views in the inflated
        // layout.
        setupProviderFields(context, paymentProviderType);

        setBackgroundResource(com.adyen.checkout.base.ui.R.color.white);

        int defaultTopAndBottomPadding = getResources().getDimensionPixelSize(R.dimen.add_payment_method_default_padding);
        // Only the top and bottom get padding; horizontal padding is set to 0.
        setPadding(0, defaultTopAndBottomPadding, 0, defaultTopAndBottomPadding);
    }

    private void setupProviderFields(Context context, PaymentProviderType paymentProviderType) {
        // Only this provider type assigns emailField. For every other type it stays null, which
        // isEmailSatisfied, fillFields and getEmail all treat as having no email.
        if (paymentProviderType == PaymentProviderType.STRIPE_V2) {
            emailField = findViewById(R.id.email);
            emailField.setVisibility(View.VISIBLE);
            emailField.addTextChangedListener(textWatcher);

            TextView mandateLegalText = findViewById(R.id.mandateText);
            // Falls back to an empty partner name, so the mandate text can still be formatted.
            String partnerName = ObjectUtils.resolveOrElse(BankTransferView::getPartnerLegalName, "");
            mandateLegalText.setText(context.getString(R.string.sepa_mandate_legal_text, partnerName));
            mandateLegalText.setVisibility(View.VISIBLE);
        }
    }

    private boolean isEmailSatisfied() {
        // A missing or hidden email field never blocks completeness.
        if (emailField == null || emailField.getVisibility() != View.VISIBLE) {
            return true;
        }

        Editable emailEnteredEdit = emailField.getText();
        String emailEntered = (emailEnteredEdit != null) ? (emailEnteredEdit.toString().trim()) : ("");
        return !TextUtils.isEmpty(emailEntered);
    }

    private static String getPartnerLegalName() {
        return LocalRiderConfigurationRepositoryEntrypoint.get()
                .getPartnerLegalPaymentName();
    }

    /**
     * Returns this view for chaining. The IBAN is never prefilled, and the email argument is
     * ignored when no email field is shown.
     */
    public View fillFields(String name, String email) {
        nameField.setText(name);

        if (emailField != null && emailField.getVisibility() == View.VISIBLE) {
            emailField.setText(email);
        }

        return this;
    }

    public String getEmail() {
        // Returns null, not "", when there is no visible email field, so callers can tell "no
        // email asked" apart from "left empty".
        if (emailField == null || emailField.getVisibility() != View.VISIBLE) {
            return null;
        }

        return emailField.getText().toString();
    }

    public String getIban() {
        return  ibanField.getText().toString();
    }

    public String getName() {
        return nameField.getText().toString();
    }

    public SepaPaymentMethod getPaymentMethodInfo() {
        // Values are passed untrimmed, and the email may be null.
        return new SepaPaymentMethod(getIban(), getName(), getEmail());
    }

    public void focusIban() {
        ibanField.requestFocus();
    }

    public void setBankInfoFilledListener(ActionCallback<Boolean> bankInfoFilledListener) {
        this.bankInfoFilledCallback = bankInfoFilledListener;
    }
}
