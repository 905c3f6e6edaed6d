/*
 * Map-screen toolbar view that shows titles, action buttons and the profile/payment header
 * inherited from BaseProfilePaymentView. The LiveData observers it hands out, view-model changes
 * and bottom-sheet callbacks feed into updatePaymentMethods, the status-bar color or content
 * fading. On attach it registers a ToolbarLifecycleObserver with the hosting FragmentActivity, and
 * it removes it on detach. Clicks on the payment header open the payment-method screen or the view
 * model's profile switcher.
 */
package via.rider.components.components;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import ridewithvia.mts.maricopamet.R;

import via.rider.AppEntryPoint;
import via.rider.activities.ViaRiderBaseActivity;
import via.rider.analytics.enums.AccessFromScreenEnum;
import via.rider.components.ToolbarProfilePaymentView;
import via.rider.databinding.ToolbarBinding;
import via.rider.features.heartbeat.HeartBeatManager;
import via.rider.features.payment_methods.model.PaymentMethodUiModel;
import via.rider.infra.logging.ViaLogger;
import via.rider.infra.utils.AccessibilityUtils;
import via.rider.infra.utils.ConnectivityUtils;
import via.rider.interfaces.BottomSheetListener;
import via.rider.util.ContextExtensionsKt;
import via.rider.util.DialogUtils;
import via.rider.util.ProfileUtils;
import via.rider.util.TypefaceCache;
import via.rider.viewmodel.ToolbarViewModel;

public class ToolbarView extends BaseProfilePaymentView<ToolbarBinding, ToolbarViewModel> implements BottomSheetListener {

    private static final ViaLogger logger = ViaLogger.getLogger(ToolbarView.class);
    /**
     * This is fetched from the app entry point when the view is constructed; its state decides
     * whether the ride UI, and with it the payment header, is hidden.
     */
    private HeartBeatManager heartbeatService = AppEntryPoint.getInstance().getHeartBeatRepository();
    private ToolbarLifecycleObserver lifecycleObserver;
    private Observer<Integer> hamburgerMenuVisibilityObserver;

    /**
     * Null until setShouldPaymentCollapsed first runs, so the first value always triggers an
     * update.
     */
    private Boolean lastPaymentCollapsed;

    private final Observer<PaymentMethodUiModel> paymentMethodObserver = new Observer<PaymentMethodUiModel>() {
        @Override
        public void onChanged(PaymentMethodUiModel paymentMethodUiModels) {
            logger.debug("PaymentMethodUiModel onChanged");
            // Passes ride flow true and hides the header when ride visibility for the current
            // heartbeat state is not VISIBLE. It allows collapse in proposal state and animates
            // according to consumePersonaChangeSuccess.
            updatePaymentMethods(true,
                    getViewModel().getRideVisibility(heartbeatService.getState()) != View.VISIBLE,
                    getViewModel().isProposalState(), false, getViewModel().consumePersonaChangeSuccess());
        }
    };

    private Observer<Integer> paymentViewVisibilityObserver = new Observer<Integer>() {
        @Override
        public void onChanged(Integer visibility) {
            // Same update as the payment observer, but the hide decision comes from the emitted
            // visibility instead of the heartbeat state.
            updatePaymentMethods(true, visibility != View.VISIBLE, getViewModel().isProposalState(), false, getViewModel().consumePersonaChangeSuccess());
        }
    };

