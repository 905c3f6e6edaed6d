/*
 * Shows an active pass subscription: a header image, title, expiration term and info text, an
 * optional payment-method row, and an auto-renew panel that slides in over an info row. The host
 * pushes data in through setSubscription, setBuySubscriptionInfo and setAutoRenewEnabled. Each
 * setter stores its value and re-runs its matching update method, which returns early while the
 * fragment is not added, and onViewCreated runs all four update methods so values set earlier are
 * applied once the views exist. Tapping the checkbox flips it at once and, unless a request is in
 * progress, asks for confirmation: Yes reports to the host RefreshListener and No flips the box
 * back. The subscription and purchase info survive recreation through the saved-instance bundle.
 */
package via.rider.fragments;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import ridewithvia.mts.maricopamet.R;

import via.rider.account.data_manager.AccountDataSource;
import via.rider.activities.ProfilePaymentView;
import via.rider.activities.ViaRiderBaseActivity;
import via.rider.analytics.enums.AccessFromScreenEnum;
import via.rider.components.AutofitTextView;
import via.rider.components.CheckableImageView;
import via.rider.components.CustomTextView;
import via.rider.features.splash.usecase.entry_points.FeatureTogglesEntryPoint;
import via.rider.frontend.entity.purchase.BuySubscriptionInfo;
import via.rider.frontend.entity.purchase.Subscription;
import via.rider.frontend.response.GetAccountResponse;
import via.rider.infra.logging.ViaLogger;
import via.rider.interfaces.RefreshListener;
import via.rider.managers.ConfigManager;
import via.rider.util.DampedOscillationInterpolator;
import via.rider.util.DialogUtils;
import via.rider.util.ImageLoader;
import via.rider.util.ProfileUtils;
import via.rider.util.SubscriptionMenuName;

public class ActiveSubscriptionFragment extends Fragment implements View.OnClickListener {
    private static final ViaLogger logger = ViaLogger.getLogger(ActiveSubscriptionFragment.class);
    private ProfilePaymentView paymentView;
    private View progressLayout;
    private ImageView brandImage;
    private CustomTextView titleView;
    private AutofitTextView expirationView;
    private AutofitTextView infoView;
    private CheckableImageView autoRenewCheckBox;
    /**
     * Set only when the attaching context implements RefreshListener. If it stays null, the
     * payment-method click handler is never installed and every onRefresh call is skipped.
     */
    private RefreshListener subscriptionListener;
    private RelativeLayout autoRenewInfoLayout;
    private RelativeLayout autoRenewCheckLayout;
    private CustomTextView autoRenewInfoHeader;
    private CustomTextView autoRenewInfoDescription;
    private CustomTextView autoRenewCheckHeader;
    private CustomTextView autoRenewCheckDescription;
    private CustomTextView purchasedViaPassView;
    private ImageView closeArrow;
    private Subscription subscription;
    private BuySubscriptionInfo buySubscriptionInfo;
    /**
     * Desired auto-renew state. updateAutoRenewState derives the checkbox, the header text and the
     * accessibility text from it, so every toggle goes through setAutoRenewEnabled.
     */
    private boolean autoRenewEnabled;
    /**
     * Display width in pixels, measured in onAttach. It is the off-screen x position the
     * auto-renew panel slides in from and out to.
     */
    private int screenWidth;

    /**
     * Reads the current account snapshot from the shared AccountDataSource; it is used only to
     * build the menu-name strings for the purchased label and the two dialogs.
     */
    private GetAccountResponse getAccountResponse() {
        return AccountDataSource.get().getData().getValue();
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_active_subscription, container, false);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Both objects are saved under the keys that onViewCreated reads back, so the update
        // methods see them again after recreation.
        outState.putSerializable("subscription_buy_info", buySubscriptionInfo);
        outState.putSerializable("subscription", subscription);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Restored values replace whatever the host set before recreation.
        if (savedInstanceState != null) {
            buySubscriptionInfo = (BuySubscriptionInfo) savedInstanceState.getSerializable("subscription_buy_info");
            subscription = (Subscription) savedInstanceState.getSerializable("subscription");
        }

