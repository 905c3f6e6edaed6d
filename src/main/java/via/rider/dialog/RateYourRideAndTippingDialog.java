/*
 * Shows a full-screen post-ride dialog that collects a star rating, optional labels, a free-text
 * comment and an optional tip, then hands them to a RideFilterListener. The first screen shows the
 * title texts and a rating bar. Picking a star runs submitRating, which slides in a second screen
 * whose labels and prompts come from the per-star FeedbackForm entries of the
 * PostRideDataResponse. On the second screen the tell-more link and the back icon swap the label
 * view and a comment input through chained alpha animations, which also shrink the rating bar to
 * the chosen stars. Submit goes through prepareSubmit, which can wait for a tip confirmation
 * callback before submitRating gathers everything and calls onFilterApplied; skip calls
 * onFilterCleared instead.
 */
package via.rider.dialog;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager;
import com.mparticle.MParticle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import lombok.Setter;
import lombok.experimental.Accessors;
import ridewithvia.mts.maricopamet.R;
import via.rider.RiderConsts;
import via.rider.ViaRiderApplication;
import via.rider.adapters.RateLabelAdapter;
import via.rider.components.CustomButton;
import via.rider.components.CustomRatingBar;
import via.rider.components.CustomTextView;
import via.rider.components.FeedbackEditText;
import via.rider.components.tipping.TippingView;
import via.rider.frontend.entity.ride.FeedbackForm;
import via.rider.frontend.entity.ride.FeedbackOption;
import via.rider.frontend.entity.ride.ProposalButton;
import via.rider.frontend.entity.ride.RideStatus;
import via.rider.frontend.entity.ride.RideSupplier;
import via.rider.frontend.entity.ride.TipOption;
import via.rider.frontend.response.PostRideDataResponse;
import via.rider.infra.analytics.AnalyticsLogger;
import via.rider.infra.dialog.BaseDialog;
import via.rider.infra.logging.ViaLogger;
import via.rider.infra.utils.ActivityUtil;
import via.rider.infra.utils.ConnectivityUtils;
import via.rider.infra.utils.KeyboardUtils;
import via.rider.infra.utils.ObjectUtils;
import via.rider.interfaces.RideFilterListener;
import via.rider.interfaces.RideStateListener;
import via.rider.repository.TippingOptOutRepository;
import via.rider.util.DialogUtils;
import via.rider.util.GooglePayUtils;
import via.rider.util.KeyboardVisibilityUtils;

/**
 * Clicks on the skip text, the tell-more link and the back icon all arrive in onClick. Keyboard
 * show and hide events arrive in onVisibilityChanged between onStart and onStop. With the m
 * prefix, Lombok would name the accessors setRideId and setFeedbackVisible, matching the
 * hand-written setters below.
 */
@Accessors(prefix = "m")
public class RateYourRideAndTippingDialog extends BaseDialog implements View.OnClickListener, KeyboardVisibilityUtils.KeyboardVisibilityListener {

    private static final ViaLogger logger = ViaLogger.getLogger(RateYourRideAndTippingDialog.class);
    private RelativeLayout mSecondView;
    private RateLabelAdapter mLabelsAdapter;
    private ImageView mRateImage, mBackIcon;
    private CustomRatingBar mFirstRatingBar, mSecondRatingBar;
    private CustomTextView mTitleText;
    private CustomTextView mSubTitleText;
    private CustomTextView mBodyText;
    private CustomButton mSubmitButton;
    private CustomTextView mSecondHeader, mTellMoreHeader;
    private TextView mSkipText;
    private FrameLayout mProgressContainer;
    private CustomButton mTellMoreButton;
    private LinearLayout mFirstView;
    private RecyclerView mLabelsRecycler;
    /**
     * Gets the collected feedback through onFilterApplied and skips through onFilterCleared. When
     * it is null, neither submit nor skip has any effect.
     */
    private RideFilterListener mSubmitListener;
    @Setter
    private Long mRideId;
    protected FeedbackEditText mCommentsInput;
    @Setter
    private boolean mFeedbackVisible;
    /**
     * Natural width of the second rating bar, measured once in initSecondScreen. The feedback
     * animation scales it to the chosen number of stars.
     */
    private int mRatingBarWidth;
    private TippingView mTippingView;
    private View mTippingSeparator;
    private View mTopGradient;
    /**
     * May be null. Most readers check for null before going into its feedback or tipping params.
     */
    private PostRideDataResponse mFeedbackParamsResponse;
    private NestedScrollView mScrollView;

    /**
     * Only stores its arguments. Views are looked up later in onCreate, so no view field can be
     * used before the dialog is created.
     */
    public RateYourRideAndTippingDialog(Activity activity, PostRideDataResponse feedbackParamsResponse, RideFilterListener filterListener) {
        super(activity, via.rider.infra.R.style.CustomDialogThemeFloating);
        mSubmitListener = filterListener;
        mFeedbackParamsResponse = feedbackParamsResponse;
    }

    /**
     * FIRST shows the title texts and the first rating bar. SECOND shows the labels, prompts and
     * comment input with its own rating bar.
     */
    private enum RateScreen {
        FIRST, SECOND
    }