    public ToolbarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This is kept in a field so the getter returns the same instance each time, which
        // LiveData needs to remove an observer it added.
        hamburgerMenuVisibilityObserver = this::updateHamburgerMenuVisibility;
    }

    public void setStatusBarColor(@ColorRes int colorResId) {
        // The context must be an Activity, otherwise the cast throws.
        Window window = ((Activity) getContext()).getWindow();
        int color = resolveColor(colorResId);
        // The window is written only when the color actually differs.
        if (window.getStatusBarColor() != color) {
            window.setStatusBarColor(color);
        }
    }

    private void setWavButtonVisibility(int visibility) {
        getBinding().backButton.setVisibility(visibility);
    }

    /**
     * Resolves a color resource id to a color int.
     */
    @ColorInt
    private int resolveColor(@ColorRes int colorResId) {
        return ContextCompat.getColor(getContext(), colorResId);
    }

    /**
     * Updates Hamburger Menu Button Visibility
     * @param menuVisibility menu visibility
     */
    private void updateHamburgerMenuVisibility(Integer menuVisibility) {
        String menuVisibilityStr;
        // Known visibility constants are logged by name; any other value is logged as its number.
        switch (menuVisibility) {
            case View.VISIBLE:
                menuVisibilityStr = "visible";
                break;
            case View.GONE:
                menuVisibilityStr = "gone";
                break;
            case View.INVISIBLE:
                menuVisibilityStr = "invisible";
                break;
            default:
                menuVisibilityStr = menuVisibility.toString();
        }
        logger.debug("changing menu button visibility to " + menuVisibilityStr);
        getBinding().bottomContainer.setVisibility(menuVisibility);
    }

    public void setInRideViewBackgroundColor(@ColorRes int colorResId) {
        getBinding().contentLayout.setBackgroundColor(resolveColor(colorResId));
    }

    public void setInRideMenuIconColor(@ColorRes int colorResId) {
        ImageViewCompat.setImageTintList(getBinding().fabMain, ColorStateList.valueOf(resolveColor(colorResId)));
    }

    public void setInRideHeaderTextColor(@ColorRes int colorResId) {
        getBinding().titleText.setTextColor(resolveColor(colorResId));
    }

    public void setInRideHeaderText(@NonNull String text) {
        getBinding().titleText.setText(text);
    }

    public void setInRideHeaderTextFont(@StringRes int fontResId) {
        getBinding().titleText.setTypeface(TypefaceCache.getTypeface(getContext(), getResources().getString(fontResId)));
    }

    public void setInRideSubHeaderTextColor(@ColorRes int colorResId) {
        getBinding().subtitleText.setTextColor(resolveColor(colorResId));
    }

    public void setInRideSubHeaderText(@NonNull String text) {
        getBinding().subtitleText.setText(text);
    }

    public void setInRideSubHeaderTextFont(@StringRes int fontResId) {
        getBinding().subtitleText.setTypeface(TypefaceCache.getTypeface(getContext(), getResources().getString(fontResId)));
    }

    public void setInRideDoIconVisibility(int visibility) {
        getBinding().centerContainer.setVisibility(visibility);
    }

    public void setToolbarBadgeVisibility(int visibility) {
        getBinding().divider.setVisibility(visibility);
    }

    public ImageView getCancelProposalButton() {
        return getBinding().fabTertiary;
    }

    public ImageView getCloseAddressSuggestionsButton() { return getBinding().fabQuaternary;}

    private void onPaymentMethodClick(View v) {
        // When offline, a connection-error dialog is shown instead, which also requires the
        // context to be an Activity.
        if (!ConnectivityUtils.isConnected(getContext())) {
            DialogUtils.showConnectionErrorDialog((Activity) getContext());
        } else {
            AccessFromScreenEnum accessFromScreen = getViewModel().getAccessFromScreen();
            // From the SetPickup screen a tap does nothing; elsewhere the context must be a
            // ViaRiderBaseActivity.
            if (accessFromScreen != AccessFromScreenEnum.SetPickup) {
                ProfileUtils.openChangePaymentMethod(((ViaRiderBaseActivity) getContext()), accessFromScreen, false, null);
            }
        }
    }

    private void onProfileSelectionClick(View v) {
        getViewModel().onProfileSwitcherClick();
    }

    public Observer<PaymentMethodUiModel> getPaymentMethodObserver() {
        return paymentMethodObserver;
    }

    public Observer<Integer> getHamburgerMenuButtonVisibilityObserver() {
        return hamburgerMenuVisibilityObserver;
    }

    public Observer<Integer> getPaymentViewVisibilityObserver() {
        return paymentViewVisibilityObserver;
    }

    @Override
    public void onStateChanged2(@NonNull View v, int state) {
        // A collapsed sheet uses status_bar_color and every other state uses colorPrimary;
        // setStatusBarColor skips the write when nothing changes.
        setStatusBarColor(state == BottomSheetBehavior.STATE_COLLAPSED ? R.color.status_bar_color : R.color.colorPrimary);
    }

    @Override
    public void onSlide2(@NonNull View v, float slideOffset) {
        // Content fades with the sheet: offset 0.3 gives alpha 0.3 and VISIBLE, while offset 0 or
        // below gives GONE, and visibility is set only when it changes.
        getBinding().contentLayout.setAlpha(slideOffset);
        int layoutVisibility = slideOffset > 0 ? View.VISIBLE : View.GONE;
        if (getBinding().contentLayout.getVisibility() != layoutVisibility) {
            getBinding().contentLayout.setVisibility(layoutVisibility);
        }
    }

    public void setOpenMenuClickListener(View.OnClickListener listener) {
        // listener is not used in Toolbar view
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.layout_map_toolbar;
    }


    @Override
    protected void onInit() {
        super.onInit();
        // Header clicks go to this class's own handlers; the inherited setters forward to the same
        // view, so calling them later would replace these.
        getBinding().profilePaymentView.setPaymentMethodClickListener(this::onPaymentMethodClick);
        getBinding().profilePaymentView.setProfileSelectionClickListener(this::onProfileSelectionClick);
        // Gives fabSecondary a TalkBack click action labelled with talkback_expand and a button
        // class name.
        AccessibilityUtils.changeTalkBackActionClickAndClassNameToButton(getContext().getString(R.string.talkback_expand), getBinding().fabSecondary);
    }

    @Override
    protected void bindViewModel(MutableLiveData<ToolbarViewModel> viewModel) {
        getBinding().setViewModel(viewModel);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        logger.debug("onAttachedToWindow");
        // Without a FragmentActivity no observer is registered, and onDetachedFromWindow then has
        // nothing to remove.
        FragmentActivity fragmentActivity = ContextExtensionsKt.findFragmentActivityFromView(ToolbarView.this);
        if (fragmentActivity == null) {
            logger.warning("Activity should not be null");
            return;
        }

        // A new observer is created on every attach; the field holds the latest one, so detach
        // removes that one.
        lifecycleObserver = new ToolbarLifecycleObserver(fragmentActivity, this);
        fragmentActivity.getLifecycle().addObserver(lifecycleObserver);
    }

    @Override
    protected void onDetachedFromWindow() {
        if (lifecycleObserver != null) {
            FragmentActivity activity = ContextExtensionsKt.findFragmentActivityFromView(ToolbarView.this);
            if (null != activity) {
                activity.getLifecycle().removeObserver(lifecycleObserver);
            }
        }
        super.onDetachedFromWindow();
    }

    public void setPaymentProfileProgress(boolean inProgress) {
        // Shows or hides the spinner only when the requested state differs from what is on screen.
        if (inProgress != getProfilePaymentView().isProgressVisible()) {
            if (inProgress) {
                getProfilePaymentView().showProgress();
            } else {
                getProfilePaymentView().hideProgress();
            }
        }
    }

    public void setShouldPaymentCollapsed(boolean shouldCollapsePaymentMethods) {
        // animate only if the value has changed
        if (lastPaymentCollapsed == null || lastPaymentCollapsed != shouldCollapsePaymentMethods)
        {
            // Example: true, then true again runs one update, and a later false runs another. Each
            // update never hides or animates, and it forces the collapse-or-expand branch when the
            // profile is enabled and non-corporate.
            updatePaymentMethods(true, false, shouldCollapsePaymentMethods, true, false);
            lastPaymentCollapsed = shouldCollapsePaymentMethods;
        }
    }

    public void setShouldChangePersona(boolean isPersonaUpdated) {
        // Only a true flag triggers an update, and it passes the first-time flag and animation on,
        // so the header may animate into its corporate state.
        if (isPersonaUpdated) {
            updatePaymentMethods(true, getViewModel().getRideVisibility(heartbeatService.getState()) != View.VISIBLE, getViewModel().isProposalState(), true, isPersonaUpdated);
        }
    }

    public int getHeightForProposal() {
        // Get payment method view height
        getProfilePaymentView().measure(0, 0);
        // measure(0, 0) uses UNSPECIFIED specs, so this is the header's natural height. The result
        // is the header plus half of the remaining toolbar height: payment 40 and toolbar 200 give
        // 40 + 80 = 120, using this view's last measured height.
        int paymentHeight = getProfilePaymentView().getMeasuredHeight();
        return (paymentHeight + (getMeasuredHeight() - paymentHeight) / 2);
    }

    @Override
    public ToolbarProfilePaymentView getProfilePaymentView() {
        return getBinding().profilePaymentView;
    }

    private Boolean isPaymentLocked() {
        // Always false, so onViewModelChanged always enables the payment header.
        return false;
    }

    @Override
    public void setViewModel(MutableLiveData<ToolbarViewModel> viewModel) {
        logger.debug("Setting ViewModel for ToolbarViewNew");
        super.setViewModel(viewModel);
    }

    @Override
    public void onViewModelChanged(ToolbarViewModel viewModel) {
        logger.debug("onViewModelChanged");
        super.onViewModelChanged(viewModel);

        // Each change runs in order: progress, persona animation, enabled flags, then the collapse
        // check, which setShouldPaymentCollapsed skips when the proposal state is unchanged.
        setPaymentProfileProgress(viewModel.isPaymentViewPending());
        // consumePersonaChangeSuccess is also called by both payment observers, and each caller
        // passes its result on as the animate or update flag.
        setShouldChangePersona(viewModel.consumePersonaChangeSuccess());
        boolean isPaymentEnabled = !isPaymentLocked();

        getBinding().profilePaymentView.setEnabled(isPaymentEnabled);
        getBinding().profilePaymentView.setClickable(isPaymentEnabled);
        getBinding().profilePaymentView.setProfilesSwitchable(isPaymentEnabled);
        getBinding().profilePaymentView.setCreditCardsEnabled(isPaymentEnabled);
        getBinding().profilePaymentView.setProfilesEnabled(isPaymentEnabled);

        setShouldPaymentCollapsed(viewModel.isProposalState());
    }
}
