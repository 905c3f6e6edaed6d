package via.rider.components.tipping;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.SortedList;

import java.util.List;

import ridewithvia.mts.maricopamet.R;

import via.rider.RiderConsts;
import via.rider.ViaRiderApplication;
import via.rider.components.CustomHorizontalScrollView;
import via.rider.components.CustomTextView;
import via.rider.components.EmptyTextWatcher;
import via.rider.frontend.entity.ride.RideSupplier;
import via.rider.frontend.entity.ride.TipOption;
import via.rider.infra.logging.ViaLogger;
import via.rider.infra.utils.ActivityUtil;
import via.rider.infra.utils.KeyboardUtils;
import via.rider.interfaces.DialogActionListener;
import via.rider.interfaces.RideStateListener;
import via.rider.managers.RiderConfigHolder;
import via.rider.util.DialogUtils;
import via.rider.util.TextUtils2;
import via.statemachine.utils.ActionCallback;

public class TippingOptionsScroller extends LinearLayout implements View.OnClickListener {
    private static final ViaLogger LOG = ViaLogger.getLogger(TippingOptionsScroller.class);
    private static final Long EXPAND_DURATION = 400L;
    private static final Long SLIDE_DURATION = 200L;
    private static final Long FADE_DURATION = 50L;

    protected static final ColorStateList DEFAULT_TEXT_COLORS = new ColorStateList(
            new int[][]{
                    new int[]{android.R.attr.state_pressed},
                    new int[]{android.R.attr.state_selected},
                    new int[0]
            },
            new int[]{
                    Color.WHITE,
                    Color.WHITE,
                    ContextCompat.getColor(
                            ViaRiderApplication.getInstance().getApplicationContext(),
                            R.color.tipping_option_default_text_color)
            }
    );

    private static final ColorStateList SELECTED_TEXT_COLORS = new ColorStateList(
            new int[][]{
                    new int[]{android.R.attr.state_pressed},
                    new int[]{android.R.attr.state_selected},
                    new int[0]
            },
            new int[]{
                    ContextCompat.getColor(
                            ViaRiderApplication.getInstance().getApplicationContext(),
                            R.color.tipping_st_selected_color),
                    ContextCompat.getColor(
                            ViaRiderApplication.getInstance().getApplicationContext(),
                            R.color.tipping_st_selected_color),
                    ContextCompat.getColor(
                            ViaRiderApplication.getInstance().getApplicationContext(),
                            R.color.tipping_option_default_text_color)
            }
    );


    private String currency;
    private int selectedPosition = Integer.MIN_VALUE;
    private Integer customAmount = null;
    private boolean progressBarEnabled = false;
    private boolean allowDynamicSize = true;
    private RideSupplier rideSupplier = RideSupplier.VIA;
    private CustomHorizontalScrollView horizontalScroller;
    private LinearLayout optionsContainer;
    private View customTipOkButton;
    private View customTipCloseButton;
    private CustomTextView currencyText;
    private View touchCatcher;
    private CustomTipEditText customTipEditText;
    private RelativeLayout customTipLayout;
    private CustomTextView closeTipText;
    private Activity parentActivity;
    private int itemMarginDefault;
    private int itemMarginSmall;
    private RideStateListener selectionListener;
    private int optionSize;
    private int maxOptionSize;
    private SortedList<TipOption> tippingOptions;
    private DialogActionListener animationListener;

