/*
 * A tipping panel: it reads styled attributes, inflates its layout and wires a
 * TippingOptionsScroller that reports selection and custom-tip events back to this view. Those
 * events are forwarded to an optional outer RideStateListener and also drive the opt-out checkbox,
 * which can be checked only while position 0 is selected. When expandable, clicking the header
 * toggles an animated expand or collapse of the options container; each run posts a sticky bus
 * event, and its end listener re-enables the header and reports the new state. Heights measured
 * whenever the view becomes visible feed setTippingOptionsAlpha, which cross-fades the options and
 * the header toggle, and sub-header visibility changes are reported through a height callback.
 */
package via.rider.components.tipping;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;

import java.util.List;
import java.util.Locale;

import ridewithvia.mts.maricopamet.R;

import via.rider.RiderConsts;
import via.rider.StyleableIds;
import via.rider.ViaRiderApplication;
import via.rider.components.CircleImageView;
import via.rider.components.CustomTextView;
import via.rider.components.DefaultAnimationListener;
import via.rider.components.SizeAdjustingTextView;
import via.rider.eventbus.event.TippingActionEvent;
import via.rider.features.splash.usecase.entry_points.FeatureTogglesEntryPoint;
import via.rider.frontend.entity.ride.RideSupplier;
import via.rider.frontend.entity.ride.TipOption;
import via.rider.infra.logging.ViaLogger;
import via.rider.infra.utils.KeyboardUtils;
import via.rider.interfaces.DialogActionListener;
import via.rider.interfaces.RideStateListener;
import via.rider.util.DialogUtils;
import via.rider.util.GooglePayUtils;
import via.statemachine.utils.ActionCallback;

/**
 * This component displays tipping option carousel
 * to select tipping amount. Element selection in the carousel can subscribed at.
 * Also the carousel can be expanded and collapsed by click on carousel header.
 * Carousel handles custom tip option.
 * Can display a driver photo and a header text.
 */

public class TippingView extends LinearLayout implements RideStateListener, DialogActionListener {

    private static final ViaLogger LOGGER = ViaLogger.getLogger(TippingView.class);

    /**
     * These three sizes are set only when attributes are supplied; without attrs they stay 0, and
     * only the option size gets a resource fallback later.
     */
    private int tippingSpaceDefaultSize;
    private int driverImageSize;
    private int maxTippingOptionSize;

    private LinearLayout tippingUnitLayout,optionsContainer;
    private RelativeLayout headerContainer;
    private LinearLayout toggleLayout;
    private CheckBox optOutCheckBox;

    private View upperShadowView, upperSeparatorView;
    private TippingOptionsScroller tippingScroller;

    private CircleImageView driverPhoto;
    private SizeAdjustingTextView driverNameView;
    private CustomTextView subHeaderView;
    private ActionCallback<Integer> viewHeightChangeCallback;
    private Drawable defaultDriverPhoto;
    private ImageView expandIcon;
    /**
     * The initial expanded value decides whether the options container starts visible and whether
     * the expand icon starts rotated by 45 degrees.
     */
    private boolean expanded = false, expandable = false;
    private boolean driverPhotoVisible = false, upperShadowVisible = false, upperSeparatorVisible = false, ellipsizeHeader = false;
    private boolean subHeaderVisible = true;
    /**
     * The opt-out checkbox is shown only when this config value and the layout attribute below are
     * both true.
     */
    private boolean optOutAllowedByConfig = false;
    private boolean optOutEnabledByAttr = false;

    /**
     * Filled by setVisibility(VISIBLE). Until then they are 0, and setTippingOptionsAlpha would
     * give both sections zero height.
     */
    private int toggleHeight = 0, optionsHeight = 0;

    /**
     * Receives every selection and expand or collapse event after this view has handled it.
     */
    private RideStateListener tippingListener;

