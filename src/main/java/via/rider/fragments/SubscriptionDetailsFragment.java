/*
 * Renders one purchasable pass option (image, header, price with a tax note, sub-header, detail
 * texts and a terms link) and passes taps on to the host. The host supplies data through
 * setSubscriptionDetails, which logs an impression and re-renders. updateViews shows the progress
 * layout until details exist and hides it once they are applied. Terms and purchase taps go to the
 * attaching context as a TextChangeListener, and the purchase tap is logged with the same
 * analytics properties as the impression.
 */
package via.rider.fragments;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.mparticle.MParticle;

import java.util.Map;

import ridewithvia.mts.maricopamet.R;

import via.rider.components.CustomButton;
import via.rider.components.CustomTextView;
import via.rider.components.SizeAdjustingTextView;
import via.rider.frontend.response.GetExtendedSubscriptionDetailsResponse;
import via.rider.infra.analytics.AnalyticsLogger;
import via.rider.infra.logging.ViaLogger;
import via.rider.interfaces.TextChangeListener;
import via.rider.util.ImageLoader;

public class SubscriptionDetailsFragment extends Fragment {
    private final ViaLogger logger = ViaLogger.getLogger(SubscriptionDetailsFragment.class);
    private ImageView photoView;
    private CustomTextView optionExplanationView;
    private CustomTextView actualPriceView;
    private CustomTextView taxIncludedView;
    private SizeAdjustingTextView subHeaderView;
    private CustomTextView mainDetailsView;
    private CustomTextView secondaryDetailsView;
    private CustomTextView termsView;
    private CustomButton purchaseButton;
    private GetExtendedSubscriptionDetailsResponse subscriptionDetails;
    private View progressLayout;
    private TextChangeListener detailsListener;
    private Map<String, String> analyticsProperties;
    private View dividerView;
    /**
     * Defaults to true and is applied to the purchase button on every render, so calling
     * setPurchaseEnabled before the details arrive still takes effect.
     */
    private boolean purchaseEnabled = true;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_subscription_details, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        photoView = view.findViewById(R.id.ivSubscriptionPhoto);
        optionExplanationView = view.findViewById(R.id.tvSubscriptionOptionExplanation);
        actualPriceView = view.findViewById(R.id.tvActualPrice);
        taxIncludedView = view.findViewById(R.id.tvTaxIncluded);
        subHeaderView = view.findViewById(R.id.tvSubHeader);
        mainDetailsView = view.findViewById(R.id.tvMainDetails);
        secondaryDetailsView = view.findViewById(R.id.tvSecondaryDetails);
        termsView = view.findViewById(R.id.btnTermsOfService);
        purchaseButton = view.findViewById(R.id.btnPurchase);
        progressLayout = view.findViewById(R.id.progress_layout);
        dividerView = view.findViewById(R.id.divider);

