/*
 * A voucher-code entry row with an optional purchase link, wired for screen-reader use. All four
 * constructors chain into the four-argument one, which inflates the layout and looks up its views
 * once. Every edit of the code sends the current text to the change listener and, when the
 * accessibility check is on, toggles whether the code input is exposed. setPaymentMethodInfo
 * stores the payment info and shows the purchase link only when both the link and its text are
 * present. The link click handler reads paymentMethodInfo at click time, so it uses the latest
 * value set.
 */
package via.rider.components.payment;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import ridewithvia.mts.maricopamet.R;

import via.rider.components.CustomEditText;
import via.rider.components.CustomTextView;
import via.rider.components.EmptyTextWatcher;
import via.rider.components.SingleClickListener;
import via.rider.frontend.entity.payment.PaymentMethodInfo;
import via.rider.infra.interfaces.ActionCallback;
import via.rider.infra.utils.AccessibilityUtils;
import via.rider.infra.utils.KeyboardUtils;

public class VoucherInputView extends LinearLayout {
    //region Members
    private CustomEditText codeInput;
    private ImageView scissorsIcon;
    private CustomTextView purchaseLinkView;
    /**
     * Null until setPaymentMethodInfo is called; getPaymentMethodInfo and the link click handler
     * read it as it is at the time of the call.
     */
    private PaymentMethodInfo paymentMethodInfo;

    private LinearLayout container;

    /**
     * Receives the whole current code text after each change, not just the changed part.
     */
    @Nullable private ActionCallback<String> changeListener;
    //endregion

    //region Constructor & initializers
    public VoucherInputView(Context context) {
        // The shorter constructors fill in a null attribute set and zero style values before
        // reaching the four-argument one.
        this(context, null);
    }

    public VoucherInputView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VoucherInputView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public VoucherInputView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    private void initViews(){
        inflate(getContext(), R.layout.voucher_input_code_layout, this);
        setOrientation(LinearLayout.VERTICAL);
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        codeInput = findViewById(R.id.etVoucherInput);
        scissorsIcon = findViewById(R.id.ivVoucherScissors);
        purchaseLinkView = findViewById(R.id.tvGoToVoucherPurchase);
        container = findViewById(R.id.voucherContainer);

        // Must run after the container lookup above, because it sets the description and click
        // listener on that view.
        setupContainerDescription();

        codeInput.addTextChangedListener(new EmptyTextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (changeListener != null) {
                    changeListener.call(s.toString());
                }
                // When the check is off, the input's accessibility importance is left unchanged.
                if (AccessibilityUtils.isVoiceOverEnabled()) {
                    //Expose the code input to accessibility only when it is not empty
                    if (codeInput.getText() != null && codeInput.getText().length() > 0) {
                        codeInput.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
                    } else {
                        // An empty input and its children are hidden from accessibility services,
                        // so the container's combined description is what gets announced.
                        codeInput.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                    }
                }
            }
        });
    }

    /**
     * Taps on the container act only when the accessibility check is on: the keyboard is forced
     * open first, then focus moves to the code input.
     */
    private void onContainerClick(View view){
        if (AccessibilityUtils.isVoiceOverEnabled()) {
            KeyboardUtils.forceShowKeyboard(codeInput, getContext());
            focusCodeInput();
        }
    }

    private void setupContainerDescription(){
        // Joins two strings with a comma so they are announced as one phrase.
        String containerDescription = getContext().getString(R.string.voucher_code) + ", " + getContext().getString(R.string.promo_code_hint);
        container.setContentDescription(containerDescription);

        container.setOnClickListener(this::onContainerClick);
    }

    public void focusContainer() {
        container.requestFocus();
    }
    //endregion

    //region Getters & Setters
    public PaymentMethodInfo getPaymentMethodInfo() {
        return paymentMethodInfo;
    }
    public String getVoucherCode(){
        return codeInput.getText().toString();
    }
    //endregion

    //region Api
    public void focusCodeInput() {
        codeInput.requestFocus();
    }

    /**
     * Returns this view for chaining; passing null clears the stored info and hides the link.
     */
    public VoucherInputView setPaymentMethodInfo(@Nullable PaymentMethodInfo paymentMethodInfo){
        this.paymentMethodInfo = paymentMethodInfo;
        if (paymentMethodInfo != null
                && !TextUtils.isEmpty(paymentMethodInfo.getPurchaseLink())
                && !TextUtils.isEmpty(paymentMethodInfo.getPurchaseLinkText())) {
            purchaseLinkView.setText(paymentMethodInfo.getPurchaseLinkText());
            purchaseLinkView.setVisibility(VISIBLE);
        } else {
            // GONE also removes the link's space from the layout, unlike INVISIBLE.
            purchaseLinkView.setVisibility(GONE);
        }

        if (paymentMethodInfo != null) {
            TextUtils.isEmpty(paymentMethodInfo.getPromoCodeFieldPlaceholder());
        }

        return this;
    }

    public void setCodeChangeListener(@Nullable ActionCallback<String> changeListener) {
        this.changeListener = changeListener;
    }

    public void setOnEditorActionListener(@Nullable TextView.OnEditorActionListener listener){
        codeInput.setOnEditorActionListener(listener);
    }

    public void setVoucherCode(String voucherCode) {
        codeInput.setText(voucherCode);
    }

    public void setVoucherLinkClickListener(@Nullable ActionCallback<String> voucherLinkCallback) {
        // Replaces any earlier click listener on the link; with a null callback, clicks do
        // nothing.
        purchaseLinkView.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (voucherLinkCallback != null ){
                    // When no payment info is set, the callback receives an empty string instead
                    // of null.
                    voucherLinkCallback.call(paymentMethodInfo != null ? paymentMethodInfo.getPurchaseLink() : "");
                }
            }
        });
    }
    //endregion
}
