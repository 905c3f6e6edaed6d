package via.rider.components;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.activity.ComponentActivity;
import androidx.annotation.Nullable;
import androidx.appcompat.view.ContextThemeWrapper;

import ridewithvia.mts.maricopamet.R;

import via.rider.RiderConsts;
import via.rider.ViaRiderApplication;
import via.rider.infra.logging.ViaLogger;
import via.rider.infra.utils.ActivityUtil;
import via.rider.util.ProfileUtils;
import via.rider.util.TypefaceCache;

/**
 * Toolbar view combining the profile view and the payment view, so that both can be animated together.
 */
public class ToolbarProfilePaymentView extends BaseCustomView {

    private static final ViaLogger logger = ViaLogger.getLogger(ToolbarProfilePaymentView.class);

    // Width of the view when expanded, stored when collapsing.
    private int expandedWidth;

    /**
     * Width of the profile view plus the divider's width; added to the corporate target width only
     * when switching to the personal state.
     */
    private int dividerOffset;
    /**
     * Width of the payment view minus the current profile name text width, taken once in initViews
     * before any animation.
     */
    private int measuredOffset;

    // Tracks whether the visibility was last set to VISIBLE.
    private boolean visibleFlag = false;

    /**
     * Read both when expansion finishes and again when the delayed collapse runs, so clearing it
     * in between cancels that collapse.
     */
    protected boolean canCollapseIfExpanded;

    /**
     * Drives animateCorporateState: a change is animated only when this or the new state is
     * corporate.
     */
    private boolean isCorporate = false;

    // Container for the views that will animate while expanding / collapsing.
    private LinearLayout animatedLayout;

    public ToolbarProfilePaymentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Applies the animated width to the animated layout while expanding.
     */
    private void updateWidthOnExpand(ValueAnimator valueAnimator) {
        // ValueAnimator.ofInt produces boxed Integer values, so the cast matches the animators
        // built in this class.
        int val = (Integer) valueAnimator.getAnimatedValue();
        ViewGroup.LayoutParams layoutParams = animatedLayout.getLayoutParams();
        layoutParams.width = val;
        animatedLayout.setLayoutParams(layoutParams);
    }

    /**
     * Click on toolbar when collapsed expands it.
     */
    private View.OnClickListener expandClickListener = this::onExpandClicked;

    /**
     * Installed as the animated layout's click listener only while collapsed; expandProfileView
     * removes it again.
     */
    private void onExpandClicked(View view) {
        expandProfileView();
    }

    /**
     * Checked again at run time because the flag may have changed during the five second delay.
     */
    private void collapseIfAllowed() {
        if (this.canCollapseIfExpanded) {
            collapseProfileView();
        }
    }