    /**
     * Shows the top gradient only when the content is scrolled away from the top. For example,
     * scrollY 0 hides it and scrollY 12 shows it.
     */
    private void onScrollChanged(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        mTopGradient.setVisibility(scrollY == 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * Called after a delay from onVisibilityChanged, so the submit area stays in view when the
     * keyboard opens or closes.
     */
    private void scrollToBottom(){
        mScrollView.fullScroll(NestedScrollView.FOCUS_DOWN);
    }

    /**
     * Treats a cancel like a tap on skip. The dialog is also set not cancelable in onCreate.
     */
    private void onCancelled(DialogInterface dialog) {
        skipFeedback();
    }

    /**
     * Passes true so a tip that needs confirmation is confirmed before submitting.
     */
    private void onSubmitClicked(View v) {
        prepareSubmit(true);
    }

    /**
     * Used only inside the tipping debug log, wrapped in ObjectUtils.resolveOrElse with
     * Boolean.FALSE as the fallback.
     */
    private Boolean hasTippingParams() {
        return mFeedbackParamsResponse.getTippingParams() != null;
    }

    /**
     * Calls getTippingObjects on the tipping params without a null check of its own. It is only
     * reached through resolveOrElse in the debug log.
     */
    private Boolean hasTippingObjects() {
        return mFeedbackParamsResponse.getTippingParams().getTippingObjects() != null;
    }

    /**
     * This method and the resource getters below are overridable hooks that onCreate and the init
     * methods read, so a subclass can change the layout, icon, colours and button background.
     */
    public int getLayoutResId() {
        return R.layout.rate_your_ride_layout;
    }

    public int getHeaderIconRes() {
        return R.drawable.ic_rate_ride_header;
    }

    protected int getPrimaryColorRes() {
        return R.color.colorPrimary;
    }

    protected int getSubmitButtonBackground() {
        return R.drawable.btn_submit_rate;
    }

    /**
     * Builds the dialog in a fixed order. Both screens are set up first, then the tipping view and
     * submit button, then the skip and back controls, and only then is showScreen(FIRST) called,
     * because it needs mBackIcon and both rating bars.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        logger.debug("RateYourRideAndTippingDialog:onCreate");
        setContentView(getLayoutResId());

        // Colours the status bar with the primary colour. This is read directly, not through
        // getPrimaryColorRes, so overriding that hook does not change the status bar.
        getWindow().setStatusBarColor(ContextCompat.getColor(mActivity, R.color.colorPrimary));

        // Touching outside does not dismiss the dialog, and it is not cancelable. Back press is
        // handled by onBackPressed instead.
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        setOnCancelListener(this::onCancelled);

        mTopGradient = findViewById(R.id.topWhiteGradient);
        mScrollView = findViewById(R.id.svContent);

        mRateImage = findViewById(R.id.ivRate);
        mRateImage.setImageResource(getHeaderIconRes());

        initFirstScreen();
        initSecondScreen();

        mTippingSeparator = findViewById(R.id.tippingTopSeparator);
        mTippingView = findViewById(R.id.feedbackTippingView);
        // The tipping view gets the activity before setupTipping uses it.
        mTippingView.setParentActivity(mActivity);

        mSubmitButton = findViewById(R.id.btnSubmitFeedback);
        mSubmitButton.setBackgroundResource(getSubmitButtonBackground());
        // The submit button is assigned before setupTipping, whose option listener enables it.
        mSubmitButton.setOnClickListener(this::onSubmitClicked);

        // Tipping is shown only when the stored opt-out is not set and the response has tipping
        // params with a non-null option list. Otherwise the view and its separator are hidden.
        if (!isTippingOptedOut() && mFeedbackParamsResponse != null && mFeedbackParamsResponse.getTippingParams() != null && mFeedbackParamsResponse.getTippingParams().getTippingObjects() != null) {
            logger.debug("onCreate: showing tipping view");
            setupTipping();
            mTippingSeparator.setVisibility(View.VISIBLE);
            setTippingVisibility(View.VISIBLE);
        } else {
            // Logs which part of the response was missing. The last two flags go through
            // resolveOrElse, which falls back to FALSE.
            logger.debug(String.format("onCreate: mFeedbackParamsResponse != null = %1$s, " +
                            "mFeedbackParamsResponse.getTippingParams() != null = %2$s," +
                            "mFeedbackParamsResponse.getTippingParams().getTippingObjects() != null = %3$s",
                    mFeedbackParamsResponse != null,
                    ObjectUtils.resolveOrElse(this::hasTippingParams, Boolean.FALSE),
                    ObjectUtils.resolveOrElse(this::hasTippingObjects, Boolean.FALSE)));
            mTippingSeparator.setVisibility(View.GONE);
            setTippingVisibility(View.GONE);
        }

        mProgressContainer = findViewById(R.id.flProgressContainer);
        // Registering a no-op listener makes the progress container clickable, so touches landing
        // on it while it is shown are consumed by it.
        mProgressContainer.setOnClickListener(RateYourRideAndTippingDialog::onProgressClicked);

        // When the response carries at least one button, the first one's label replaces the submit
        // button text. Otherwise the layout text stays.
        if (mFeedbackParamsResponse != null &&
                mFeedbackParamsResponse.getFeedbackParams() != null &&
                mFeedbackParamsResponse.getFeedbackParams().getFeedbackInfo() != null &&
                mFeedbackParamsResponse.getFeedbackParams().getFeedbackInfo().getButtons() != null &&
                !mFeedbackParamsResponse.getFeedbackParams().getFeedbackInfo().getButtons().isEmpty())
        {
            ProposalButton primaryAction = (ProposalButton) mFeedbackParamsResponse.getFeedbackParams().getFeedbackInfo().getButtons().get(0);
            mSubmitButton.setText(primaryAction.getLabel());
        }

        mSkipText = findViewById(R.id.tvSkip);
        mSkipText.setOnClickListener(this);
        mBackIcon = findViewById(R.id.ivBackIcon);
        mBackIcon.setOnClickListener(this);

        // Stretches the dialog window to match the parent in both directions, so it fills the
        // screen.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        showScreen(RateScreen.FIRST);
        // Attached only after the first screen is shown, so the gradient starts hidden only if the
        // layout hides it.
        mScrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) this::onScrollChanged);
    }

    /**
     * Fills the tipping view from the tipping params, wires its listener for analytics and
     * enabling submit, chooses the initial selection, and logs an impression. Callers must ensure
     * the params and their option list are non-null, as onCreate does.
     */
    protected void setupTipping() {
        // Uses the currency from the params, or the custom_tip_default_currency string when it is
        // null or empty.
        mTippingView.setTippingCurrency(TextUtils.isEmpty(mFeedbackParamsResponse.getTippingParams().getCurrency())?
                getContext().getResources().getString(R.string.custom_tip_default_currency) :
                mFeedbackParamsResponse.getTippingParams().getCurrency());
        mTippingView.setHeaderText(mFeedbackParamsResponse.getTippingParams().getTitle());

        List<TipOption> tippingOptions = mFeedbackParamsResponse.getTippingParams().getTippingObjects();

        // add manual option for tipping
        if (mFeedbackParamsResponse.getTippingParams().getManualTippingObject() != null) {
            // The manual option is appended after the fixed options, so it is the last entry
            // handed to the view.
            tippingOptions.add(mFeedbackParamsResponse.getTippingParams().getManualTippingObject());
        }

        mTippingView.setTippingOptions(tippingOptions);
        // On each option tap, the listener scrolls to the bottom, shows the option's subtext, logs
        // the tap and enables submit. Expand and collapse events are logged through
        // onLoadingChanged.
        mTippingView.setTippingListener(new RideStateListener() {
            @Override
            public void onRideDetailsChanged(@Nullable Integer mainIndex,
                                             @Nullable Integer secondaryIndex,
                                             @Nullable TipOption tipOption) {
                mScrollView.fullScroll(NestedScrollView.FOCUS_DOWN);
                mTippingView.setSubHeaderText(tipOption.getSubtext());
                AnalyticsLogger.logCustomProperty("tipping_view_option_tap", MParticle.EventType.Other, new HashMap<String, String>() {{
                        put("ride_id", String.valueOf(mRideId));
                        put("selected_index", String.valueOf(mainIndex));
                        put("value", tipOption.getTitle());
                        // The ride status sent is the ordinal of RideStatus.FINISHED, not its
                        // name.
                        put("ride_status", String.valueOf(RideStatus.FINISHED.ordinal()));
                }});

                mSubmitButton.setEnabled(true);
            }

            @Override
            public void onLoadingChanged(boolean loading) {
                // A true loading flag is logged as tipping_view_expand, and a false one as
                // tipping_view_collapse.
                AnalyticsLogger.logCustomProperty(loading ? "tipping_view_expand" : "tipping_view_collapse",
                        MParticle.EventType.Other, new HashMap<String, String>() {{
                    put("ride_id", String.valueOf(mRideId));
                }});
            }
        });

        // When opt-out is both allowed and enabled in the view, the preselected tip is not
        // applied.
        boolean optOutChecked = mTippingView.isOptOutAllowed() && mTippingView.isOptOutEnabled();

        // Preselects getChosenIndex only if the params ask for it and the opt-out is not checked.
        // In every other case the scroller is reset with no selection made here.
        if (mFeedbackParamsResponse.getTippingParams().isPreSelected() && !optOutChecked) {
            mTippingView.setSelectedItemPosition(mFeedbackParamsResponse.getTippingParams().getChosenIndex());
        } else {
            mTippingView.resetScroller();
        }

        // Impression event. expanded is sent as the text "True" or "False". default_tip_index is
        // sent even when no option was preselected.
        AnalyticsLogger.logCustomProperty("tipping_view_impression", MParticle.EventType.Other, new HashMap<String, String>() {{
            put("ride_status", String.valueOf(RideStatus.FINISHED.ordinal()));
            put("expanded", mTippingView.isOptionsVisible()? "True" : "False");
            put("ride_id", String.valueOf(mRideId));
            put("ride_phase", "feedback_screen");
            put("default_tip_index", String.valueOf(mFeedbackParamsResponse.getTippingParams().getChosenIndex()));
            // The option titles are joined through List.toString. For example, titles "10%" and
            // "15%" give "[10%, 15%]". The key is left out for an empty list.
            if (!mFeedbackParamsResponse.getTippingParams().getTippingObjects().isEmpty()) {
                List<String> optionsList = new ArrayList<>();
                for (TipOption tippingObject : mFeedbackParamsResponse.getTippingParams().getTippingObjects()) {
                    optionsList.add(tippingObject.getTitle());
                }

                put("displayed_options", String.valueOf(optionsList));
            }
        }});

        // The driver photo is loaded and shown only for a non-empty URL. Otherwise the image is
        // hidden.
        if (!TextUtils.isEmpty(mFeedbackParamsResponse.getTippingParams().getDriverPhotoUrl())) {
            mTippingView.loadDriverPhoto(mFeedbackParamsResponse.getTippingParams().getDriverPhotoUrl());
            mTippingView.setDriverImageVisibility(View.VISIBLE);
        } else {
            mTippingView.setDriverImageVisibility(View.GONE);
        }

        // Tipping starts with the disabled expand icon and a muted header colour.
        // onFirstRatingChanged swaps them once a star is picked.
        mTippingView.setExpandIcon(R.drawable.ic_expand_tipping_disabled);
        mTippingView.setHeaderTextColor(R.color.rate_ride_subinfo_text_color);
    }

    /**
     * Puts the tell-more link, the second header and the labels into their final state once the
     * link and header animation ends or is cancelled. When the feedback input is shown, they
     * become transparent and hidden. Otherwise they are fully opaque and visible.
     */
    @SuppressWarnings("AnimatorKeep")
    public void setLabelsState(boolean wasFeedbackVisible) {
        mTellMoreButton.setAlpha(wasFeedbackVisible ? RiderConsts.zeroAlpha : RiderConsts.fullAlpha);
        mSecondHeader.setAlpha(wasFeedbackVisible ? RiderConsts.zeroAlpha : RiderConsts.fullAlpha);
        mTellMoreButton.setVisibility(wasFeedbackVisible ? View.INVISIBLE : View.VISIBLE);
        mSecondHeader.setVisibility(wasFeedbackVisible ? View.INVISIBLE : View.VISIBLE);
        logger.debug("CHECK_ANIMATION, L_FINISHED, showFeedbackInput = " + wasFeedbackVisible);
        logger.debug("CHECK_ANIMATION, L_FINISHED, labels_alpha = "+ mLabelsRecycler.getAlpha());
        mLabelsRecycler.setAlpha(wasFeedbackVisible ? RiderConsts.zeroAlpha : RiderConsts.fullAlpha);
        // Labels use GONE rather than INVISIBLE, so when the input is shown they take no space and
        // the comment input can move up.
        mLabelsRecycler.setVisibility(wasFeedbackVisible ? View.GONE : View.VISIBLE);
    }

    /**
     * Final state of the feedback-input views after their animation ends or is cancelled. The
     * header, back icon and input are shown or hidden together. The labels are touched only when
     * some were selected.
     */
    private void setFeedbackInputState(boolean wasFeedbackVisible, boolean hasItems) {
        mTellMoreHeader.setAlpha(wasFeedbackVisible ? RiderConsts.fullAlpha : RiderConsts.zeroAlpha);
        mBackIcon.setAlpha((wasFeedbackVisible ? RiderConsts.fullAlpha : RiderConsts.zeroAlpha).floatValue());
        mCommentsInput.setAlpha(wasFeedbackVisible ? RiderConsts.fullAlpha : RiderConsts.zeroAlpha);

        mTellMoreHeader.setVisibility(wasFeedbackVisible ? View.VISIBLE : View.INVISIBLE);
        mCommentsInput.setVisibility(wasFeedbackVisible ? View.VISIBLE : View.INVISIBLE);
        mBackIcon.setVisibility(wasFeedbackVisible ? View.VISIBLE : View.INVISIBLE);

        if (hasItems) {
            logger.debug("CHECK_ANIMATION, I_FINISHED, showFeedbackInput = " + wasFeedbackVisible);
            logger.debug("CHECK_ANIMATION, I_FINISHED, labels_alpha = "+ mLabelsRecycler.getAlpha());
            mLabelsRecycler.setAlpha(wasFeedbackVisible ? RiderConsts.fullAlpha : RiderConsts.zeroAlpha);
            mLabelsRecycler.setVisibility(wasFeedbackVisible ? View.VISIBLE : View.GONE);
        }

        // Focus and keyboard handling run only when the input was just shown.
        if (!wasFeedbackVisible) {
            return;
        }

        // The keyboard is forced open only for an empty comment. An existing comment just gets
        // focus.
        if (TextUtils.isEmpty(mCommentsInput.getText())) {
            mCommentsInput.requestFocus();
            KeyboardUtils.forceShowKeyboard(mCommentsInput, mActivity);
        } else {
            mCommentsInput.requestFocus();
        }
    }

    /**
     * Finishes the whole activity, not just this dialog, when exit is confirmed in the back-press
     * prompt.
     */
    private void onExitConfirmed(DialogInterface dialog, int which){
        mActivity.finish();
    }

    /**
     * Any rating above zero switches the tipping view to its active icon and colour and enables
     * submit. It also runs prepareSubmit(false), which skips tip confirmation, and submitRating
     * then moves to the second screen because the first view is visible and the rating is not
     * null.
     */
    private void onFirstRatingChanged(int rateValue) {
        logger.debug("CHECK_ANIMATION, setOnRatingChangeListener");
        // A rating of zero hides the labels and changes nothing else.
        mLabelsRecycler.setVisibility(rateValue > 0 ? View.VISIBLE : View.GONE);
        if (rateValue > 0) {
            mTippingView.setExpandIcon(getExpandIconRes());
            mTippingView.setHeaderTextColor(getHeaderTextColor());
            prepareSubmit(false);
            mSubmitButton.setEnabled(true);
        }
    }

    @DrawableRes
    protected int getExpandIconRes() {
        return R.drawable.ic_expand_tipping;
    }

    protected int getHeaderTextColor() {
        return R.color.tipping_header_color;
    }

    /**
     * Refreshes the second screen for the new star count. It fades the labels, then loads the
     * labels, prompt, placeholder and titles from that star's FeedbackForm.
     */
    private void onSecondRatingChanged(int rating) {
        mLabelsRecycler.setVisibility(rating > 0 ? View.VISIBLE : View.GONE);

        // Alpha animation on the labels between RiderConsts.zeroAlpha and fullAlpha, lasting 400
        // ms.
        ObjectAnimator alphaAnimation = ObjectAnimator.ofFloat(mLabelsRecycler, "alpha", RiderConsts.zeroAlpha, RiderConsts.fullAlpha);
        alphaAnimation.reverse();
        alphaAnimation.setDuration(400);
        alphaAnimation.start();

        // With no form for this rating, the previous labels and texts stay.
        FeedbackForm starDetails = getStarDetails(rating);
        if (starDetails != null) {
            mLabelsAdapter.setItems(starDetails.getLabels());
            // The link shows the typed comment when there is one. Otherwise it shows the star's
            // prompt, so switching stars never hides a typed comment.
            String freeText = TextUtils.isEmpty(mCommentsInput.getText().toString()) ? starDetails.getFreeTextPrompt() : mCommentsInput.getText().toString();
            mTellMoreButton.setText(freeText);
            mCommentsInput.setHint(starDetails.getFreeTextPlaceholder());
            mTellMoreHeader.setText(starDetails.getFreeTextTitle());
            mSecondHeader.setText(starDetails.getTitle());
        }
    }

    /**
     * Sets up the labels list, the second rating bar and the tell-more controls. It must run
     * before showScreen and any feedback animation, since those read mRatingBarWidth and these
     * views.
     */
    private void initSecondScreen() {
        // The ride supplier decides the adapter's look, and it falls back to VIA when there are no
        // feedback params.
        mLabelsAdapter = new RateLabelAdapter(getRideSupplier());
        mLabelsRecycler = findViewById(R.id.rvRateLabels);
        mLabelsRecycler.setLayoutManager(createChipsLayoutManager());
        mLabelsRecycler.setAdapter(mLabelsAdapter);

        mSecondView = findViewById(R.id.llRateRideSecondView);
        mSecondHeader = findViewById(R.id.tvSecondRateScreenHeader);
        mSecondHeader.setTextColor(ContextCompat.getColor(mActivity, getPrimaryColorRes()));
        mCommentsInput = findViewById(R.id.ride_comments);

        mSecondRatingBar = findViewById(R.id.ride_rating_second_screen);
        mSecondRatingBar.refresh();
        // A MeasureSpec of 0 is UNSPECIFIED, so the bar reports its natural width even before
        // layout.
        mSecondRatingBar.measure(0, 0);
        mRatingBarWidth = mSecondRatingBar.getMeasuredWidth();

        mTellMoreHeader = findViewById(R.id.tvTellMoreHeader);
        mTellMoreHeader.setTextColor(ContextCompat.getColor(mActivity, getPrimaryColorRes()));
        mTellMoreButton = findViewById(R.id.tvRateTellMore);

        // Underlines the link text by adding a flag to the existing paint flags, keeping the rest.
        mTellMoreButton.setPaintFlags(mTellMoreButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        mTellMoreButton.setOnClickListener(this);

        mSecondRatingBar.setOnRatingChangeListener(this::onSecondRatingChanged);
    }

    /**
     * Sets up the title texts and the first rating bar. The texts are filled only when the
     * response has feedback info, so otherwise the layout's text stays.
     */
    private void initFirstScreen() {
        mFirstView = findViewById(R.id.llRateRideFirstView);
        mTitleText = findViewById(R.id.tvRateRideTitle);
        mTitleText.setTextColor(ContextCompat.getColor(mActivity, getPrimaryColorRes()));
        mSubTitleText = findViewById(R.id.tvRateRideSubTitle);
        mBodyText = findViewById(R.id.tvRateRideBody);

        mFirstRatingBar = findViewById(R.id.ride_rating);
        mFirstRatingBar.refresh();

        if (mFeedbackParamsResponse != null && mFeedbackParamsResponse.getFeedbackParams() != null && mFeedbackParamsResponse.getFeedbackParams().getFeedbackInfo() != null) {
            mTitleText.setText(mFeedbackParamsResponse.getFeedbackParams().getFeedbackInfo().getTitle());
            mSubTitleText.setText(mFeedbackParamsResponse.getFeedbackParams().getFeedbackInfo().getSubTitle());
            mBodyText.setText(mFeedbackParamsResponse.getFeedbackParams().getFeedbackInfo().getBody());
        }

        mFirstRatingBar.setOnRatingChangeListener(this::onFirstRatingChanged);
    }

    /**
     * Builds a chips layout for the labels list, with scrolling enabled and the last row included.
     */
    private ChipsLayoutManager createChipsLayoutManager() {
        return ChipsLayoutManager.newBuilder(getContext())
                .setOrientation(1)
                .setScrollingEnabled(true)
                .setRowStrategy(6)
                .withLastRow(true)
                .build();
    }

    /**
     * FIRST puts the second view one dialog width to the right, invisible, and the first view at x
     * 0. SECOND copies the first rating into the second bar and animates across.
     */
    private void showScreen(RateScreen screen) {
        switch (screen) {
            case FIRST: {
                mBackIcon.setVisibility(View.GONE);
                mFirstRatingBar.setVisibility(View.VISIBLE);
                mSecondRatingBar.setVisibility(View.INVISIBLE);
                mSecondView.setX(mDialogWidth);
                mFirstView.setX(0);
                mFirstView.setVisibility(View.VISIBLE);
                mSecondView.setVisibility(View.INVISIBLE);
                break;
            }
            case SECOND: {
                // Copying before the animation means the second bar already shows the picked stars
                // when it appears.
                mSecondRatingBar.setRate(mFirstRatingBar.getRating());
                mBackIcon.setVisibility(View.GONE);
                animateToSecondScreen();
                break;
            }
            default:
                break;
        }
    }

    /**
     * Slides the first view left by one dialog width while the second slides in from the right. At
     * the same time the first rating bar moves down or up to the second bar's y, so the stars
     * appear to stay in place.
     */
    @SuppressWarnings("AnimatorKeep")
    private void animateToSecondScreen() {
        ObjectAnimator firstViewTransition = ObjectAnimator.ofFloat(mFirstView, "x", 0, -mDialogWidth);
        ObjectAnimator secondViewTransition = ObjectAnimator.ofFloat(mSecondView, "x", mDialogWidth, 0);

        // Both y values are read once before the animation, so the bar's end point is the second
        // bar's position at this moment.
        float firstBarY = mFirstRatingBar.getY();
        float secondBarY = mSecondRatingBar.getY();

        ObjectAnimator transitionBarToTop = ObjectAnimator.ofFloat(mFirstRatingBar, "y", firstBarY, secondBarY);
        transitionBarToTop.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Puts the second view off-screen to the right and makes it visible, so it slides
                // in rather than popping.
                mSecondView.setX(mDialogWidth);
                mSecondView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // End and cancel both apply the final layout, so the screens never stay halfway
                // across.
                resetViewPositions();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                resetViewPositions();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(firstViewTransition, secondViewTransition, transitionBarToTop);
        animatorSet.setDuration(300);
        animatorSet.start();
    }

    /**
     * Final second-screen state. The second view is at x 0, the first view is one width left and
     * invisible, and the visible rating bar is swapped from the first to the second.
     */
    private void resetViewPositions() {
        mSecondView.setX(0);
        mFirstView.setX(-mDialogWidth);
        mSecondView.setVisibility(View.VISIBLE);
        mFirstView.setVisibility(View.INVISIBLE);
        mFirstRatingBar.setVisibility(View.INVISIBLE);
        mSecondRatingBar.setVisibility(View.VISIBLE);
    }

    /**
     * Submits only when the tipping callback passes a non-null true. Null or false leaves the
     * dialog open.
     */
    private void onTippingReady(Boolean optOutChecked) {
        if (optOutChecked != null && optOutChecked) {
            submitRating();
        }
    }

    private static void onProgressClicked(View v) {
    }

    /**
     * Hides the progress overlay and reports a skip, but only when a listener is set.
     */
    private void skipFeedback() {
        if (mSubmitListener != null) {
            mProgressContainer.setVisibility(View.GONE);
            mSubmitListener.onFilterCleared();
        }
    }

    /**
     * Returns the form for 1-based star `rating`. For example, rating 3 gives list index 2. It
     * returns null for a missing list, an empty list, a rating of 0, or a rating above the list
     * size.
     */
    private FeedbackForm getStarDetails(int rating) {
        return rating > 0 &&
            mFeedbackParamsResponse != null &&
            mFeedbackParamsResponse.getFeedbackParams() != null &&
            mFeedbackParamsResponse.getFeedbackParams().getFeedbackStarsDetailsList() != null &&
            !mFeedbackParamsResponse.getFeedbackParams().getFeedbackStarsDetailsList().isEmpty() &&
            mFeedbackParamsResponse.getFeedbackParams().getFeedbackStarsDetailsList().size() >= rating ?
            (FeedbackForm) mFeedbackParamsResponse.getFeedbackParams().getFeedbackStarsDetailsList().get(rating - 1) : null;
    }

    /**
     * Maps a rating of zero to null, meaning no rating was given.
     */
    private Integer getRating(CustomRatingBar ratingBar) {
        return ratingBar.getRating() == 0 ? null : Integer.valueOf(ratingBar.getRating());
    }

    /**
     * Turns the tipping currency into a code through GooglePayUtils, and falls back to "USD" when
     * there are no tipping params.
     */
    private String getCurrencyCode() {
        return mFeedbackParamsResponse != null && mFeedbackParamsResponse.getTippingParams() != null ?
                GooglePayUtils.getCurrencyCode(mFeedbackParamsResponse.getTippingParams().getCurrency()) :
                "USD";
    }

    protected RideSupplier getRideSupplier(){
        return mFeedbackParamsResponse != null && mFeedbackParamsResponse.getFeedbackParams() != null ?
                mFeedbackParamsResponse.getFeedbackParams().getRideSupplier() :
                RideSupplier.VIA;
    }

    public boolean isFeedbackVisible() {
        return mFeedbackVisible;
    }

    // The setters that lombok's @Setter stands for; javac runs without annotation processing here.
    public void setRideId(Long rideId) {
        mRideId = rideId;
    }

    public void setFeedbackVisible(boolean feedbackVisible) {
        mFeedbackVisible = feedbackVisible;
    }

    /**
     * Dismisses only when the activity exists, is not finishing and the dialog is showing. Calling
     * it at any other time does nothing.
     */
    public void dismissIfActive() {
        Activity activity = mActivity;
        if (activity != null && !activity.isFinishing() && isShowing()) {
            dismiss();
        }
    }

    /**
     * For show it fades from zero to full alpha, and for hide from full to zero.
     */
    private ObjectAnimator createAlphaAnimator(View target, boolean show) {
        return ObjectAnimator.ofFloat(
                target,
                "alpha",
                show ? RiderConsts.zeroAlpha.floatValue() : RiderConsts.fullAlpha.floatValue(),
                show ? RiderConsts.fullAlpha.floatValue() : RiderConsts.zeroAlpha.floatValue()
        );
    }

    /**
     * The opposite of createAlphaAnimator. For show it fades from full alpha to zero, used on the
     * views that give way to the input.
     */
    private ObjectAnimator createReverseAlphaAnimator(View target, boolean show) {
        return ObjectAnimator.ofFloat(
                target,
                "alpha",
                show ? RiderConsts.fullAlpha.floatValue() : RiderConsts.zeroAlpha.floatValue(),
                show ? RiderConsts.zeroAlpha.floatValue() : RiderConsts.fullAlpha.floatValue()
        );
    }

    /**
     * Swaps the labels view and the comment input on the second screen. The input set fades the
     * tell-more header, comment input and back icon, plus the labels if any are selected. The
     * transition set fades the tell-more link, second header and labels the other way. The bar
     * shrinks or grows alongside.
     */
    private void animateFeedbackTransition(boolean showFeedback) {
        // Worked out once, and the listeners use this value even if the selection changes during
        // the animation.
        boolean hasItems = mLabelsAdapter != null && mLabelsAdapter.getSelectedItems() != null &&
                !mLabelsAdapter.getSelectedItems().isEmpty();

        ObjectAnimator freeTextAlphaAnimation = createAlphaAnimator(mTellMoreHeader, showFeedback);
        ObjectAnimator feedbackInputAlphaAnimation = createAlphaAnimator(mCommentsInput, showFeedback);
        ObjectAnimator backIconAlphaAnimation = createAlphaAnimator(mBackIcon, showFeedback);
        ObjectAnimator labelsAlphaAnimation = createAlphaAnimator(mLabelsRecycler, showFeedback);

        ObjectAnimator inputTransitionAlphaAnimation = createReverseAlphaAnimator(mTellMoreButton, showFeedback);
        ObjectAnimator freeTextTransitionAlphaAnimation = createReverseAlphaAnimator(mSecondHeader, showFeedback);
        ObjectAnimator labelsTransitionAlphaAnimation = createReverseAlphaAnimator(mLabelsRecycler, showFeedback);

        //this animator is for the feedback views
        AnimatorSet inputAnimatorSet = new AnimatorSet();

        // Without selected labels, the labels are left out of the input set and end hidden.
        if (hasItems) {
            inputAnimatorSet.playTogether(freeTextAlphaAnimation, feedbackInputAlphaAnimation, backIconAlphaAnimation, labelsAlphaAnimation);
        } else {
            inputAnimatorSet.playTogether(freeTextAlphaAnimation, feedbackInputAlphaAnimation, backIconAlphaAnimation);
        }


        inputAnimatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                logger.debug("CHECK_ANIMATION, I_START, showFeedbackInput = " + showFeedback);
                logger.debug("CHECK_ANIMATION, I_START, labels_alpha = "+ mLabelsRecycler.getAlpha());
                // When showing with selected labels, the labels move below the tell-more header
                // and the input below the labels, so the chosen chips sit above the comment.
                if (showFeedback && hasItems) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mLabelsRecycler.getLayoutParams();
                    params.addRule(RelativeLayout.BELOW, R.id.tvTellMoreHeader);
                    mLabelsRecycler.setLayoutParams(params);
                    RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) mCommentsInput.getLayoutParams();
                    params2.addRule(RelativeLayout.BELOW, R.id.rvRateLabels);
                    mCommentsInput.setLayoutParams(params2);
                }

                // Start alphas are set by hand and the views made visible, because earlier end
                // states left them invisible or GONE.
                mTellMoreHeader.setAlpha(showFeedback ? RiderConsts.zeroAlpha : RiderConsts.fullAlpha);
                mCommentsInput.setAlpha(showFeedback ? RiderConsts.zeroAlpha : RiderConsts.fullAlpha);
                mBackIcon.setAlpha((showFeedback ? RiderConsts.zeroAlpha : RiderConsts.fullAlpha).floatValue());
                mTellMoreHeader.setVisibility(View.VISIBLE);
                mCommentsInput.setVisibility(View.VISIBLE);
                mBackIcon.setVisibility(View.VISIBLE);

                if (hasItems) {
                    mLabelsRecycler.setAlpha(showFeedback ? RiderConsts.zeroAlpha : RiderConsts.fullAlpha);
                    mLabelsRecycler.setVisibility(View.VISIBLE);
                }

                // From here on the adapter shows only the selected labels. For example, with 2 of
                // 6 chosen, the labels fade out in the first phase and then only those 2 fade back
                // in.
                if (mLabelsAdapter != null && showFeedback) {
                    mLabelsAdapter.setShowSelectedOnly(showFeedback);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // End and cancel both apply setFeedbackInputState, so focus and the keyboard
                // follow even if the animation is cut short.
                setFeedbackInputState(showFeedback, hasItems);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                setFeedbackInputState(showFeedback, hasItems);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        //this animator is for the input views
        AnimatorSet inputTransitionAnimatorSet = new AnimatorSet();

        inputTransitionAnimatorSet.playTogether(inputTransitionAlphaAnimation, freeTextTransitionAlphaAnimation, labelsTransitionAlphaAnimation);
        inputTransitionAnimatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                logger.debug("CHECK_ANIMATION, L_START, showFeedbackInput = " + showFeedback);
                logger.debug("CHECK_ANIMATION, L_START, labels_alpha = "+ mLabelsRecycler.getAlpha());
                // When going back, the layout rules are restored: labels below the second header
                // and the input below the tell-more header.
                if (!showFeedback) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mLabelsRecycler.getLayoutParams();
                    params.addRule(RelativeLayout.BELOW, R.id.tvSecondRateScreenHeader);
                    mLabelsRecycler.setLayoutParams(params);
                    RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) mCommentsInput.getLayoutParams();
                    params2.addRule(RelativeLayout.BELOW, R.id.tvTellMoreHeader);
                    mCommentsInput.setLayoutParams(params2);
                }

                mTellMoreButton.setAlpha(showFeedback ? RiderConsts.fullAlpha : RiderConsts.zeroAlpha);
                mSecondHeader.setAlpha(showFeedback ? RiderConsts.fullAlpha : RiderConsts.zeroAlpha);
                mTellMoreButton.setVisibility(View.VISIBLE);
                mSecondHeader.setVisibility(View.VISIBLE);

                mLabelsRecycler.setAlpha(showFeedback ? RiderConsts.fullAlpha : RiderConsts.zeroAlpha);
                mLabelsRecycler.setVisibility(View.VISIBLE);

                // When going back, the adapter shows every label again before they fade in.
                if (mLabelsAdapter != null && !showFeedback) {
                    mLabelsAdapter.setShowSelectedOnly(showFeedback);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // End and cancel both settle the link, header and labels through setLabelsState.
                setLabelsState(showFeedback);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                setLabelsState(showFeedback);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        inputAnimatorSet.setDuration(300);
        inputTransitionAnimatorSet.setDuration(300);

        // The star animation comes from the rating bar. It is played with the horizontal shift
        // below as one 300 ms set.
        final AnimatorSet ratingBarAnimations = mSecondRatingBar.playRatingAnimation(showFeedback);

        int startWidth, endWidth;

        // Integer maths. With a width of 248 and rating 3, 248 / 5 is 49, giving 147. When
        // showing, the bar goes from 248 to 147 and shifts right by 50.5 pixels.
        startWidth = showFeedback ? mRatingBarWidth : mRatingBarWidth / 5 * mSecondRatingBar.getRating();
        endWidth = showFeedback ? mRatingBarWidth / 5 * mSecondRatingBar.getRating() : mRatingBarWidth;

        // shift the bar by half the width change so it stays centred
        ObjectAnimator rattingBarHorizintalAnimation = ObjectAnimator.ofFloat(
                mSecondRatingBar,
                "x",
                mSecondRatingBar.getX(),
                mSecondRatingBar.getX() + (startWidth - endWidth) / 2.0f
        );

        AnimatorSet ratingBarTransformAnimation = new AnimatorSet();
        ratingBarTransformAnimation.playTogether(ratingBarAnimations, rattingBarHorizintalAnimation);
        ratingBarTransformAnimation.setDuration(300);

        // When showing, the link, header and labels fade out and the bar shrinks first, then the
        // input views fade in. When hiding, the input views fade out and the bar grows first, then
        // the link, header and labels fade in.
        if (showFeedback) {
            AnimatorSet data = new AnimatorSet();
            data.playTogether(inputTransitionAnimatorSet, ratingBarTransformAnimation);

            AnimatorSet sequence = new AnimatorSet();
            sequence.playSequentially(data, inputAnimatorSet);

            sequence.start();
        } else {
            AnimatorSet parallel = new AnimatorSet();
            parallel.playTogether(inputAnimatorSet, ratingBarTransformAnimation);

            AnimatorSet sequence = new AnimatorSet();
            sequence.playSequentially(parallel, inputTransitionAnimatorSet);

            sequence.start();
        }
    }

    /**
     * A tip needing confirmation only delays the submit when asked for. The view then calls
     * onTippingReady later. Otherwise it submits at once.
     */
    private void prepareSubmit(boolean confirmTipping) {
        if (mTippingView.needsTipConfirmation() && confirmTipping) {
            mTippingView.setTippingCallback(this::onTippingReady);
        } else {
            submitRating();
        }
    }

    /**
     * Disables the submit button first, then checks the network. Offline, it shows an error dialog
     * whose action re-enables the button. Online, it shows the progress overlay and passes every
     * value, with the currency code, to onFilterApplied. hideProgress undoes both.
     */
    private void submitFeedback(Integer rating, String comment, List<FeedbackOption> selectedLabels, Integer selectedTipPosition,
                                Integer customTipCents, String selectedTippingText, String tipAmount, Boolean tippingOptOut) {
        if (mSubmitListener != null) {
            mSubmitButton.setClickable(false);
            if (!ConnectivityUtils.isConnected(mActivity)) {
                DialogUtils.showConnectionErrorDialogWithAction(mActivity, this::onOfflineDismissed);
                return;
            }
            mProgressContainer.setVisibility(View.VISIBLE);
            mSubmitListener.onFilterApplied(rating, comment, selectedLabels, selectedTipPosition, customTipCents,
                    selectedTippingText, tipAmount, getCurrencyCode(), tippingOptOut);
        }
    }

    /**
     * Collects the rating, comment, labels and tip values. It then either moves on to the second
     * screen or submits, depending on which screen is visible and whether a rating exists.
     */
    private void submitRating() {
        TippingOptOutRepository optOutRepository = new TippingOptOutRepository(getContext());
        Boolean tippingOptOut;
        // The opt-out choice is read and stored only when the view offers it and it was not
        // already stored. This runs even when the call only moves to the second screen. Otherwise
        // null is sent.
        if (mTippingView.isOptOutAvailable() && !optOutRepository.isTippingOptedOut()) {
            tippingOptOut = mTippingView.isOptOutChecked();
            optOutRepository.setTippingOptOut(tippingOptOut);
        } else {
            tippingOptOut = null;
        }
        Integer rating = getRating(mFirstRatingBar);
        String comment = mCommentsInput.getText().toString();
        List<FeedbackOption> selectedLabels = mLabelsAdapter != null ? mLabelsAdapter.getSelectedItems() : null;
        // A negative position means no tip is selected, and it is sent as null.
        Integer selectedTipPosition = mTippingView.getSelectedItemPosition() >= 0 ? Integer.valueOf(mTippingView.getSelectedItemPosition()) : null;
        String selectedTippingText = mTippingView.getSelectedTippingText();
        Integer customTipCents = mTippingView.getCustomTipCents();
        String tipAmount = mTippingView.getTipAmount();
        // On the first screen, no rating means a submit with a null rating. A rating means the
        // second screen is shown, with nothing submitted yet.
        if (mFirstView.getVisibility() == View.VISIBLE) {
            if (rating == null) {
                submitFeedback(rating, comment, selectedLabels, selectedTipPosition, customTipCents, selectedTippingText, tipAmount, tippingOptOut);
            } else {
                showScreen(RateScreen.SECOND);
            }
        } else {
            // The second bar's rating is used, since it may differ from the first bar's after a
            // change there.
            submitFeedback(getRating(mSecondRatingBar), comment, selectedLabels, selectedTipPosition, customTipCents, selectedTippingText, tipAmount, tippingOptOut);
        }
    }

    /**
     * Back press does not dismiss the dialog. It asks for confirmation, and yes finishes the
     * activity while no only closes the prompt.
     */
    @Override
    @SuppressLint("MissingSuperCall")
    public void onBackPressed() {
        if (mActivity != null) {
            DialogUtils.showTwoButtonDialog(
                    mActivity,
                    mActivity.getString(R.string.wish_to_exit_review),
                    mActivity.getString(via.rider.infra.R.string.yes),
                    this::onExitConfirmed,
                    mActivity.getString(via.rider.infra.R.string.no),
                    null,
                    true
            );
        }
    }

    /**
     * Called from outside once the submit request is done. It hides the overlay and makes submit
     * clickable again.
     */
    public void hideProgress() {
        mProgressContainer.setVisibility(View.GONE);
        mSubmitButton.setClickable(true);
    }

    /**
     * A new repository is created on each call. The same stored flag is read in submitRating.
     */
    private boolean isTippingOptedOut() {
        return new TippingOptOutRepository(getContext()).isTippingOptedOut();
    }


    /**
     * A protected hook, so subclasses can change how the tipping view is shown or hidden.
     */
    protected void setTippingVisibility(int visible) {
        mTippingView.setVisibility(visible);
    }

    /**
     * Re-enables the submit button that submitFeedback disabled before the offline check.
     */
    private void onOfflineDismissed(DialogInterface dialogInterface, int i) {
        mSubmitButton.setClickable(true);
    }

    /**
     * On a window-state change it builds a single spoken description. The non-empty title,
     * subtitle and body come first, then the submit and close labels, each followed by the
     * divider. For example, title T, an empty subtitle and body B give T, divider, B, divider,
     * submit, divider, close, divider.
     */
    @Override
    public boolean dispatchPopulateAccessibilityEvent(@NonNull AccessibilityEvent event) {
        if(event.getEventType() == AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED)
        {
            String talkbackDivider = mActivity.getResources().getString(R.string.talkback_divider);
            String desc = "";

            if (!TextUtils.isEmpty(mTitleText.getText())) {
                desc += mTitleText.getText();
                desc += talkbackDivider;
            }

            if (!TextUtils.isEmpty(mSubTitleText.getText())) {
                desc += mSubTitleText.getText();
                desc += talkbackDivider;
            }

            if (!TextUtils.isEmpty(mBodyText.getText())) {
                desc += mBodyText.getText();
                desc += talkbackDivider;
            }

            desc += mActivity.getResources().getString(R.string.submit);
            desc += talkbackDivider;

            desc += mActivity.getResources().getString(R.string.button_close);
            desc += talkbackDivider;

            // Returning true marks the event as filled, so the base class does not add its own
            // text.
            event.getText().add(desc);
            return true;
        }

        return super.dispatchPopulateAccessibilityEvent(event);
    }

    /**
     * Dispatches by view id. Any other id does nothing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvSkip:
                skipFeedback();
                break;
            // Opens the comment input. The keyboard is forced open only when the comment is empty.
            case R.id.tvRateTellMore:
                animateFeedbackTransition(true);
                if (TextUtils.isEmpty(mCommentsInput.getText())) {
                    mCommentsInput.requestFocus();
                    KeyboardUtils.forceShowKeyboard(mCommentsInput, mActivity);
                }
                break;
            // Closes the keyboard and animates back to the labels. The link then shows the typed
            // comment, or else the star's prompt, or else the localized default text.
            case R.id.ivBackIcon:
                KeyboardUtils.hideKeyboard(mActivity, mCommentsInput);
                animateFeedbackTransition(false);

                String freeTextResponse = ViaRiderApplication.getInstance().
                        getLokaliseResources().getString(R.string.rate_ride_tell_more_link);

                // getStarDetails returns null for rating 0 or a missing form, and then the default
                // text stays.
                if(mSecondRatingBar != null)
                {
                    FeedbackForm starDetails = getStarDetails(mSecondRatingBar.getRating());
                    if(starDetails != null)
                        freeTextResponse = starDetails.getFreeTextPrompt();
                }
                String comment = mCommentsInput.getText().toString();
                mTellMoreButton.setText(!TextUtils.isEmpty(comment)? comment : freeTextResponse);
                break;
            default:
                break;
        }


    }

    /**
     * Fires on each keyboard show or hide and scrolls to the bottom after 300 ms, on the main
     * thread.
     */
    @Override
    public boolean onVisibilityChanged(boolean visible, int heightDiff) {

        ActivityUtil.scheduleOnMainThread(this::scrollToBottom, 300);
        return false;
    }

    /**
     * Listening starts here and ends in onStop, so no keyboard callback arrives while the dialog
     * is stopped.
     */
    @Override
    protected void onStart() {
        super.onStart();
        KeyboardVisibilityUtils.addListener(mActivity, this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        KeyboardVisibilityUtils.removeListener(this);
    }
}