        paymentView = view.findViewById(R.id.profileActiveViaPassPaymentView);

        // onAttach has already run, so subscriptionListener is known here. With the rides wallet
        // off, the divider and payment view are hidden and never bound. Otherwise the view is
        // bound with profile switching turned off, and tap handling is added only when a host
        // listener exists.
        if (!ConfigManager.ridesWallet.isEnabled()) {
            view.findViewById(R.id.profileDivider).setVisibility(View.GONE);
            paymentView.setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.profileDivider).setVisibility(View.VISIBLE);
            if (subscriptionListener != null) {
                paymentView.setPaymentMethodClickListener(this::onPaymentMethodClick);
            }
            paymentView.setProfilesSwitchable(false);
            setupProfilePaymentView();
        }
        progressLayout = view.findViewById(R.id.progress_layout);
        brandImage = view.findViewById(R.id.ivBrand);
        titleView = view.findViewById(R.id.tvSubscriptionTitle);
        expirationView = view.findViewById(R.id.tvSubscriptionExpirationTerm);
        infoView = view.findViewById(R.id.tvSubscriptionInfo);
        autoRenewInfoLayout = view.findViewById(R.id.rlAutoRenewInfo);
        autoRenewInfoLayout.setOnClickListener(this);
        autoRenewCheckLayout = view.findViewById(R.id.rlAutoRenewCheck);
        autoRenewInfoHeader = view.findViewById(R.id.tvAutoRenewInfoHeader);
        autoRenewInfoDescription = view.findViewById(R.id.tvAutoRenewInfoDescription);
        autoRenewCheckBox = view.findViewById(R.id.ivCheckAutoRenew);
        autoRenewCheckBox.setOnClickListener(this);
        autoRenewCheckHeader = view.findViewById(R.id.tvAutoRenewCheckHeader);
        autoRenewCheckDescription = view.findViewById(R.id.tvAutoRenewCheckDescription);
        closeArrow = view.findViewById(R.id.ivCloseArrow);
        closeArrow.setOnClickListener(this);
        purchasedViaPassView = view.findViewById(R.id.tvPurchasedViaPass);
        purchasedViaPassView.setText(getString(R.string.viapass_purchased, SubscriptionMenuName.getMenuName(getAccountResponse())));

        expirationView.setLetterSpacing(0.05f);
        autoRenewCheckDescription.setLetterSpacing(0.05f);
        infoView.setLetterSpacing(0.05f);
        autoRenewInfoDescription.setLetterSpacing(0.05f);

        // buySubscriptionInfo must be non-null by now, set by the host or restored above, because
        // updateAutoRenewHeaders reads it directly. updateAutoRenewState runs after the headers,
        // so its activated/deactivated text replaces the auto-renew info header taken from the
        // purchase info.
        updateAutoRenewVisibility();
        updateAutoRenewHeaders();
        updateAutoRenewState();
        updateSubscriptionViews();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof RefreshListener) {
            subscriptionListener = (RefreshListener) context;
        }
        // getContext is non-null here because super.onAttach has run. With a display 1080 pixels
        // wide, screenWidth becomes 1080 and both slide animations use x = 1080 as their
        // off-screen end.
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        screenWidth = point.x;
    }

    private void onPaymentMethodClick(View view) {
        openPaymentMethods();
    }

    public void openPaymentMethods() {
        // Passes whether the payment view is showing (false when the rides wallet is off) and
        // hands over progressLayout. The activity is cast to ViaRiderBaseActivity, so the host
        // must be one.
        ProfileUtils.openChangePaymentMethod((ViaRiderBaseActivity) getActivity(), AccessFromScreenEnum.ViaPassActive, paymentView.getVisibility() == View.VISIBLE, progressLayout);
    }

    /**
     * Does nothing until the fragment is added and a subscription is known, so whichever of
     * setSubscription or onViewCreated comes last does the rendering. Each text view is shown only
     * for a non-empty value; for example, a null expiration term hides expirationView and sets its
     * text to "".
     */
    private void updateSubscriptionViews() {
        if (!isAdded() || subscription == null) {
            return;
        }

        String title = subscription.getTitle();
        String expirationTerm = subscription.getExpirationTerm();
        String info = subscription.getInfo();

        // With no header URL the image is hidden. With one, loadHeaderImage shows the image and
        // hides it again if the load is cleared.
        if (!TextUtils.isEmpty(subscription.getHeaderImageUrl())) {
            loadHeaderImage(subscription.getHeaderImageUrl(), brandImage);
        } else {
            brandImage.setVisibility(View.GONE);
        }

        titleView.setVisibility(!TextUtils.isEmpty(title) ? View.VISIBLE : View.GONE);
        titleView.setText(TextUtils.isEmpty(title) ? "" : title);

        expirationView.setVisibility(!TextUtils.isEmpty(expirationTerm) ? View.VISIBLE : View.GONE);
        expirationView.setText(TextUtils.isEmpty(expirationTerm) ? "" : expirationTerm);

        infoView.setVisibility(!TextUtils.isEmpty(info) ? View.VISIBLE : View.GONE);
        infoView.setText(TextUtils.isEmpty(info) ? "" : info);
    }

    /**
     * The first divider and the info row follow the ViaPassConfig auto-renew flag. Separately, the
     * checkbox is enabled and its header and description use the enabled colour only when the
     * auto-renew-with-default-payment toggle is on; otherwise they use the disabled colour.
     */
    public void updateAutoRenewVisibility() {
        if (!isAdded()) {
            return;
        }
        int autoRenewVisibility = ConfigManager.ViaPassConfig.shouldShowAutorenew() ? View.VISIBLE : View.GONE;

        getView().findViewById(R.id.firstDivider).setVisibility(autoRenewVisibility);
        autoRenewInfoLayout.setVisibility(autoRenewVisibility);
        int disabledColor = ContextCompat.getColor(getContext(), R.color.auto_refill_description_disabled);
        int enabledColor = ContextCompat.getColor(getContext(), R.color.ride_credit_autorefill_color);

        boolean enabled = FeatureTogglesEntryPoint.get().getLocalRepository().isAutoRenewWithDefaultPMEnabled();
        autoRenewCheckBox.setEnabled(enabled);
        autoRenewCheckHeader.setTextColor(enabled ? enabledColor : disabledColor);
        autoRenewCheckDescription.setTextColor(enabled ? enabledColor : disabledColor);
    }

    /**
     * Each label is overwritten only by a non-empty value, so empty fields keep the layout's
     * default text. The subheader fills both the info description and the check description.
     */
    private void updateAutoRenewHeaders() {
        if (!isAdded()) {
            return;
        }

        if (!TextUtils.isEmpty(buySubscriptionInfo.getAutoRenewHeader())) {
            autoRenewInfoHeader.setText(buySubscriptionInfo.getAutoRenewHeader());
        }

        if (!TextUtils.isEmpty(buySubscriptionInfo.getAutoRenewHeaderInternal())) {
            autoRenewCheckHeader.setText(buySubscriptionInfo.getAutoRenewHeaderInternal());
        }

        if (!TextUtils.isEmpty(buySubscriptionInfo.getAutoRenewSubheader())) {
            autoRenewInfoDescription.setText(buySubscriptionInfo.getAutoRenewSubheader());
            autoRenewCheckDescription.setText(buySubscriptionInfo.getAutoRenewSubheader());
        }
    }

    /**
     * Can be called before the view exists. The header update is then skipped and repeated in
     * onViewCreated.
     */
    public void setBuySubscriptionInfo(BuySubscriptionInfo buySubscriptionInfo) {
        this.buySubscriptionInfo = buySubscriptionInfo;
        updateAutoRenewHeaders();
    }

    /**
     * Makes the view visible before the load starts. The callback hides it and logs a warning when
     * the load is cleared, or shows it with the drawable's current state when the load succeeds.
     */
    private void loadHeaderImage(@Nullable String brandingUrl, ImageView imageView) {
        if (!isAdded()) {
            return;
        }
        imageView.setVisibility(View.VISIBLE);
        ImageLoader.loadImage(brandingUrl, imageView, new ImageLoader.ImageLoadCallback() {
            @Override
            public void onCleared() {
                logger.warning("Couldn't load via-pass image");
                imageView.setVisibility(View.GONE);
            }

            @Override
            public void onLoaded(Drawable resource) {
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageDrawable(resource.getCurrent());
            }
        });
    }

    /**
     * Like the other setters, this can run before the view exists; onViewCreated renders the
     * stored value later.
     */
    public void setSubscription(Subscription subscription) {
        this.subscription = subscription;
        updateSubscriptionViews();
    }

    public void setupProfilePaymentView() {
        // Binds the payment view with four fixed flags. It uses getContext, so it needs an
        // attached fragment; onViewCreated calls it only when the rides wallet is enabled.
        ProfileUtils.bindProfileViewWithFlags(getContext(), paymentView, false, true, true, false);
    }

    /**
     * The state is stored even before the view exists, so onViewCreated can apply it later through
     * updateAutoRenewState.
     */
    public void setAutoRenewEnabled(boolean enabled) {
        autoRenewEnabled = enabled;
        updateAutoRenewState();
    }

    /**
     * Returns false whenever the fragment is not added, whatever the stored state.
     */
    public boolean isAutoRenewChecked() {
        return isAdded() && autoRenewCheckBox.isChecked();
    }

    /**
     * Does nothing when config hides auto-renew. Otherwise it shows the check panel, hides the
     * info row while keeping its space (INVISIBLE) and makes it non-clickable until the hide
     * animation finishes. The panel's x then moves from screenWidth to 0 over 700 ms using
     * DampedOscillationInterpolator.
     */
    private void showAutoRenewCheck() {
        if (!ConfigManager.ViaPassConfig.shouldShowAutorenew()) {
            return;
        }
        float leftSlideValue = screenWidth;
        autoRenewCheckLayout.setVisibility(View.VISIBLE);
        autoRenewInfoLayout.setVisibility(View.INVISIBLE);
        autoRenewInfoLayout.setClickable(false);
        ObjectAnimator showAutoRenewCheck = ObjectAnimator.ofFloat(autoRenewCheckLayout, "x", leftSlideValue, 0);
        showAutoRenewCheck.setDuration(700);
        showAutoRenewCheck.setInterpolator(new DampedOscillationInterpolator());
        showAutoRenewCheck.start();
    }

    /**
     * Reverses the slide: the info row reappears at once while the panel moves from x 0 to
     * screenWidth over 300 ms. Only when the animation ends or is cancelled does the panel become
     * INVISIBLE and the info row clickable again.
     */
    private void hideAutoRenewCheck() {
        autoRenewInfoLayout.setVisibility(View.VISIBLE);
        float rightSlideValue = screenWidth;
        ObjectAnimator hideAutoRenewCheck = ObjectAnimator.ofFloat(autoRenewCheckLayout, "x", 0, rightSlideValue);
        hideAutoRenewCheck.setDuration(300);
        hideAutoRenewCheck.setInterpolator(new AccelerateDecelerateInterpolator());
        hideAutoRenewCheck.start();
        hideAutoRenewCheck.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // do nothing
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                autoRenewInfoLayout.setClickable(true);
                autoRenewCheckLayout.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                autoRenewInfoLayout.setClickable(true);
                autoRenewCheckLayout.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                // do nothing
            }
        });
    }

    @Override
    public void onClick(View view) {
        // One handler serves three views: the checkbox toggles auto-renew, the info row slides the
        // check panel in, and the close arrow slides it out.
        int id = view.getId();
        if (id == R.id.ivCheckAutoRenew) {

            if (getActivity() == null || !isAdded()) {
                return;
            }

            logger.debug("VIAPASS_DEBUG, click on autorenew");

            // The box is flipped before any dialog so the user sees the new state, and the saved
            // initial state chooses the dialog. For example, an unchecked box becomes checked and
            // the activation dialog opens; choosing No flips it back to unchecked.
            boolean initialAutoRenewState = autoRenewCheckBox.isChecked();
            setAutoRenewEnabled(!autoRenewCheckBox.isChecked());

            // While a request is in progress the toggle is reverted
            if (progressLayout.getVisibility() == View.VISIBLE) {
                // Flipping a second time restores the initial state, so no dialog is shown and the
                // host is not called.
                setAutoRenewEnabled(!autoRenewCheckBox.isChecked());
            } else if (!initialAutoRenewState) {
                // Activation dialog: Yes keeps the box checked and calls the host, No undoes the
                // flip.
                DialogUtils.showTwoButtonDialog(getActivity(),
                        getString(R.string.viapass_autorenew_confirmation_text,
                                SubscriptionMenuName.getMenuName(getAccountResponse())),
                        getString(via.rider.infra.R.string.yes),
                        (dialog, which) -> onConfirmActivation(dialog, which),
                        getString(via.rider.infra.R.string.no),
                        (dialog, which) -> onDeclineActivation(dialog, which),
                        false);
            } else if (initialAutoRenewState) {
                // Cancellation dialog: Yes keeps the box unchecked and calls the host, No undoes
                // the flip.
                DialogUtils.showTwoButtonDialog(getActivity(),
                        getString(R.string.viapass_autorenew_cancellation_text,
                                SubscriptionMenuName.getMenuName(getAccountResponse())),
                        getString(via.rider.infra.R.string.yes),
                        (dialog, which) -> onConfirmCancellation(dialog, which),
                        getString(via.rider.infra.R.string.no),
                        (dialog, which) -> onDeclineCancellation(dialog, which),
                        false);
            } else if (subscriptionListener != null) {
                subscriptionListener.onRefresh();
            }
        } else if (id == R.id.rlAutoRenewInfo) {
            showAutoRenewCheck();
        } else if (id == R.id.ivCloseArrow) {
            hideAutoRenewCheck();
        }
    }

    /**
     * Confirming only notifies the host through onRefresh and keeps the flipped state; with no
     * listener, nothing further happens.
     */
    private void onConfirmActivation(DialogInterface dialog, int which) {
        logger.debug("Confirm autorenew activation");
        if (subscriptionListener != null) {
            subscriptionListener.onRefresh();
        }
    }

    /**
     * Undoes the flip made in onClick by toggling once more, which returns the checkbox, the
     * header and the accessibility text to their state before the click.
     */
    private void onDeclineActivation(DialogInterface dialog, int which) {
        logger.debug("Decline autorenew activation");
        setAutoRenewEnabled(!autoRenewCheckBox.isChecked());
    }

    /**
     * Same as confirming activation: the unchecked state is kept and only the host is notified.
     */
    private void onConfirmCancellation(DialogInterface dialog, int which) {
        logger.debug("Confirm autorenew cancellation");
        if (subscriptionListener != null) {
            subscriptionListener.onRefresh();
        }
    }

    /**
     * Toggles back to checked, restoring the state from before the click.
     */
    private void onDeclineCancellation(DialogInterface dialog, int which) {
        logger.debug("Decline autorenew cancellation");
        setAutoRenewEnabled(!autoRenewCheckBox.isChecked());
    }

    /**
     * Sets the checkbox, the info header and the accessibility description from autoRenewEnabled.
     * The header text replaces any header set by updateAutoRenewHeaders, and the accessibility
     * description names the action a tap will take.
     */
    private void updateAutoRenewState() {
        if (!isAdded()) {
            return;
        }

        autoRenewCheckBox.setChecked(autoRenewEnabled);
        autoRenewInfoHeader.setText(getResources().getText(autoRenewEnabled ? R.string.autorenew_is_activated : R.string.autorenew_is_deactivated));
        autoRenewCheckBox.setContentDescription(getString(autoRenewEnabled ? R.string.talkback_click_to_disable_auto_review_disable : R.string.talkback_click_to_enable_auto_review));
    }
}