    public TippingView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TippingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * The four-argument LinearLayout constructor exists only from API 21.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TippingView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttributes(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * The drawable from the layout attribute wins; otherwise the bundled default icon is loaded on
     * each call.
     */
    private Drawable getDefaultDriverPhoto(){
        if (defaultDriverPhoto != null){
            return defaultDriverPhoto;
        }else{
            return getResources().getDrawable(R.drawable.default_driver_icon);
        }
    }

    /**
     * One tipping_outer_padding is added to the measured height, so the stored heights include
     * that spacing.
     */
    private int measureViewHeight(@NonNull View view){
        view.measure(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        return view.getMeasuredHeight() + getResources().getDimensionPixelSize(R.dimen.tipping_outer_padding);
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {

        // Read before the attributes so the opt-out check at the end of this method has both
        // flags.
        optOutAllowedByConfig = FeatureTogglesEntryPoint.get().getLocalRepository().shouldAllowRiderTippingOptOut();

        if (attrs != null) {
            // Values are read by index into StyleableIds.tippingView with the defaults given. The
            // finally block recycles the array even if a read throws.
            TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.tippingView, defStyleAttr, defStyleRes);

            try {
                expandable = a.getBoolean(5, false);
                expanded = a.getBoolean(6, false);
                driverPhotoVisible = a.getBoolean(8, false);
                defaultDriverPhoto = a.getDrawable(2);
                upperShadowVisible = a.getBoolean(11, false);
                upperSeparatorVisible = a.getBoolean(10, false);
                tippingSpaceDefaultSize = a.getDimensionPixelSize(9, getResources().getDimensionPixelSize(R.dimen.tipping_item_default_margin));
                driverImageSize = a.getDimensionPixelSize(3, getResources().getDimensionPixelSize(R.dimen.tipping_driver_image_size));
                ellipsizeHeader = a.getBoolean(4, false);
                maxTippingOptionSize = a.getDimensionPixelSize(7, getResources().getDimensionPixelSize(R.dimen.tipping_option_size));
                subHeaderVisible = a.getBoolean(1, true);
                optOutEnabledByAttr = a.getBoolean(0, false);

                LOGGER.debug("init(): mIsExpandable=" + expandable + " mIsExpanded=" + expanded);

            } finally {
                a.recycle();
            }
        }

        // Must run before the findViewById calls, which look only among the inflated children.
        View.inflate(getContext(), R.layout.tipping_layout, this);

        tippingScroller = findViewById(R.id.tippingScroller);
        // Registers this view for the scroller's selection and custom-tip animation events, so
        // they reach the forwarding and opt-out logic below.
        tippingScroller.setTippingSelectionListener(this);
        tippingScroller.setCustomTipAnimationListener(this);
        tippingScroller.setTippingSpaceDefaultSize(tippingSpaceDefaultSize);
        //Fall back to the default tipping option size for non-positive values
        tippingScroller.setMaxTippingOptionSize(maxTippingOptionSize <= 0 ? getResources().getDimensionPixelSize(R.dimen.tipping_option_size) : maxTippingOptionSize);

        tippingUnitLayout = findViewById(R.id.llTippingUnit);

        toggleLayout = findViewById(R.id.rlTippingToggle);

        expandIcon = findViewById(R.id.ivTippingExpandIcon);
        optionsContainer = findViewById(R.id.rlTippingOptionsContainer);
        driverPhoto = findViewById(R.id.ivTippingDriverPhoto);
        driverNameView = findViewById(R.id.tvTippingDriverName);
        subHeaderView = findViewById(R.id.tvTippingInfo);
        upperSeparatorView = findViewById(R.id.tippingUpperSeparator);
        upperShadowView = findViewById(R.id.tippingUpperShadow);
        headerContainer = findViewById(R.id.rlTippingHeaderContainer);
        optOutCheckBox = findViewById(R.id.cbTippingOptOut);

        if(!subHeaderVisible){
            subHeaderView.setVisibility(View.GONE);
        }

        String language = Locale.getDefault().getLanguage();
        // Any default language whose code contains nl gets a two-line header; every other language
        // gets one line.
        if (!TextUtils.isEmpty(language) && language.toLowerCase(Locale.US).contains("nl")) {
            driverNameView.setMaxLines(2);
        } else {
            driverNameView.setMaxLines(1);
        }

        optionsContainer.setVisibility(expanded ? VISIBLE : GONE);
        // 45 degrees is the same expanded angle that onToggleClicked animates to, so the starting
        // pose matches the toggled one.
        expandIcon.setRotation(expanded ? 45 : 0);

        // Sizes the photo as a square of driverImageSize, pins it to the right edge, centres it
        // vertically and leaves the outer padding on its left.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(driverImageSize, driverImageSize);
        layoutParams.setMargins(getResources().getDimensionPixelSize(R.dimen.tipping_outer_padding), 0, 0, 0);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);

        driverPhoto.setLayoutParams(layoutParams);

        driverPhoto.setVisibility(driverPhotoVisible ? VISIBLE : GONE);

        if(driverPhotoVisible) {
            driverPhoto.setImageDrawable(getDefaultDriverPhoto());
        }

        setUpperShadowVisibility(upperShadowVisible);
        setUpperSeparatorVisibility(upperSeparatorVisible);

        expandIcon.setVisibility(expandable ? VISIBLE : GONE);

        // The header gets a click handler only when expandable, so a non-expandable panel can
        // never toggle.
        if(expandable) {
            toggleLayout.setOnClickListener(view-> onToggleClicked(view));
        }

        // Both branches start at the smaller text size. With ellipsizing, the minimum equals that
        // start size and overflow ends in an ellipsis; otherwise the minimum is the extra-small
        // size.
        if(ellipsizeHeader){
            driverNameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.smaller_text_size));
            driverNameView.setMinTextSize(getResources().getDimensionPixelSize(R.dimen.smaller_text_size));
            driverNameView.setEllipsize(TextUtils.TruncateAt.END);
        }else{
            driverNameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.smaller_text_size));
            driverNameView.setMinTextSize(getResources().getDimensionPixelSize(R.dimen.extra_small_text_size));
        }

        // A null position leaves the checkbox visible but disabled and unchecked whenever opt-out
        // is available.
        updateOptOutVisibility(null);
    }

    private void setTippingLayoutInteractive(boolean isInteractive){
        if (toggleLayout != null) {
           toggleLayout.setClickable(isInteractive);
        }
    }

    /**
     * Disabling also unchecks the box, so a checked opt-out cannot outlive a move away from
     * position 0.
     */
    private void setTippingOptOutEnabled(boolean isEnabled) {
        optOutCheckBox.setEnabled(isEnabled);

        int color = isEnabled ? ContextCompat.getColor(getContext(), R.color.primary_btn_color)
                : ContextCompat.getColor(getContext(), R.color.disabled_light_gray);

        optOutCheckBox.setButtonTintList(ColorStateList.valueOf(color));

        if (!isEnabled) {
            optOutCheckBox.setChecked(false);
        }
    }

    /**
     * The header stays unclickable until animationEndListener runs, which stops a second click
     * from starting an overlapping animation. The direction is chosen by the container's current
     * visibility.
     */
    private void onToggleClicked(View view) {
        LOGGER.debug("Tipping. expand/collapse clicked");

        KeyboardUtils.hideKeyboard(getContext());

        setTippingLayoutInteractive(false);

        if (optionsContainer.getVisibility() == VISIBLE){
            animateRotation(expandIcon, 45f, 0f);
            collapseView(optionsContainer);

        } else {
            animateRotation(expandIcon, 0f, 45f);
            expandView(optionsContainer);
        }
    }

    private void animateRotation(View view, float from, float to){
        ObjectAnimator headerIconAnim = ObjectAnimator.ofFloat(view, "rotation", from, to);
        headerIconAnim.setDuration(200);
        headerIconAnim.start();
    }

    private void setLayoutHeight(View view, int height){
        view.getLayoutParams().height = height;
        view.requestLayout();
    }

    /**
     * Expands the given view from a minimal height to its measured height with an animation.
     */
    public void expandView(@NonNull final View view){
        // The target height is measured before the height is forced to 1, because the animation
        // grows toward this value.
        view.measure(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        final int viewHeight = view.getMeasuredHeight();

        ViaRiderApplication.getInstance().getEventBus().postSticky(TippingActionEvent.EXPAND);

        view.getLayoutParams().height = 1;
        view.setVisibility(View.VISIBLE);
        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // Mid-animation the height is a fraction of the measured one, so 300 px at time
                // 0.5 gives 150 px. The last frame switches to WRAP_CONTENT so later content
                // changes can still resize the container.
                int targetHeight = interpolatedTime == 1
                        ? LinearLayout.LayoutParams.WRAP_CONTENT
                        : (int)(viewHeight * interpolatedTime);
                setLayoutHeight(view, targetHeight);
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        a.setDuration(200);
        a.setAnimationListener(animationEndListener);
        view.startAnimation(a);
    }

    /**
     * Shared by expand and collapse. It reads visibility after the run ends: collapse has set
     * GONE, so false is reported, and expand leaves VISIBLE, so true is reported.
     */
    private DefaultAnimationListener animationEndListener = new DefaultAnimationListener() {
        @Override
        public void onAnimationEnd(Animation animation) {
            setTippingLayoutInteractive(true);
            onLoadingChanged(optionsContainer.getVisibility() == VISIBLE);
        }
    };

    public void collapseView(@NonNull final View view){
        // Uses the last measured height as the start, so 300 px at time 0.25 gives 300 - 75 = 225
        // px. On the final frame the view is hidden instead of set to height 0.
        final int initialHeight = view.getMeasuredHeight();
        ViaRiderApplication.getInstance().getEventBus().postSticky(TippingActionEvent.COLLAPSE);

        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                if(interpolatedTime == 1){
                    view.setVisibility(View.GONE);
                }else{
                    int newHeight = initialHeight - (int)(initialHeight * interpolatedTime);
                    setLayoutHeight(view, newHeight);
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        a.setDuration(200);
        a.setAnimationListener(animationEndListener);
        view.startAnimation(a);
    }

    /**
     * Returns the same custom-tip visibility as needsTipConfirmation.
     */
    public boolean isScrollerEnabled() {
        return tippingScroller.isCustomTipVisible();
    }

    @Nullable
    public Integer getCustomTipCents() {
        return tippingScroller.getCustomTipCents();
    }

    public int getSelectedItemPosition(){
        return tippingScroller.getSelectedPosition();
    }

    public String getSelectedTippingText() {
        return tippingScroller.getSelectedTippingText();
    }

    public boolean isOptionsVisible() {
        return optionsContainer.getVisibility() == VISIBLE;
    }

    public boolean isOptOutChecked(){
        return optOutCheckBox.isChecked();
    }

    public boolean isOptOutAllowed(){
        return optOutAllowedByConfig;
    }

    public boolean isOptOutEnabled(){
        return optOutEnabledByAttr;
    }

    public boolean isOptOutAvailable(){
        return isOptOutEnabled() && isOptOutAllowed();
    }

    /**
     * A selected custom tip takes precedence over the flat amount of the selected option. The
     * result is null when neither applies.
     */
    public String getTipAmount() {
        String tipAmount = null;
        TippingOptionItem customTipOption = tippingScroller.getCustomTipView();
        if (customTipOption != null && customTipOption.isOptionSelected()) {
            tipAmount = GooglePayUtils.formatAmount(getCustomTipCents());
        } else if (tippingScroller.getSelectedTip() != null && tippingScroller.getSelectedTip().getFlatTipAmountCents() != null) {
            tipAmount = GooglePayUtils.formatAmount(tippingScroller.getSelectedTip().getFlatTipAmountCents());
        }
        return tipAmount;
    }

    /**
     * measure(0, 0) passes UNSPECIFIED for both dimensions, so the header's natural height is
     * used, and the outer padding is added once for the top and once for the bottom.
     */
    public int getTippingHeaderHeight(){
        headerContainer.measure(0, 0);
        return headerContainer.getMeasuredHeight() + getContext().getResources().getDimensionPixelSize(R.dimen.tipping_outer_padding) * 2;
    }

    public void resetScroller() {
        tippingScroller.clearSelection();
    }

    /**
     * Updates the flags as well as the view, so a later loadDriverPhoto respects the new
     * visibility.
     */
    public void setDriverImageVisibility(int visibility){
        upperSeparatorVisible = visibility == VISIBLE;
        driverPhotoVisible = visibility == VISIBLE;
        driverPhoto.setVisibility(visibility);
    }

    public void setExpandIcon(@DrawableRes int resource) {
        if(expandIcon != null) {
            expandIcon.setImageResource(resource);
        }
    }

    public void setHeaderText(String header) {
        driverNameView.setText(header);
    }

    public void setHeaderTextColor(@ColorRes int colorId) {
        if(driverNameView != null) {
            driverNameView.setTextColor(ContextCompat.getColor(getContext(), colorId));
        }
    }

    public void setParentActivity(Activity parentActivity) {
        tippingScroller.setParentActivity(parentActivity);
    }

    public void setProgressBarEnabled(boolean enable){
        tippingScroller.setProgressBarEnabled(enable);
    }

    public void setRideSupplier(@NonNull RideSupplier supplier){
        tippingScroller.setRideSupplier(supplier);
    }

    public void setSelectedItemPosition(int position){
        tippingScroller.setSelectedPosition(position);
    }

    public void setTippingCurrency(String currency){
        tippingScroller.setTippingCurrency(currency);
    }

    public void setTippingListener(RideStateListener listener) {
        tippingListener = listener;
    }

    public void setTippingOptions(List<TipOption> tippingOptions){
        tippingScroller.setTippingOptions(tippingOptions);
    }

    @Override
    public void setVisibility(int visibility){
        super.setVisibility(visibility);

        // Heights are re-measured each time the panel is shown, so the cross-fade in
        // setTippingOptionsAlpha works from current content.
        if(visibility == VISIBLE){
            optionsHeight = measureViewHeight(tippingScroller);
            toggleHeight = measureViewHeight(toggleLayout);
        }
    }

    /** Setting tipping options alpha also updates the view
     *  size according to transparency of elements.
     * tippingScroller alpha: 0.0 - 1.0
     * tippingToggler alpha: 1.0 - 0.0
     */
    public void setTippingOptionsAlpha(@FloatRange(from = 0.0, to = 1.0) float alpha) {
        // Dynamic option sizing is allowed only at the two end alphas, never during a partial
        // fade.
        boolean allowDynamicSize = alpha == RiderConsts.fullAlpha || alpha == RiderConsts.zeroAlpha;
        tippingScroller.setAllowDynamicOptionsSize(allowDynamicSize);
        // The options height scales with alpha, so 200 px at alpha 0.25 becomes 50 px, while the
        // toggle gets the complementary share.
        optionsContainer.getLayoutParams().height = Math.round(optionsHeight * alpha);
        optionsContainer.setAlpha(alpha);

        toggleLayout.getLayoutParams().height = Math.round(toggleHeight * (RiderConsts.fullAlpha - alpha));
        toggleLayout.setAlpha(RiderConsts.fullAlpha - alpha);

        tippingUnitLayout.requestLayout();
    }

    public void setTippingViewHeightChangeListener(ActionCallback<Integer> action) {
        viewHeightChangeCallback = action;
    }

    public void setUpperSeparatorVisibility(boolean show) {
        upperSeparatorVisible = show;
        upperSeparatorView.setVisibility(upperSeparatorVisible ? VISIBLE : GONE);
    }

    public void setUpperShadowVisibility(boolean show) {
        upperShadowVisible = show;
        upperShadowView.setVisibility(upperShadowVisible ? VISIBLE : GONE);
    }

    public void loadDriverPhoto(@NonNull String url){
        // Glide loads only if the photo is visible and the hosting activity exists and is not
        // finishing. It binds to the application instance, and the default icon serves as both
        // placeholder and error image.
        Activity activity = DialogUtils.getActivityFromContext(getContext());

        if (driverPhotoVisible) {
            if (activity != null && !activity.isFinishing()) {
                Glide.with(ViaRiderApplication.getInstance()).load(url)
                        .placeholder(R.drawable.default_driver_icon)
                        .dontTransform()
                        .dontAnimate()
                        .error(R.drawable.default_driver_icon)
                        .into(driverPhoto);
            }
        } else {
            LOGGER.debug("Driver photo visibility set to invisible");
        }
    }

    /**
     * Simple sub header text update controller.
     * Shows the text if the sub header is enabled and the text is not empty,
     * otherwise clears and hides the view.
     * @param subHeaderDescription - header text to update the view
     */
    public void setSubHeaderText(String subHeaderDescription) {

        // Hiding also clears the text, and that empty text later stops onPrimaryAction from
        // showing the view again.
        if (TextUtils.isEmpty(subHeaderDescription) || !subHeaderVisible){
            subHeaderView.setVisibility(View.GONE);
            subHeaderView.setText("");
        }else{
            subHeaderView.setText(subHeaderDescription);
            subHeaderView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Change header text and notify the tipping bottom view that header height changed
     * @param subHeaderDescription - sub header text to change
     */
    public void setSubHeaderTextAndNotifyHeightChange(String subHeaderDescription){

        // Visibility is compared before and after, so the height callback fires only when the
        // sub-header actually appears or disappears, not on a text change alone.
        int viewVisibilityBeforeTextSet = subHeaderView.getVisibility();

        setSubHeaderText(subHeaderDescription);

        int viewVisibilityAfterTextSet = subHeaderView.getVisibility();

        //Notify tipping view height change only if visibility has changed
        if (viewVisibilityBeforeTextSet != viewVisibilityAfterTextSet){
            if(viewHeightChangeCallback != null) {
                viewHeightChangeCallback.call(0);
            }
        }
    }

    /**
     * Notifies when tipping option selected
     * @param position selected position, 0: no tip
     * @param customTipCents selected if custom tip option is selected
     * @param selectedTip selected tip
     */
    @Override
    public void onRideDetailsChanged(@Nullable Integer position, @Nullable Integer customTipCents, @Nullable TipOption selectedTip) {
        // Forwards first, then updates the opt-out checkbox for the new position.
        LOGGER.debug("Tipping. option selected = " + selectedTip + " position = " + position);

        if (tippingListener != null) {
            tippingListener.onRideDetailsChanged(position, customTipCents, selectedTip);
        }
        updateOptOutVisibility(position);
    }

    private void updateOptOutVisibility (@Nullable Integer position) {

        // If opt-out is unavailable the checkbox is hidden. Otherwise it is shown, and it is
        // enabled only for position 0; a null or other position disables and unchecks it.
        if (isOptOutAvailable()) {
            optOutCheckBox.setVisibility(VISIBLE);
            if (position != null) {
                if (position == 0) {
                    setTippingOptOutEnabled(true);
                }
                else {
                    setTippingOptOutEnabled(false);
                }
            }
            else {
                setTippingOptOutEnabled(false);
            }
        }
        else {
            optOutCheckBox.setVisibility(GONE);
        }
    }

    /**
     * Triggered for expand/collapse actions
     * @param isExpanded true in case tipping view expanded opposite to collapsed state
     */
    @Override
    public void onLoadingChanged(boolean isExpanded) {
        LOGGER.debug("Tipping. view expanded = " + isExpanded);

        // A collapse discards any custom tip in progress before the outer listener hears about it.
        if (!isExpanded){
            tippingScroller.resetCustomTip();
        }

        if (tippingListener != null){
            tippingListener.onLoadingChanged(isExpanded);
        }
    }

    /**
     * Triggered for header visibility state change
     * */
    @Override
    public void onPrimaryAction() {
        // Acts only when the sub-header has text and its view state is 1, then switches the state
        // to 0 and shows it. Because the state is checked first, repeated calls notify the height
        // listener only once.
        if (!TextUtils.isEmpty(subHeaderView.getText()) && subHeaderView.getViewState() == 1) {
            subHeaderView.setViewState(0);
            subHeaderView.setVisibility(VISIBLE);

            if(viewHeightChangeCallback != null){
                viewHeightChangeCallback.call(0);
            }
        }
    }

    /**
     * Triggered for header visibility state change
     */
    @Override
    public void onSecondaryAction() {
        // The reverse of onPrimaryAction: it runs only from state 0, switches to state 1 and hides
        // the sub-header.
        if (!TextUtils.isEmpty(subHeaderView.getText()) && subHeaderView.getViewState() == 0){
            subHeaderView.setViewState(1);
            subHeaderView.setVisibility(GONE);

            if(viewHeightChangeCallback != null){
                viewHeightChangeCallback.call(0);
            }
        }
    }

    /**
     * A custom tip still open in the scroller must be confirmed before the tip is submitted.
     */
    public boolean needsTipConfirmation() {
        // True while the scroller's custom-tip entry is visible.
        return tippingScroller.isCustomTipVisible();
    }

    public void setTippingCallback(ActionCallback<Boolean> callback) {
        // Hands the callback to the scroller's custom-tip confirmation rather than storing it
        // here.
        tippingScroller.confirmCustomTipWithCallback(callback);
    }
}
