/*
 * Builds one tappable row for a payment method. PaymentMethodIcons supplies the row's background,
 * logo and subtitle from the given PaymentMethodInfo. A tap reports the method's type to an
 * optional callback. The info-taking constructor chains to the four-argument one, which inflates
 * the child views, so every setter below runs on views that already exist. Accessibility text is
 * set once, at construction: a link for some types and a button for the rest.
 */
package via.rider.components.payment.addpaymentmethod;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import ridewithvia.mts.maricopamet.R;

import via.rider.components.CustomTextView;
import via.rider.frontend.entity.payment.PaymentMethodInfo;
import via.rider.frontend.entity.payment.PaymentMethodType;
import via.rider.infra.interfaces.ActionCallback;
import via.rider.infra.logging.ViaLogger;
import via.rider.infra.utils.AccessibilityUtils;
import via.rider.util.ImageLoader;

public class AddPaymentMethodButton extends LinearLayout {
    private static final ViaLogger logger = ViaLogger.getLogger(AddPaymentMethodButton.class);

    /**
     * Filled by initViews during construction; every setter writes into these.
     */
    private LinearLayout buttonLayout;
    private ImageView logoView;
    private CustomTextView textView;

    public AddPaymentMethodButton(@NonNull Context context, @NonNull PaymentMethodInfo paymentMethodInfo,
                                  @Nullable ActionCallback<PaymentMethodType> typeSelectedCallback) {
        // Inflation runs first because setPaymentMethod below writes into the inflated child
        // views.
        this(context, null, 0, 0);
        // The whole row is the click target; with a null callback onButtonClicked drops the tap.
        setOnClickListener(view -> onButtonClicked(typeSelectedCallback, paymentMethodInfo, view));

        // The tag is the enum constant's name, e.g. the string "PAYPAL" for a PAYPAL method.
        setTag(paymentMethodInfo.getPaymentMethodType().name());
        setPaymentMethod(paymentMethodInfo);

        // The localized template receives the method's display name, and both branches below reuse
        // the result.
        String description = String.format(context.getString(R.string.talkback_select_payment_method), paymentMethodInfo.getName());
        // Four types are announced through the link string that wraps the description; every other
        // type gets the plain description and is re-labelled to TalkBack as a button.
        switch (paymentMethodInfo.getPaymentMethodType()) {
            case PAYPAL:
            case VOUCHER:
            case GENERIC_PAYMENT_METHOD:
            case WALLET:
                setContentDescription(context.getString(R.string.talkback_link, description));
                break;
            default:
                setContentDescription(description);
                AccessibilityUtils.changeTalkBackViewClassNameToButton(this);
                break;
        }
    }

    public AddPaymentMethodButton(@NonNull Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    private void initViews() {
        View rootView = View.inflate(getContext(), R.layout.add_payment_method_button, this);
        buttonLayout = rootView.findViewById(R.id.llAddPmButton);
        logoView = rootView.findViewById(R.id.ivAddPmLogo);
        textView = rootView.findViewById(R.id.tvAddPmText);
    }

    /**
     * Static, so the listener lambda captures only the callback and the info; the clicked view is
     * not used.
     */
    private static void onButtonClicked(ActionCallback<PaymentMethodType> typeSelectedCallback, PaymentMethodInfo paymentMethodInfo, View view) {
        if (typeSelectedCallback != null) {
            typeSelectedCallback.call(paymentMethodInfo.getPaymentMethodType());
        }
    }

    /**
     * A zero resource hides the logo even when largeIconUrl is set; otherwise the URL and the
     * resource are both handed to ImageLoader for the logo view.
     */
    public void setButtonIcon(@DrawableRes int iconResource, String largeIconUrl) {
        // Add logo
        if (iconResource != 0) {
            ImageLoader.loadImageOrPlaceholder(largeIconUrl, iconResource, logoView);
            logoView.setVisibility(VISIBLE);
        } else {
            logoView.setVisibility(GONE);
        }
    }

    /**
     * The text is shown only with both a non-empty text and a non-zero colour resource; if either
     * is missing the text view is hidden rather than shown in a default colour.
     */
    public void setButtonText(@Nullable String text, @ColorRes int colorResource) {
        // Add text
        if (TextUtils.isEmpty(text) || colorResource == 0) {
            textView.setVisibility(GONE);
        } else {
            textView.setText(text);
            textView.setTextColor(ContextCompat.getColor(getContext(), colorResource));
            textView.setVisibility(VISIBLE);
        }
    }

    /**
     * Zero leaves the background from the layout untouched, so this never clears it.
     */
    public void setButtonBackground(@DrawableRes int backgroundResource) {
        if (backgroundResource != 0) {
            buttonLayout.setBackgroundResource(backgroundResource);
        }
    }

    /**
     * Each visual part comes from PaymentMethodIcons, and each setter treats a zero or empty
     * result as hide or keep, so this can be called again to re-style the row.
     */
    public void setPaymentMethod(@NonNull PaymentMethodInfo paymentMethodInfo) {
        setButtonBackground(PaymentMethodIcons.getPayButtonRes(paymentMethodInfo));
        setButtonIcon(PaymentMethodIcons.getPayButtonLogoRes(paymentMethodInfo), paymentMethodInfo.getLargeIconUrl());
        setButtonText(PaymentMethodIcons.getSubtitleName(paymentMethodInfo),
                PaymentMethodIcons.getTextColorRes(paymentMethodInfo));
    }
}