    public TippingOptionsScroller(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.optionSize = maxOptionSize = ViaRiderApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.tipping_option_size);
        tippingOptions = new SortedList<>(TipOption.class, optionsCallback);
        init(context, attrs, 0, 0);
    }

    //<editor-fold desc="*** Animations ***">
    private void expandOptionView(@NonNull final TippingOptionItem optionView) {
        optionView.setViewExpanded(true);

        // Start with an expanded option item
        ValueAnimator animExpandSpace = ValueAnimator.ofInt(0, (getWidth() - optionSize) / 2).setDuration(EXPAND_DURATION);
        animExpandSpace.addUpdateListener(animation -> updateExpandedSpacing(optionView, animation));

        // Starts after the fade duration before the spacing grows.
        animExpandSpace.setStartDelay(FADE_DURATION);
        animExpandSpace.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Scrolling stays off while the custom tip editor covers the row and is turned
                // back on when collapsing or in resetCustomTip.
                horizontalScroller.setScrollEnabled(false);
                revealCustomTip(optionView);
            }
        });
        animExpandSpace.start();
    }

    private void collapseOptionView(@NonNull final TippingOptionItem optionView) {
        // Mirror of the expand animation, shrinking the side spaces back to zero from the same
        // computed value.
        ValueAnimator animSlideLeft = ValueAnimator.ofInt((getWidth() - optionSize) / 2, 0).setDuration(EXPAND_DURATION);
        animSlideLeft.addUpdateListener(animation -> onCollapseUpdate(optionView, animation));
        animSlideLeft.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                horizontalScroller.setScrollEnabled(true);
                optionView.setViewExpanded(false);
                onCustomTipClosed();
            }
        });
        animSlideLeft.start();
    }

    private void revealCustomTip(@NonNull final TippingOptionItem optionView) {
        AnimatorSet animSet = new AnimatorSet();
        final ObjectAnimator animFadeIn = ObjectAnimator.ofFloat(customTipLayout, ALPHA, RiderConsts.zeroAlpha.floatValue(), RiderConsts.fullAlpha.floatValue()).setDuration(FADE_DURATION);
        // Widens the custom tip layout from one option width to the full width while it fades in.
        final ValueAnimator slideAnimation = ValueAnimator.ofInt(optionSize, getWidth()).setDuration(SLIDE_DURATION);
        slideAnimation.addUpdateListener(animation -> onRevealUpdate(animation));
        animSet.playTogether(animFadeIn, slideAnimation);
        animSet.addListener(new AnimatorListenerAdapter() {
            /**
             * Display the keyboard for the EditText used to input custom values
             */
            private void showKeyboard() {
                KeyboardUtils.forceShowKeyboard(customTipEditText, getContext());
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                customTipEditText.requestFocus();
                customTipEditText.setSelection(customTipEditText.length());
                // The keyboard is shown one slide duration after the animation ends, after focus
                // and cursor are set on the edit text.
                ActivityUtil.scheduleOnMainThread(() -> showKeyboard(), SLIDE_DURATION);

                if (animationListener != null) {
                    animationListener.onSecondaryAction();
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                // Made visible at start so the fade and width growth are seen; it is set GONE
                // again when hiding ends.
                customTipLayout.setVisibility(VISIBLE);
            }
        });
        animSet.start();
    }

    private void hideCustomTip(@NonNull final TippingOptionItem optionView) {
        AnimatorSet animSet = new AnimatorSet();
        final ObjectAnimator animFadeOut = ObjectAnimator.ofFloat(customTipLayout, ALPHA, RiderConsts.fullAlpha.floatValue(), RiderConsts.zeroAlpha.floatValue()).setDuration(FADE_DURATION);
        // The fade-out starts so that it finishes with the 200 ms slide: 200 - 50 = 150 ms delay.
        animFadeOut.setStartDelay(SLIDE_DURATION - FADE_DURATION);
        final ValueAnimator slideAnimation = ValueAnimator.ofInt(getWidth(), optionSize).setDuration(SLIDE_DURATION);
        slideAnimation.addUpdateListener(animation -> onHideUpdate(animation));
        animSet.playTogether(animFadeOut, slideAnimation);
        animSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                customTipLayout.setVisibility(GONE);
                // Collapse runs only after the editor is gone, so the side spaces shrink behind a
                // hidden layout.
                collapseOptionView(optionView);
            }
        });
        animSet.start();
    }
    //</editor-fold>

    @Nullable
    private TipOption getTippingOptionAt(int index) {
        // SortedList.get throws on an out-of-range index, so positions without an option give null.
        return tippingOptions == null || index < 0 || index >= tippingOptions.size() ? null : tippingOptions.get(index);
    }

    //<editor-fold desc="*** Configuration methods ***">

    /**
     * Attach Parent activity for this view. This method must be called to correctly display the warning dialog when
     * the custom tip is confirmed.
     *
     * @param activity Parent activity
     */
    public void setParentActivity(Activity activity) {
        this.parentActivity = activity;
    }

    /**
     * Set the option in position as selected and unselect every other option
     *
     * @param position Position to select
     */
    public void setSelectedPosition(int position) {
        selectPosition(position, true);
    }

    /**
     * @return Number of items in the options scroller
     */
    public int getItemsCount() {
        return tippingOptions == null ? 0 : tippingOptions.size();
    }

    /**
     * @return The tip currently selected by the user.
     */
    @Nullable
    public TipOption getSelectedTip() {
        // selectedPosition is Integer.MIN_VALUE when nothing is selected, which this bounds check
        // treats as no tip.
        if (selectedPosition >= 0 && tippingOptions != null && tippingOptions.size() > selectedPosition) {
            return tippingOptions.get(selectedPosition);
        }

        return null;
    }

    /**
     * @return The text shown on the default view.
     */
    @Nullable
    public String getSelectedTippingText() {
        return getSelectedTip() == null ? null : getSelectedTip().getTitle();
    }

    /**
     * @return Position of the currently selected option
     */
    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Get custom tip's amount in cents.
     *
     * @return Null if no custom tip is selected. Otherwise - its amount
     */
    @Nullable
    public Integer getCustomTipCents() {
        TippingOptionItem customTipItem = getCustomTipView();
        if (customTipItem == null || !customTipItem.isOptionSelected()) {
            return null;
        }

        return customTipItem.getCustomTipValue();
    }

    /**
     * Clear the current selection
     */
    public void clearSelection() {
        LOG.debug("Tipping: Clear selected value");
        setOptionSelected(selectedPosition, false);
        // Integer.MIN_VALUE marks "no selection"; it never matches a view index in
        // setOptionSelected or bindOptionAt.
        selectedPosition = Integer.MIN_VALUE;
    }

    /**
     * Set the selected position for the options
     *
     * @param position  Position to select
     * @param propagate True - propagate the selected value to the listener
     */
    public void selectPosition(int position, boolean propagate) {
        LOG.debug("Tipping: Set selected position to " + position);
        // Views are marked before the field is stored; a position with no view just clears every
        // other selection.
        setOptionSelected(position, true);
        selectedPosition = position;
        if (propagate) {
            TipOption tipOption = getTippingOptionAt(selectedPosition);
            if (tipOption != null) {
                notifySelectionListener(selectedPosition, tipOption.getAmount(), tipOption);
            }
        }
    }

    /**
     * Background used for the options
     *
     * @return Drawable resource Id for the option background
     */
    @DrawableRes
    protected int getSelectedOptionBgResId() {
        return R.drawable.tipping_option_bg;
    }

    /**
     * Colors used for the texts in the options scroller
     *
     * @return Color State List used to change the color of texts when they are selected / pressed
     */
    protected ColorStateList getSelectedTextColorResId() {
        return DEFAULT_TEXT_COLORS;
    }

    /**
     * Set the background resource Id for the Custom tip ok button
     *
     * @return Background resource Id for the Custom tip ok button
     */
    @DrawableRes
    protected int getCustomTipOkBtnBgResId() {
        return R.drawable.custom_tip_ok_btn;
    }

    /**
     * Get custom tip view from the scroll view.
     *
     * @return Tipping option item representing custom tip or null, if no such option in view's tipping options
     */
    @Nullable
    public TippingOptionItem getCustomTipView() {
        if (optionsContainer.getChildCount() >= 1) {
            for (int i = 0; i < optionsContainer.getChildCount(); i++) {
                final TippingOptionItem optionView = this.getOptionViewAt(i);
                if (optionView.isCustomTip()) {
                    return optionView;
                }
            }
        }
        return null;
    }

    /**
     * Get custom tip view from the scroll view if it is expanded.
     *
     * @return - custom tip option view, if it is expanded.
     */
    @Nullable
    public TippingOptionItem getExpandedView() {
        final TippingOptionItem customTipView = getCustomTipView();
        if (customTipView != null && customTipView.isExpanded()) {
            return customTipView;
        }
        return null;
    }
    //</editor-fold>

    //<editor-fold desc="*** Setters ***">

    /**
     * Sets information to show the progress bar when the user clicks on an item.
     *
     * @param enabled if true, shows the progress bar.
     */
    public void setProgressBarEnabled(boolean enabled) {
        this.progressBarEnabled = enabled;
    }

    /**
     * @param currency Options currency
     */
    public void setTippingCurrency(@NonNull String currency) {
        LOG.debug("Tipping: set currency: " + currency);
        currencyText.setText(currency);
        this.currency = currency;
    }

    /**
     * Set the margin (in pixels) between two items
     *
     * @param defaultInPixels Default margin size
     */
    public void setTippingSpaceDefaultSize(int defaultInPixels) {
        this.itemMarginDefault = defaultInPixels;
    }

    /**
     * @param listener Set a listener to receive events when a user selects a new tip option
     */
    public void setTippingSelectionListener(@Nullable RideStateListener listener) {
        this.selectionListener = listener;
    }

    /**
     * Set listener, responding to revealing/hiding custom tipping option events.
     *
     * @param listener Dialog Action listener instance.
     */
    public void setCustomTipAnimationListener(DialogActionListener listener) {
        this.animationListener = listener;
    }

    /**
     * Set the tip options list
     */
    public void setTippingOptions(@Nullable List<TipOption> options) {
        LOG.debug("Tipping: Set tipping options");
        // Captured before the list is updated so a custom option arriving with empty fields can
        // inherit the amount and texts the rider already has.
        TipOption customTipOption = getCustomTippingObject();

        if (options == null || options.isEmpty()) {
            tippingOptions.clear();
        } else if (tippingOptions.size() <= 0) {
            tippingOptions.addAll(options);
        } else {
            for (int i = 0; i < options.size(); i++) {
                if (tippingOptions.size() > i) {
                    TipOption option = options.get(i);
                    if (customTipOption != null && option.isCustom()) {
                        option = mergeTippingOption(customTipOption, option);
                    }

                    // Existing slots are updated in place rather than cleared and refilled, so
                    // existing views are rebound instead of removed and recreated.
                    tippingOptions.updateItemAt(i, option);
                } else {
                    tippingOptions.add(options.get(i));
                }
            }

            if (tippingOptions.size() > options.size()) {
                // Always removes at index options.size(), so each pass drops the next surplus item
                // until the sizes match; the enclosing if only guards the loop.
                while (tippingOptions.size() > options.size()) {
                    tippingOptions.removeItemAt(options.size());
                }
            }
        }
        // Needed because optionsCallback batches events; without this flush the last coalesced
        // insert, remove or change would not reach the option views.
        optionsCallback.dispatchLastEvent();
    }

    /**
     * Fill the fields that are missing in the new tip option with the values of the old tip option.
     *
     * @param oldTip - tipping option from old list
     * @param newTip - tipping option from new list
     * @return The new tipping option, with its missing values taken from the old option.
     */
    private TipOption mergeTippingOption(@NonNull TipOption oldTip, @NonNull TipOption newTip) {
        // Only missing fields are filled; the new option object is modified and returned, not
        // copied.
        if (newTip.getAmount() == null) {
            newTip.setAmount(oldTip.getAmount());
        }

        if (TextUtils.isEmpty(newTip.getSubtext())) {
            newTip.setSubtext(oldTip.getSubtext());
        }

        if (TextUtils.isEmpty(newTip.getTitle())) {
            newTip.setTitle(oldTip.getTitle());
        }

        if (TextUtils.isEmpty(newTip.getSubtitle())) {
            newTip.setSubtitle(oldTip.getSubtitle());
        }

        if (TextUtils.isEmpty(newTip.getBackButtonTitle())) {
            newTip.setBackButtonTitle(oldTip.getBackButtonTitle());
        }

        return newTip;
    }

    /**
     * Set the size of the options, if the number of options allows them to be displayed on screen
     *
     * @param enabled True - Allow dynamic sizing
     */
    public void setAllowDynamicOptionsSize(boolean enabled) {
        this.allowDynamicSize = enabled;
    }

    public void setRideSupplier(@NonNull RideSupplier rideSupplier) {
        LOG.debug("Tipping: Set ride supplier = " + rideSupplier);
        this.rideSupplier = rideSupplier;
        customTipOkButton.setBackgroundResource(getCustomTipOkBtnBgResId());
    }

    /**
     * Set the maximum size for the tipping options when they are set dynamically.
     *
     * @param value Maximum size in pixels
     */
    public void setMaxTippingOptionSize(@IntRange(from = 0) int value) {
        maxOptionSize = value;
        updateOptionSizes();
    }
    //</editor-fold>

    //<editor-fold desc="*** Helper methods ***">
    private boolean onCustomTipEditorAction(TextView v, int actionId, KeyEvent event) {
        // When the user clicks the Done button.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            confirmCustomTip(true);
        }
        return true;
    }

    private void init(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle, int defStyleRes) {
        View.inflate(getContext(), R.layout.tipping_scroller, this);
        itemMarginDefault = context.getResources().getDimensionPixelSize(R.dimen.tipping_item_default_margin);
        itemMarginSmall = context.getResources().getDimensionPixelSize(R.dimen.tipping_item_small_margin);
        horizontalScroller = (CustomHorizontalScrollView) findViewById(R.id.hsvTippingScroller);
        horizontalScroller.setSmoothScrollingEnabled(false);
        optionsContainer = (LinearLayout) findViewById(R.id.llTippingOptions);
        touchCatcher = findViewById(R.id.tippingTouchCatcher);
        touchCatcher.setVisibility(View.GONE);

        customTipLayout = (RelativeLayout) findViewById(R.id.rlCustomTip);
        customTipOkButton = customTipLayout.findViewById(R.id.customTipOkBtn);
        customTipOkButton.setBackgroundResource(getCustomTipOkBtnBgResId());
        customTipOkButton.setOnClickListener(this);
        customTipEditText = (CustomTipEditText) customTipLayout.findViewById(R.id.etCustomTip);
        customTipEditText.getBackground().setColorFilter(ContextCompat.getColor(getContext(), R.color.tipping_custom_value_underline_color), PorterDuff.Mode.SRC_IN);
        customTipEditText.addTextChangedListener(new EmptyTextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                Integer amount = parseAmount(s.toString());
                customTipOkButton.setVisibility((amount != null && amount > 0) ? VISIBLE : GONE);
            }
        });

        customTipEditText.setOnEditorActionListener(this::onCustomTipEditorAction);


        currencyText = (CustomTextView) customTipLayout.findViewById(R.id.tvCustomTipCurrency);
        customTipCloseButton = customTipLayout.findViewById(R.id.llCloseCustomTipBtn);
        customTipCloseButton.setOnClickListener(this);

        closeTipText = (CustomTextView) customTipLayout.findViewById(R.id.tvCloseCustomTipBtnText);
    }

    private void onCustomWarningYes(final boolean isOkButton, final ActionCallback<Boolean> callback, final DialogInterface dialog, final int which) {
        dispatchCustomTipResult(true, isOkButton, callback);
    }

    private void onCustomWarningNo(final boolean isOkButton, final ActionCallback<Boolean> callback, final DialogInterface dialog, final int which) {
        dispatchCustomTipResult(false, isOkButton, callback);
        // The keyboard was hidden for the dialog, so it is shown again for further editing.
        KeyboardUtils.showKeyboard(parentActivity);
    }

    private void onCollapseUpdate(final TippingOptionItem optionView, final ValueAnimator animation) {
        updateExpandedSpacing(optionView, animation);
    }

    private void onHideUpdate(final ValueAnimator animation) {
        customTipLayout.getLayoutParams().width = (int) animation.getAnimatedValue();
        customTipLayout.requestLayout();
    }

    private void onRevealUpdate(final ValueAnimator animation) {
        customTipLayout.getLayoutParams().width = (int) animation.getAnimatedValue();
        customTipLayout.requestLayout();
    }

    /**
     * Hide the custom tipping option
     *
     * @param view Custom tip view
     */
    private void hideOptionDeferred(TippingOptionItem view) {
        hideCustomTip(view);
    }

    /**
     * Scroll the layout to its rightmost position
     */
    private void scrollToEnd() {
        horizontalScroller.fullScroll(View.FOCUS_RIGHT);
    }

    /**
     * Act on a click on the view
     *
     * @param option View option
     */
    private void onOptionClicked(TipOption option, int position, TippingOptionItem view, View v) {
        // Custom click only expands the editor; the selection changes later when an amount is
        // confirmed.
        if (option.isCustom() && position == getLastElementPosition()) {
            LOG.debug("Tipping: Click on custom tip option");
            closeTipText.setText(TextUtils.isEmpty(option.getBackButtonTitle()) ? getResources().getString(R.string.custom_tip_back)
                    : option.getBackButtonTitle());
            if (!view.isExpanded()) {
                expandOptionView(view);
            }
        } else {
            LOG.debug("Tipping: Click on regular tip option");
            selectedPosition = position;
            setOptionSelected(selectedPosition, true);
            // A null amount is passed, so the listener reads the amount from the option.
            notifySelectionListener(selectedPosition, null, option);
        }
    }

    /**
     * Close the custom tip view and set a value based on the amount entered by the user
     */
    private void confirmCustomTip(final boolean isOkButton) {
        validateAndConfirm(isOkButton, null);
    }

    /**
     * Asks the user to confirm a large custom tip before closing the custom tip view; otherwise closes it directly.
     *
     * @param isOkButton True if the entered amount should be applied.
     * @param callback   - callback for processing the result, if set.
     */
    private void validateAndConfirm(final boolean isOkButton, final ActionCallback<Boolean> callback) {
        String amount = customTipEditText.getText().toString();

        // Amounts above 1000 cents need a confirmation
        if (parentActivity != null && isOkButton && !TextUtils.isEmpty(amount) && parseAmount(amount) != null && parseAmount(amount) > 1000) {
            KeyboardUtils.hideKeyboard(parentActivity, customTipEditText);
            DialogUtils.showTwoButtonDialog(parentActivity,
                    getResources().getString(R.string.custom_tip_warning, currency, amount),
                    getStringResource(via.rider.infra.R.string.yes),
                    (dialog, which) -> onCustomWarningYes(isOkButton, callback, dialog, which),
                    getStringResource(via.rider.infra.R.string.no),
                    (dialog, which) -> onCustomWarningNo(isOkButton, callback, dialog, which),
                    false);
        } else {
            dispatchCustomTipResult(true, isOkButton, callback);
        }
    }

    private String getStringResource(@StringRes int id) {
        return getResources().getString(id);
    }

    /**
     * Close the custom tip if allowed and report the result to the callback, if provided.
     *
     * @param canClose   True if the custom tip may be closed.
     * @param isOkButton True if the user clicked the OK button.
     * @param callback   Callback to call, if it is set.
     */
    private void dispatchCustomTipResult(boolean canClose, boolean isOkButton, ActionCallback<Boolean> callback) {
        if (canClose) {
            setAndCloseCustomTip(isOkButton);
        }

        if (callback != null) {
            callback.call(canClose);
        }
    }

    /**
     * Set custom tip's edit text content.
     *
     * @param amount Custom tip amount.
     */
    private void setCustomAmountEditText(@Nullable Integer amount) {
        // The edit text shows the amount in whole units; e.g. 1250 cents is formatted from 12.5.
        // Null or non-positive amounts clear it.
        customTipEditText.setText(amount == null || amount <= 0 ? "" : TextUtils2.formatDecimal(amount / 100f));
    }

    /**
     * Select or remove selection to a position in the options scroller
     *
     * @param position Position for the option
     * @param selected True if the option should be selected
     */
    private void setOptionSelected(int position, boolean selected) {
        LOG.debug("Tipping: selection change. pos: " + position + ", selected: " + selected);
        if (optionsContainer != null && optionsContainer.getChildCount() > 0) {
            for (int i = 0; i < optionsContainer.getChildCount(); i++) {
                TippingOptionItem optionView = getOptionViewAt(i);
                if (i == position) {
                    optionView.setOptionSelected(selected);
                } else {
                    optionView.setOptionSelected(false);
                }
            }
        }
    }

    /**
     * Notify that the user has selected a tipping option
     *
     * @param position Position for the selected option
     * @param amount   Amount of the selected option, if known
     * @param option   Tip option
     */
    private void notifySelectionListener(@Nullable Integer position, @Nullable Integer amount, @Nullable TipOption
            option) {
        if (selectionListener != null) {
            // The progress bar is shown only when a position or amount is given; the custom tip
            // path passes a null position with its amount.
            if (position != null || amount != null) {
                setProgressBarVisibility(View.VISIBLE);
            }
            selectionListener.onRideDetailsChanged(position, amount, option);
        }
    }

    /**
     * Set the size of the tipping options so they can fit on the screen
     */
    private void updateOptionSizes() {
        // Dynamic sizing applies only to 1 to 4 options; with more, options keep their size and
        // the row scrolls.
        if (getItemsCount() <= 0 || getItemsCount() > 4 || !allowDynamicSize || optionsContainer.getChildCount() <= 0) {
            return;
        }

        // Assumes every item has the same right space as the first. Example: width 1000, four
        // items with 20 right space each gives (1000 - 80) / 4 = 230, then capped by
        // maxOptionSize.
        int optionsSpace = getOptionViewAt(0).getRightSpace() * getItemsCount();
        // Before layout getWidth() is 0, so the measured width is used; this method also runs from
        // onMeasure.
        int calculated = ((getWidth() > 0 ? getWidth() : getMeasuredWidth()) - optionsSpace) / getItemsCount();
        // A non-positive size means there is no usable width yet, so the current size is kept.
        if (calculated <= 0) {
            return;
        }

        optionSize = Math.min(calculated, maxOptionSize);
        for (int i = 0; i < optionsContainer.getChildCount(); i++) {
            getOptionViewAt(i).setSize(optionSize);
        }
    }

    private void updateExpandedSpacing(@Nullable TippingOptionItem view, @Nullable ValueAnimator value) {
        if (view == null) {
            return;
        }

        view.setLeftSpaceWidth(value == null ? 0 : (int) value.getAnimatedValue());
        view.setRightSpaceWidth(value == null ? 0 : (int) value.getAnimatedValue());
        optionsContainer.requestLayout();
        optionsContainer.post(() -> scrollToEnd());
    }

    @Nullable
    private TipOption getCustomTippingObject() {
        if (tippingOptions != null && tippingOptions.size() > 0) {
            for (int i = tippingOptions.size() - 1; i >= 0; i--) {
                if (tippingOptions.get(i).isCustom()) {
                    return tippingOptions.get(i);
                }
            }
        }

        return null;
    }

    private int getLastElementPosition() {
        return getItemsCount() - 1;
    }

    /**
     * The comparator returns 0 for every pair, so the list keeps insertion order and positions
     * match the server order; the BatchedCallback holds change events until dispatchLastEvent is
     * called in setTippingOptions.
     */
    private SortedList.BatchedCallback optionsCallback = new SortedList.BatchedCallback<>(new SortedList.Callback<TipOption>() {
        @Override
        public int compare(TipOption o1, TipOption o2) {
            return 0;
        }

        @Override
        public void onInserted(int position, int count) {
            LOG.debug("Tipping: onInserted(pos: " + position + ", count: " + count + ")");
            // Views are created only for positions that have no child yet, so a re-insert at an
            // index already backed by a view reuses that view and just rebinds it.
            for (int i = position; i < position + count; i++) {
                if (optionsContainer.getChildCount() <= i) {
                    final LinearLayout.LayoutParams lpItem = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, getResources().getDimensionPixelSize(R.dimen.tipping_option_size));
                    lpItem.weight = 1;
                    final View optionView = new TippingOptionItem(getContext());
                    optionView.setLayoutParams(lpItem);
                    optionsContainer.addView(optionView);
                }

                bindOptionAt(i);
            }
        }

        @Override
        public void onRemoved(int position, int count) {
            LOG.debug("Tipping: onRemoved(pos: " + position + ", count: " + count + ")");
            // Always removes at the same index because later children shift down; the child-count
            // check stops early if fewer views than reported items exist.
            for (int i = 0; i < count && position < optionsContainer.getChildCount(); i++) {
                optionsContainer.removeViewAt(position);
            }
        }

        @Override
        public void onMoved(int fromPosition, int toPosition) {
            LOG.debug("Tipping: onInserted(from: " + fromPosition + ", to: " + toPosition + ")");
            bindOptionAt(fromPosition);
            bindOptionAt(toPosition);
        }

        @Override
        public void onChanged(int position, int count) {
            LOG.debug("Tipping: onChanged(pos: " + position + ", count: " + count + ")");
            for (int i = position; i < position + count; i++) {
                bindOptionAt(i);
            }
        }

        @Override
        public boolean areContentsTheSame(TipOption oldItem, TipOption newItem) {
            return oldItem.equals(newItem);
        }

        @Override
        public boolean areItemsTheSame(TipOption item1, TipOption item2) {
            return item1.equals(item2);
        }
    });

    private TippingOptionItem getOptionViewAt(int index) {
        return (TippingOptionItem) optionsContainer.getChildAt(index);
    }

    private void bindOptionAt(int position) {
        LOG.debug("Tipping: update item #" + position);

        if (optionsContainer.getChildCount() <= position || getItemsCount() <= position) {
            return;
        }

        final TippingOptionItem optionView = getOptionViewAt(position);
        final TipOption option = getTippingOptionAt(position);

        if (option == null || optionView == null) {
            return;
        }

        optionView.setPosition(position);
        // Only the last option counts as the custom tip; a custom option anywhere else is bound
        // and clicked as a regular option.
        optionView.setIsCustomTip(option.isCustom() && position == getLastElementPosition());
        optionView.setTag("TippingOptionView" + position);
        // An expanded custom view has its spacing driven by the animation, so rebinding must not
        // reset its right space.
        if (!optionView.isExpanded()) {
            // The last item gets no right margin so the row ends flush with the container.
            optionView.setRightSpaceWidth(position == getLastElementPosition() ? 0 : getSuggestedItemMargin());
        }
        optionView.setOptionBackground(getSelectedOptionBgResId());
        optionView.setOptionSelected(position == selectedPosition);

        optionView.setMainText(option.getTitle());

        // The custom amount is shown and copied into the edit text only when it is positive; null
        // or zero leaves the previous text.
        if (option.isCustom() && option.getAmount() != null && option.getAmount() > 0 && position == getLastElementPosition()) {
            optionView.setCustomTipValue(option.getAmount(), currency);
            setCustomAmountEditText(option.getAmount());
        }

        if (TextUtils.isEmpty(option.getSubtitle())) {
            optionView.setSecondaryTippingVisibility(GONE);
        } else {
            optionView.setSecondaryText(option.getSubtitle());
            optionView.setSecondaryTippingVisibility(VISIBLE);
        }

        optionView.setMainTextColor(getSelectedTextColorResId());
        optionView.setSecondaryTextColor(getSelectedTextColorResId());
        // The lambda captures this option and position, so the view must be rebound whenever its
        // item changes or it will report stale values.
        optionView.setOnClickListener(v -> onOptionClicked(option, position, optionView, v));
    }

    /**
     * Get the margin size for a tipping option item
     *
     * @return Margin in pixels
     */
    private int getSuggestedItemMargin() {
        // More than four options use the small margin, matching the point where dynamic sizing
        // stops.
        return getItemsCount() > 4 ? itemMarginSmall : itemMarginDefault;
    }

    /**
     * Set the progress bar visibility for the selected item and hide it for all other items.
     */
    private void setProgressBarVisibility(int visibility) {
        LOG.debug("Tipping: setProgressBarVisibility: " + visibility);
        // Does nothing unless enabled; touchCatcher takes the same visibility to block touches
        // while the progress bar runs.
        if (!progressBarEnabled || optionsContainer == null || optionsContainer.getChildCount() <= 0) {
            return;
        }

        for (int i = 0; i < optionsContainer.getChildCount(); i++) {
            TippingOptionItem optionView = getOptionViewAt(i);
            optionView.setProgressBarVisibility(optionView.isOptionSelected() ? visibility : View.GONE);
            touchCatcher.setVisibility(visibility);
        }
    }

    /**
     * Clean custom tip's edit text and option item.
     */
    public void resetCustomTip() {
        // Restores the layout to one option width without animation, so the next reveal starts
        // from the same state as after hideCustomTip.
        customTipLayout.getLayoutParams().width = optionSize;
        customTipLayout.requestLayout();
        customTipLayout.setVisibility(GONE);
        horizontalScroller.setScrollEnabled(true);

        TippingOptionItem expandedView = getExpandedView();
        if (expandedView != null) {
            // A null animator sets both side spaces to zero immediately.
            updateExpandedSpacing(expandedView, null);
            expandedView.setViewExpanded(false);
        }
        onCustomTipClosed();
    }

    /**
     * Return custom tip's amount as Integer.
     *
     * @param amountStr - custom tip amount as String
     * @return NULL if string amount is invalid. Otherwise - its amount as Integer.
     */
    @Nullable
    private Integer parseAmount(@NonNull String amountStr) {
        Integer amountInt = null;
        try {
            // A comma is treated as the decimal separator. Example: "12,5" becomes 12.5, then 1250
            // cents. Text that does not parse gives null.
            String amountStrFormatted = amountStr.replace(",", ".");
            // Rounds to the nearest cent, so "0.015" gives 2 rather than truncating.
            amountInt = Double.valueOf(Math.round(Double.parseDouble(amountStrFormatted) * 100)).intValue();
        } catch (NumberFormatException | NullPointerException nfe) {
            LOG.debug("Tipping: Unable to convert value = " + amountStr + " to int value");
        }

        return amountInt;
    }

    /**
     * Procedure, which is executed when custom tip selected or canceled. In case if selected - custom tip entity in
     * options list gets activated.
     *
     * @param withAmount - if true, we get custom tip amount and proceeds to options list.
     */
    private void setAndCloseCustomTip(boolean withAmount) {
        TippingOptionItem expandedView = getExpandedView();
        String amountStr = customTipEditText.getText().toString();
        // The keyboard is hidden before the close animation starts.
        KeyboardUtils.hideKeyboard(getContext(), customTipEditText);
        if (expandedView != null) {
            // On cancel, or with empty text, the stored custom amount is left unchanged.
            if (withAmount && !TextUtils.isEmpty(amountStr)) {
                expandedView.setCustomTipValue(parseAmount(amountStr), currency);
                TipOption customTip = getCustomTippingObject();
                if (customTip != null) {
                    customTip.setAmount(parseAmount(amountStr));
                    customTip.setSubtitle(expandedView.getSecondaryText());
                }
            }

            expandedView.setSecondaryTippingVisibility(TextUtils.isEmpty(expandedView.getSecondaryText()) ? View.GONE : View.VISIBLE);
            // Hiding is delayed by one slide duration after this method runs.
            ActivityUtil.scheduleOnMainThread(() -> hideOptionDeferred(expandedView), SLIDE_DURATION);
            if (withAmount) {
                // Selection and the listener run now, before the delayed hide animation.
                applyCustomAmount(expandedView, amountStr);
            }
        }
    }

    /**
     * If a valid custom amount is entered, the custom tip option gets selected with it.
     *
     * @param customTipView - custom tip option view.
     * @param amountStr     - custom tip amount in string
     */
    private void applyCustomAmount(@NonNull TippingOptionItem customTipView, @NonNull String amountStr) {
        Integer amountInt = parseAmount(amountStr);

        // Unparseable text leaves the selection as it was; zero still parses and is selected.
        if (amountInt != null) {
            selectedPosition = customTipView.getPosition();
            setOptionSelected(customTipView.getPosition(), true);
            // The amount is written to the option only when a listener exists; with none, only the
            // selection changes.
            if (selectionListener != null) {
                TipOption customTip = getTippingOptionAt(customTipView.getPosition());
                if (customTip != null) {
                    customTip.setAmount(amountInt);
                    notifySelectionListener(null, amountInt, customTip);
                }
            }
        }
    }

    private void onCustomTipClosed() {
        TipOption customTip = getCustomTippingObject();
        if (customTip != null) {
            // Resets the editor text to the confirmed amount, so text typed and then cancelled is
            // discarded.
            setCustomAmountEditText(customTip.getAmount());
        }

        if (animationListener != null) {
            animationListener.onPrimaryAction();
        }
    }

    /**
     * @return True if custom tip view currently visible to user.
     */
    public boolean isCustomTipVisible() {
        return customTipLayout.getVisibility() == VISIBLE;
    }

    /**
     * Confirms the custom tip as with the OK button and reports the result to the given callback.
     */
    public void confirmCustomTipWithCallback(ActionCallback<Boolean> callback) {
        validateAndConfirm(true, callback);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.customTipOkBtn:
                confirmCustomTip(true);
                break;
            case R.id.llCloseCustomTipBtn:
                confirmCustomTip(false);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Runs on every measure so option sizes follow the width; it only changes child sizes, not
        // this view's measurement.
        updateOptionSizes();
    }
    //</editor-fold>
}