    /**
     * We use this method to update any necessary state after we finish collapsing the view.
     */
    private void finishCollapse() {
        logger.debug("CHECK_ANIMATION, onCollapsed");
        // Replaces the fixed animated width with WRAP_CONTENT, so the layout sizes itself to its
        // content again after the animation.
        animatedLayout.setLayoutParams(new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        selectionView.setAlpha(RiderConsts.fullAlpha);
        paymentMethodView.setAlpha(RiderConsts.fullAlpha);
        paymentDivider.setAlpha(RiderConsts.fullAlpha);

        // Call this method after all state is set for profile & payment, since that are needed for checks done here
        updateExpandedState(false);

        // Hide the name only when a profile icon is shown.
        if (logoImage.getDrawable() != null) {
            // Without an icon the name is the only visible content, so it stays visible.
            profileNameText.setVisibility(View.GONE);
        }
        setEditPaymentMethodArrowVisibility(View.GONE);
    }

    private void finishExpand() {
        // Same reset as finishCollapse: return to WRAP_CONTENT after the width animation.
        animatedLayout.setLayoutParams(new
                RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        selectionView.setAlpha(RiderConsts.fullAlpha);
        paymentMethodView.setAlpha(RiderConsts.fullAlpha);
        paymentDivider.setAlpha(RiderConsts.fullAlpha);
        // Call this method after all state is set for profile & payment, since that are needed for checks done here
        updateExpandedState(true);

        profileNameText.setVisibility(View.VISIBLE);
        setEditPaymentMethodArrowVisibility(View.VISIBLE);

        // Collapse again after a delay when allowed.
        if (canCollapseIfExpanded) {
            // Delay is in milliseconds, so the view collapses about five seconds after expanding.
            ActivityUtil.scheduleOnMainThread(this::collapseIfAllowed, 5000);
        }
    }

    private int getCollapsedWidth() {
        // Four payment margins plus icon, divider and card widths, all in pixels; used as the
        // collapse animation's end width.
        return getResources().getDimensionPixelOffset(R.dimen.toolbar_payment_margin) * 4 +
                getResources().getDimensionPixelSize(R.dimen.toolbar_profile_icon_size) +
                getResources().getDimensionPixelSize(R.dimen.pu_do_passengers_divider_width) +
                getResources().getDimensionPixelSize(R.dimen.toolbar_profile_cc_width);
    }

    /**
     * Static bridges used by the anonymous animator listeners to reach the private finish methods.
     */
    static void callFinishCollapse(ToolbarProfilePaymentView view) {
        view.finishCollapse();
    }

    static void callFinishExpand(ToolbarProfilePaymentView view) {
        view.finishExpand();
    }

    private int measureTextWidth(String text) {
        // Empty or null text measures as 0 without building a Paint.
        if (!TextUtils.isEmpty(text)) {
            Typeface typeface = TypefaceCache.getFontById(ViaRiderApplication.getInstance(),
                    R.string.typeface_regular);
            Paint paint = new Paint();
            paint.setTypeface(typeface);
            paint.setTextSize(ViaRiderApplication.getInstance().getResources()
                    .getDimensionPixelSize(R.dimen.billing_cc_small_title_size));

            // Truncated to int, so fractional pixel widths are dropped.
            return (int) paint.measureText(text, 0, text.length());
        }

        return 0;
    }

    /**
     * Width updates for the corporate animation; they keep the current LayoutParams subclass
     * rather than replacing it.
     */
    private void updateWidthOnCorporate(ValueAnimator valueAnimator) {
        int val = (Integer) valueAnimator.getAnimatedValue();
        ViewGroup.LayoutParams layoutParams = animatedLayout.getLayoutParams();
        layoutParams.width = val;
        animatedLayout.setLayoutParams(layoutParams);
    }

    private void updateWidthOnCollapse(ValueAnimator valueAnimator) {
        int val = (Integer) valueAnimator.getAnimatedValue();
        ViewGroup.LayoutParams layoutParams = animatedLayout.getLayoutParams();
        layoutParams.width = val;
        animatedLayout.setLayoutParams(layoutParams);
    }

    public void applyDefaultPadding() {
        // Same value on both sides, so the payment text is padded symmetrically.
        int leftPadding = (int) getResources().getDimension(R.dimen.toolbar_payment_margin);
        int rightPadding = leftPadding;

        //This is required to set left margin on the payment text
        paymentMethodView.setPadding(leftPadding, paymentMethodView.getPaddingTop(), rightPadding, paymentMethodView.getPaddingBottom());

        // This is required to set left margin/padding on the name text.
        selectionView.setPadding(leftPadding, selectionView.getPaddingTop(),
                selectionView.getPaddingEnd(), selectionView.getPaddingBottom());

        setSwitchTriangleVisible(true);
        setEditPaymentMethodArrowVisibility(View.VISIBLE);
        updateExpandedState(true);
    }

    public void applySingleProfilePadding() {
        // The payment view gets no right padding in single profile mode.
        int leftPadding = (int) getResources().getDimension
                (R.dimen.toolbar_payment_left_padding_single_profile);
        int secondaryLeftPadding = (int) getResources().getDimension
                (R.dimen.toolbar_payment_method_left_padding_single_profile);

        //This is required to set left margin on the payment text
        paymentMethodView.setPadding(leftPadding, paymentMethodView.getPaddingTop(),
                0, paymentMethodView.getPaddingBottom());

        // This is required to set left margin/padding on the name text.
        selectionView.setPadding(secondaryLeftPadding, selectionView.getPaddingTop(),
                selectionView.getPaddingEnd(), selectionView.getPaddingBottom());

        // Remove the padding from the expand icons.
        setExpandIconPaddingRemoved(true);

        // Fade out the arrows on single user.
        setSwitchTriangleVisible(false);
        setEditPaymentMethodArrowVisibility(View.GONE);
        // Passes false, but updateExpandedState ignores its argument.
        updateExpandedState(false);
        setEditPaymentMethodArrowVisibility(View.GONE);
    }

    /**
     * Set the payment component state given the parameters.
     * This method does not show the component, it just sets the configuration properties.
     */
    public void updateProfileState(boolean corporate, String profileName) {
        setCorporateState(corporate, profileName);
    }

    /**
     * Checks if the current component state is visible.
     */
    public boolean isComponentVisible() {
        return visibleFlag;
    }

    @Override
    protected void initViews() {

        super.initViews();

        // Assumes the context is an appcompat ContextThemeWrapper wrapping a ComponentActivity;
        // any other context throws ClassCastException.
        ContextThemeWrapper contextWrapper = (ContextThemeWrapper) getContext();
        ComponentActivity activity = (ComponentActivity) contextWrapper.getBaseContext();

        animatedLayout = (LinearLayout) findViewById(R.id.llViewToAnimate);

        // Divider offset adds the divider's width to the profile view's width.
        dividerOffset = measureWidth(selectionView) + getResources()
                .getDimensionPixelSize(R.dimen.pu_do_passengers_divider_width);
        // Width of the payment view without the profile name text.
        measuredOffset = measureWidth(paymentMethodView)
                - measureTextWidth(profileNameText.getText().toString());
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.payment_component_toolbar;
    }

    /**
     * Ignores the given state and uses whether the user has a business persona instead.
     */
    @Override
    public void updateExpandedState(boolean isExpanded) {
        // The expanded flag always follows hasBusinessPersona(), so the true/false passed by
        // callers has no effect.
        super.updateExpandedState(ProfileUtils.hasBusinessPersona());
    }

    public void setCanCollapsePaymentComponentIfExpanded(boolean canCollapseIfExpanded) {
        this.canCollapseIfExpanded = canCollapseIfExpanded;
    }

    @Override
    public void setProfileName(@Nullable String profileName) {
        super.setProfileName(profileName);
        if (profileDetailsView != null) {
            // Any name update hides the profile details view.
            profileDetailsView.setVisibility(GONE);
        }
    }

    /**
     * Overrides the parent's component implementation here to make sure we set an additional flag.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Only VISIBLE counts; INVISIBLE and GONE both clear the flag.
        visibleFlag = visibility == View.VISIBLE;
    }

    /**
     * Sets the corporate state.
     */
    public void setCorporateState(boolean active, String corporateLabel) {
        animateCorporateState(active, corporateLabel, null);
    }

    /**
     * Sets the corporate state, animating the width change when the state is or was corporate.
     *
     * @param active            true if a corporate label is now active
     * @param corporateLabel    the string label for the corporate profile
     * @param animatorListener  A listener to be called when the animation finish.
     */
    public void animateCorporateState(boolean active, String corporateLabel,
                                      @Nullable Runnable animatorListener) {
        // If we weren't corporate, and this is not corporate, no animation is needed.
        if (!isCorporate && !active) {
            // Personal to personal: state is applied at once and the listener runs synchronously.
            isCorporate = false;
            logger.debug("CHECK_ANIMATION, no corporate");

            selectionView.setAlpha(RiderConsts.fullAlpha);
            setPersonalState(true);
            if (animatorListener != null)
            {
                animatorListener.run();
            }

            return;
        } else {
            logger.debug("CHECK_ANIMATION, corporate");

            isCorporate = active;
            // Starting width is this whole view's measured width, while the animation sets the
            // width of animatedLayout only.
            int startWidth = measureWidth(this);

            // Example: measuredOffset 100, label 60, turning personal with dividerOffset 40 and no
            // default personal method with arrow 12 gives 100+60+40-12 = 188.
            int targetWidth = // Measure the text based on the state (active or not).
                    measuredOffset
                            + (profileNameText.getVisibility() == View.VISIBLE || active ? measureTextWidth(corporateLabel) : 0)
                            // Add a offset for the divider between names.
                            + (!active ? dividerOffset : 0)
                            // We subtract the measured value for the arrow.
                            - (active || ProfileUtils.hasDefaultPersonalPaymentMethod() ? 0 :
                            getResources().getDimensionPixelSize(R.dimen.payment_arrow_width));

            // Made visible after targetWidth is computed, because that computation reads the
            // earlier visibility.
            profileNameText.setVisibility(View.VISIBLE);
            if (active) {
                // set the corporate label if this is a corporate profile.
                setProfileName(corporateLabel);
            } else {
                // if this is a personal profile, just make sure this is set as non-corporate.
                selectionView.setAlpha(RiderConsts.fullAlpha);
                setPersonalState(true);
            }

            ValueAnimator valueAnimator = ValueAnimator.ofInt(startWidth, targetWidth);
            valueAnimator.addUpdateListener(this::updateWidthOnCorporate);
            valueAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);

                    // Personal state is turned off only after the width change, whether it ends or
                    // is cancelled.
                    if (active) {
                        setPersonalState(false);
                    }

                    // Called on both cancel and end; an Animator cancel is followed by end, so the
                    // listener can run twice.
                    if (animatorListener != null) {
                        animatorListener.run();
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);

                    if (active) {
                        setPersonalState(false);
                    }

                    if (animatorListener != null) {
                        animatorListener.run();
                    }
                }
            });
            valueAnimator.setDuration(200);
            valueAnimator.start();
        }
    }

    /**
     * Animates the collapsing action for this particular view.
     */
    public void collapseProfileView() {

        // Measures this size.
        int measuredViewWidth = measureWidth(this);
        // measureWidth is called a second time below if this result is 0.
        logger.debug("collapseProfileView, animate: measuredWidth = " + measuredViewWidth);

        // If we retrieved a 0, we measure again.
        if (measuredViewWidth == 0) {
            measuredViewWidth = measureWidth(this);
            logger.debug("collapseProfileView, animate_2: measuredWidth = " + measuredViewWidth);
        }

        // Animates only when expanded, visible and the width is known; otherwise it jumps straight
        // to the collapsed state.
        if (expanded && getVisibility() == View.VISIBLE && measuredViewWidth != 0) {
            logger.debug("collapseProfileView, animate");

            // Saved here so expandProfileView can animate back to this width.
            expandedWidth = measuredViewWidth;
            logger.debug("collapseProfileView, animate: mExpandedWidth = " + expandedWidth);

            int collapsedWidth = getCollapsedWidth();

            AnimatorSet animatorSetComb = new AnimatorSet();
            // Children fade out while the width shrinks, and fade back in through
            // animatorSetAlpha.
            animatorSetComb.playTogether(
                    ObjectAnimator.ofFloat(selectionView, View.ALPHA,
                            RiderConsts.fullAlpha, RiderConsts.zeroAlpha),
                    ObjectAnimator.ofFloat(paymentMethodView, View.ALPHA,
                            RiderConsts.fullAlpha, RiderConsts.zeroAlpha),
                    ObjectAnimator.ofFloat(
                            paymentDivider, View.ALPHA, RiderConsts.fullAlpha,
                            RiderConsts.zeroAlpha));
            animatorSetComb.setDuration(200);

            ValueAnimator animatorValue = ValueAnimator.ofInt(expandedWidth, collapsedWidth);
            animatorValue.addUpdateListener(this::updateWidthOnCollapse);
            animatorValue.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);

                    updateExpandedState(false);

                    if (logoImage.getDrawable() != null) {
                        profileNameText.setVisibility(View.GONE);
                    }
                    setEditPaymentMethodArrowVisibility(View.GONE);
                }
            });
            animatorValue.setDuration(200);

            AnimatorSet animatorSetAlpha = new AnimatorSet();
            animatorSetAlpha.playTogether(
                    ObjectAnimator.ofFloat(selectionView,
                            "alpha", RiderConsts.zeroAlpha, RiderConsts.fullAlpha),
                    ObjectAnimator.ofFloat(paymentMethodView,
                            "alpha", RiderConsts.zeroAlpha, RiderConsts.fullAlpha),
                    ObjectAnimator.ofFloat(paymentDivider,
                            "alpha", RiderConsts.zeroAlpha, RiderConsts.fullAlpha));
            animatorSetAlpha.setDuration(200);

            AnimatorSet animatorSet = new AnimatorSet();
            // The fade-out runs with the width change, and the fade-in follows once it ends.
            animatorSet.play(animatorSetComb).with(animatorValue);
            animatorSet.play(animatorSetAlpha).after(animatorSetComb);
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);

                    // Cancel also triggers end, so finishCollapse may run twice; it must stay safe
                    // to repeat.
                    ToolbarProfilePaymentView.callFinishCollapse(ToolbarProfilePaymentView.this);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);

                    ToolbarProfilePaymentView.callFinishCollapse(ToolbarProfilePaymentView.this);
                }
            });
            animatorSet.start();

        } else {
            logger.debug("collapseProfileView, without animation");

            // Keeps an earlier width; stores the current one only if none was saved yet.
            if (expandedWidth == 0) {
                expandedWidth = measuredViewWidth;
                logger.debug("collapseProfileView, without animation: mExpandedWidth = " + expandedWidth);
            }

            finishCollapse();
            setVisibility(View.VISIBLE);

        }
        // These run on both paths, and right away, even while the animation is still in progress.
        expanded = false;
        setProfileSelectionClickable(false);
        selectionView.setClickable(false);
        // While collapsed, a tap anywhere on the animated layout expands the view.
        animatedLayout.setOnClickListener(expandClickListener);
    }

    /**
     * Animates the expanding action for this particular view.
     */
    public void expandProfileView() {
        // If it's disabled, the user shouldn't be here.
        if (!isEnabled()) {
            return;
        }

        if (!expanded && getVisibility() == View.VISIBLE) {
            logger.debug("expandProfileView, animate");

            // If collapse never stored a width, expandedWidth is 0 and the layout animates down to
            // 0 before finishExpand restores WRAP_CONTENT.
            ValueAnimator valueAnimator = ValueAnimator.ofInt(measureWidth(this), expandedWidth);
            valueAnimator.addUpdateListener(this::updateWidthOnExpand);
            valueAnimator.setDuration(200);

            AnimatorSet animatorSetComb = new AnimatorSet();
            animatorSetComb.playTogether(
                    ObjectAnimator.ofFloat(selectionView, View.ALPHA,
                            RiderConsts.fullAlpha, RiderConsts.zeroAlpha),
                    ObjectAnimator.ofFloat(paymentMethodView, View.ALPHA,
                            RiderConsts.fullAlpha, RiderConsts.zeroAlpha),
                    ObjectAnimator.ofFloat(
                            paymentDivider, View.ALPHA, RiderConsts.fullAlpha,
                            RiderConsts.zeroAlpha));
            animatorSetComb.setDuration(200);

            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(valueAnimator, animatorSetComb);

            AnimatorSet animatorSetAlpha = new AnimatorSet();
            animatorSetAlpha.playTogether(
                    ObjectAnimator.ofFloat(selectionView,
                            View.ALPHA, RiderConsts.zeroAlpha, RiderConsts.fullAlpha),
                    ObjectAnimator.ofFloat(paymentMethodView,
                            View.ALPHA, RiderConsts.zeroAlpha, RiderConsts.fullAlpha),
                    ObjectAnimator.ofFloat(paymentDivider,
                            View.ALPHA, RiderConsts.zeroAlpha, RiderConsts.fullAlpha));
            animatorSetAlpha.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    // State and visibility change as soon as the fade-in starts, not when it ends.
                    updateExpandedState(true);

                    profileNameText.setVisibility(View.VISIBLE);
                    setEditPaymentMethodArrowVisibility(View.VISIBLE);
                }
            });
            animatorSetAlpha.setDuration(200);

            AnimatorSet animatorSetMain = new AnimatorSet();
            animatorSetMain.playSequentially(animatorSet, animatorSetAlpha);
            animatorSetMain.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {

                    super.onAnimationCancel(animation);

                    // Like collapse, cancel is followed by end, so finishExpand and its delayed
                    // collapse can be scheduled twice.
                    ToolbarProfilePaymentView.callFinishExpand(ToolbarProfilePaymentView.this);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);

                    ToolbarProfilePaymentView.callFinishExpand(ToolbarProfilePaymentView.this);
                }
            });

            animatorSetMain.start();
        } else {
            logger.debug("expandProfileView, without animation");

            finishExpand();
            setVisibility(View.VISIBLE);
        }
        expanded = true;
        setProfileSelectionClickable(true);
        selectionView.setClickable(true);
        // Removes the expand handler so taps reach the profile selection instead.
        animatedLayout.setOnClickListener(null);
    }

}