        updateViews();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host does not implement TextChangeListener, so
        // only such hosts can attach this fragment.
        detailsListener = (TextChangeListener) context;
    }

    /**
     * Accepts a colour with or without a leading '#': "1A73E8" becomes "#1A73E8" before parsing. A
     * null or unparsable value is caught and logged, leaving -1, which falls back to the app's
     * primary colour.
     */
    private int getPlanColor() {
        int pickedColor = -1;
        try {
            String color = subscriptionDetails.getColor();
            if (!color.startsWith("#")) {
                color = "#" + color;
            }
            pickedColor = Color.parseColor(color);
        } catch (Exception e) {
            logger.warning(String.format("Can't parse %1$s as a color", subscriptionDetails.getColor()));
        }

        if (pickedColor == -1) {
            return ContextCompat.getColor(getContext(), R.color.colorPrimary);
        }

        return pickedColor;
    }

    private void loadImage(@Nullable String imageUrl, ImageView imageView) {
        imageView.setVisibility(View.VISIBLE);
        ImageLoader.loadImage(imageUrl, imageView, new ImageLoader.ImageLoadCallback() {
            @Override
            public void onCleared() {
                imageView.setVisibility(View.GONE);
            }

            @Override
            public void onLoaded(Drawable resource) {
                // Lets any postponed enter transition start only once the image has arrived; a
                // cleared load does not start it here.
                startPostponedEnterTransition();
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageDrawable(resource.getCurrent());
            }
        });
    }

    private void logItemImpression() {
        AnalyticsLogger.logCustomProperty("viapass_item_impression", MParticle.EventType.Other, analyticsProperties);
    }

    private void logPurchaseClick() {
        AnalyticsLogger.logCustomProperty("viapass_purchase_click", MParticle.EventType.Transaction, analyticsProperties);
    }

    private void onTermsClicked(View view) {
        AnalyticsLogger.logCustomEvent("viapass_item_terms_link_click");
        // Passes the terms link and its label to the host as a text pair.
        detailsListener.onTextPairChanged(subscriptionDetails.getTermsLink(), subscriptionDetails.getTermsStr());
    }

    private void onPurchaseClicked(View view) {
        logPurchaseClick();
        // Reports the chosen option to the host by its id.
        detailsListener.onIndexSelected(subscriptionDetails.getId());
    }

    /**
     * Called from onViewCreated and from both setters. Before the view exists it does nothing, and
     * before details exist it only shows the progress layout. Each optional text is shown only
     * when non-empty and hidden otherwise, so a re-render with new details also hides fields that
     * have become empty.
     */
    private void updateViews() {
        if (!isAdded() || subscriptionDetails == null) {
            if (isAdded()) {
                progressLayout.setVisibility(View.VISIBLE);
            }
            return;
        }

        if (!TextUtils.isEmpty(subscriptionDetails.getImageUrl())) {
            loadImage(subscriptionDetails.getImageUrl(), photoView);
        } else {
            photoView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(subscriptionDetails.getHeader())) {
            optionExplanationView.setText(subscriptionDetails.getHeader());
            optionExplanationView.setVisibility(View.VISIBLE);
        } else {
            optionExplanationView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(subscriptionDetails.getPrice())) {
            actualPriceView.setText(subscriptionDetails.getPrice());
            actualPriceView.setVisibility(View.VISIBLE);
        } else {
            actualPriceView.setVisibility(View.GONE);
        }

        // The tax note shows only when the price does not include tax; isIncludeTax true hides it.
        taxIncludedView.setVisibility(subscriptionDetails.isIncludeTax() ? View.GONE : View.VISIBLE);

        if (getPlanColor() != -1) {
            actualPriceView.setTextColor(getPlanColor());
            taxIncludedView.setTextColor(getPlanColor());
        }

        // Listeners are set again on every render, and each call replaces the previous listener.
        purchaseButton.setOnClickListener(this::onPurchaseClicked);
        purchaseButton.setEnabled(purchaseEnabled);

        if (!TextUtils.isEmpty(subscriptionDetails.getSubHeader())) {
            subHeaderView.setText(subscriptionDetails.getSubHeader());
            subHeaderView.setVisibility(View.VISIBLE);
        } else {
            subHeaderView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(subscriptionDetails.getMainDetails())) {
            mainDetailsView.setText(subscriptionDetails.getMainDetails());
            mainDetailsView.setVisibility(View.VISIBLE);
        } else {
            mainDetailsView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(subscriptionDetails.getSecondaryDetails())) {
            secondaryDetailsView.setText(subscriptionDetails.getSecondaryDetails());
            secondaryDetailsView.setVisibility(View.VISIBLE);
        } else {
            secondaryDetailsView.setVisibility(View.GONE);
        }

        // The divider follows the terms link, so the two appear and disappear together.
        if (!TextUtils.isEmpty(subscriptionDetails.getTermsStr())) {
            termsView.setText(subscriptionDetails.getTermsStr());
            termsView.setVisibility(View.VISIBLE);
            dividerView.setVisibility(View.VISIBLE);
        } else {
            dividerView.setVisibility(View.GONE);
            termsView.setVisibility(View.GONE);
        }

        termsView.setOnClickListener(this::onTermsClicked);
        // Progress is hidden only after every field has been filled.
        progressLayout.setVisibility(View.GONE);
    }

    public void setPurchaseEnabled(boolean enabled) {
        purchaseEnabled = enabled;
        updateViews();
    }

    /**
     * The impression is logged even if the view has not been created yet; rendering then waits for
     * onViewCreated.
     */
    public void setSubscriptionDetails(GetExtendedSubscriptionDetailsResponse subscriptionDetails, Map<String, String> analyticsProperties) {
        this.subscriptionDetails = subscriptionDetails;
        this.analyticsProperties = analyticsProperties;
        logItemImpression();
        updateViews();
    }

    /**
     * Only drops the data. The views keep their content until the next updateViews call, which
     * will then show the progress layout again.
     */
    public void clearDetails() {
        subscriptionDetails = null;
    }
}
