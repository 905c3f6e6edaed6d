/*
 * Shows an accepted ride as a bottom sheet: a van and driver scene, cancel and board actions, a
 * flipper between ride info and a reassigning state, and a QR scan or manual-entry popup.
 * initViews finds and hides the child views, then setupBottomSheet binds a
 * UserLockBottomSheetBehavior and posts the initial sheet state; callers then fill the views
 * through the public setters. The peek height is rebuilt from freshly measured heights of the QR
 * flipper, the state button and the driver scene each time that content changes. animateScanIn and
 * animateScanOut move driverSceneLayout between its two scenes and post ManualSelectionEvent with
 * true or false. Sheet state changes update the arrow and go to the registered
 * BottomSheetListener, and getDimensions reports the bottom height this view covers.
 */
package via.rider.components.map;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.transition.AutoTransition;
import androidx.transition.Transition;
import androidx.transition.TransitionListenerAdapter;
import androidx.transition.TransitionManager;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieProperty;
import com.airbnb.lottie.model.KeyPath;
import com.airbnb.lottie.value.LottieValueCallback;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import ridewithvia.mts.maricopamet.R;

import java.util.Arrays;
import java.util.List;

import via.rider.RiderConsts;
import via.rider.ViaRiderApplication;
import via.rider.components.CustomButton;
import via.rider.components.DriverInfoView;
import via.rider.components.ProposalsViewOutlineProvider;
import via.rider.components.QrCodeAnalyzer;
import via.rider.components.QrEnterManuallyView;
import via.rider.components.QrScanView;
import via.rider.components.UserLockBottomSheetBehavior;
import via.rider.components.scenes.VanInfoScene;
import via.rider.eventbus.event.ManualSelectionEvent;
import via.rider.frontend.entity.ride.RideSupplier;
import via.rider.infra.logging.ViaLogger;
import via.rider.infra.utils.AccessibilityUtils;
import via.rider.infra.utils.KeyboardUtils;
import via.rider.interfaces.BottomSheetListener;
import via.rider.interfaces.controller.RetryListener;
import via.rider.managers.ConfigManager;
import via.smvvm.dimensions.DimensionProvider;
import via.smvvm.dimensions.DimensionType;
import via.smvvm.dimensions.ViewDimension;

@Deprecated
public class AcceptedProposalView extends BaseComponentView implements DimensionProvider {

    private static final ViaLogger logger = ViaLogger.getLogger(AcceptedProposalView.class);

    private CoordinatorLayout coordinatorLayout;

    private LinearLayout bottomSheetLayout;
    private View bottomSheetStateButton;
    private AppCompatImageButton bottomSheetArrow;

    /**
     * Two scenes built on the same driverSceneLayout: driverScene is the resting layout, and
     * vanScene is the one entered while the scan popup is shown.
     */
    private VanInfoScene.DefaultVanScene driverScene;
    private VanInfoScene.PopupVanScene vanScene;
    private FrameLayout driverSceneLayout;

    private View cancelRideContainer;
    private CustomButton cancelRideButton;
    private CustomButton boardRideButton;

    private DriverInfoView verticalDriverInfo;
    private DriverInfoView horizontalDriverInfo;
    /**
     * Driver info variant that the driver setters write to; initViews sets it to
     * verticalDriverInfo.
     */
    private DriverInfoView driverInfo;

    /**
     * Index 0 is rideInfoContainer and index 1 is driverStateContainer once resetVanInfo has run.
     */
    private ViewFlipper vanInfoFlipper;
    private View rideInfoContainer;

    private View driverStateContainer;
    private TextView driverStateTitle;
    private TextView driverStateSubTitle;
    private LottieAnimationView reassigningAnimation;
    private ImageView reassigningPin;

    private UserLockBottomSheetBehavior bottomSheetBehavior;
    private BottomSheetListener stateListener;

    private FrameLayout scanLayout;
    private View boardingPass;
    private View divider;
    private View horizontalDivider;

    private ViewFlipper qrFlipper;
    private QrScanView scanView;
    private QrEnterManuallyView enterManuallyView;

    private RideSupplier rideSupplier;

    private boolean sheetLocked = false;
    /**
     * Applied once, unlocked, by the task that setupBottomSheet posts; a value set after that task
     * has run has no effect until it is applied again.
     */
    private int initialBottomSheetState = BottomSheetBehavior.STATE_EXPANDED;

    public AcceptedProposalView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private BottomSheetBehavior.BottomSheetCallback bottomSheetCallback = new BottomSheetBehavior.BottomSheetCallback() {
        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
            logger.debug("WFR_BottomSheet: new state = " + newState);
            setBottomSheetArrowState(newState);
            notifyStateChanged(newState);
            if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                setShowScanPopup(false);
            }
        }

        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            logger.debug("WFR_BottomSheet: slideOffset = " + slideOffset);
        }
    };

    @Override
    protected void initViews() {
        // The views are looked up first and setupBottomSheet runs last, because setupBottomSheet
        // measures qrFlipper, bottomSheetStateButton and driverSceneLayout to set the first peek
        // height.
        super.initViews();

        driverSceneLayout = findViewById(R.id.flDriverSceneLayout);
        driverScene = new VanInfoScene.DefaultVanScene(driverSceneLayout);
        vanScene = new VanInfoScene.PopupVanScene(driverSceneLayout);
        // Enters the resting scene so driverSceneLayout has content before either transition
        // targets it.
        driverScene.getScene().enter();

        bottomSheetLayout = findViewById(R.id.llAcceptedProposalBottomSheet);
        bottomSheetStateButton = findViewById(R.id.flBottomSheetStateButton);
        bottomSheetArrow = findViewById(R.id.ivBottomSheetStateArrow);

        verticalDriverInfo = findViewById(R.id.verticalDriverInfo);
        horizontalDriverInfo = findViewById(R.id.horizontalDriverInfo);

        cancelRideContainer = findViewById(R.id.cancelRideBtnContainer);
        cancelRideButton = findViewById(R.id.btnCancelRide);
        boardRideButton = findViewById(R.id.btnBoardRide);
        vanInfoFlipper = findViewById(R.id.vfVanInfo);
        rideInfoContainer = findViewById(R.id.clRideInfoContainer);

        driverStateContainer = findViewById(R.id.rlDriverStateContainer);
        driverStateTitle = findViewById(R.id.tvDriverStateTitle);
        driverStateSubTitle = findViewById(R.id.tvDriverStateSubTitle);
        reassigningPin = findViewById(R.id.ivReassigningAnimationPin);
        scanLayout = findViewById(R.id.flScanLayout);
        horizontalDivider = findViewById(R.id.horizontalDivider);
        reassigningAnimation = findViewById(R.id.reassigningAnimationView);

        boardingPass = findViewById(R.id.ivBoardingPass);
        divider = findViewById(R.id.divider);

        qrFlipper = findViewById(R.id.vfQRScanOrEnterManually);
        scanView = findViewById(R.id.qrScanView);
        enterManuallyView = findViewById(R.id.qrEnterManuallyView);

        coordinatorLayout = findViewById(R.id.clAcceptedProposal);

        // Everything starts hidden; callers reveal parts through the visibility setters once ride
        // data arrives.
        coordinatorLayout.setVisibility(GONE);

        cancelRideContainer.setVisibility(GONE);

        driverStateContainer.setVisibility(GONE);
        driverStateTitle.setVisibility(GONE);
        driverStateSubTitle.setVisibility(GONE);

        horizontalDriverInfo.setVisibility(GONE);
        verticalDriverInfo.setVisibility(GONE);
        driverSceneLayout.setVisibility(GONE);
        bottomSheetLayout.setVisibility(GONE);

        driverInfo = verticalDriverInfo;

        // Rounds and clips only the top corners of the sheet.
        bottomSheetLayout.setOutlineProvider(new ProposalsViewOutlineProvider(ProposalsViewOutlineProvider.RoundedArea.TOP));
        bottomSheetLayout.setClipToOutline(true);
        cancelRideButton.setLetterSpacing(0.04f);
        boardRideButton.setLetterSpacing(0.04f);

        // The transparent background is applied only if the flipper is not already showing
        // rideInfoContainer, because showViewWithColor returns before setting the color in that
        // case.
        showViewWithColor(vanInfoFlipper, rideInfoContainer, R.color.transparent);

        setupBottomSheet();
    }

    /**
     * Passes the sheet view, not this view, so the listener can read the sheet's own position.
     */
    private void notifyStateChanged(int newState) {
        if (stateListener != null) {
            stateListener.onStateChanged2(this.bottomSheetLayout, newState);
        }
    }

    public CustomButton getBoardRideButton() {
        return boardRideButton;
    }

    public CustomButton getCancelRideButton() {
        return cancelRideButton;
    }

    /**
     * Glide is given the application context, so the request is not tied to the activity's
     * lifecycle; the guard below skips loading when the context is not an activity or the activity
     * is finishing. defaultImage is used both as the placeholder while loading and as the error
     * image.
     */
    private void loadImage(@Nullable String img, ImageView view, @DrawableRes int defaultImage, RequestListener<Drawable> listener) {
        // Images are only loaded while hosted by an activity that is not finishing
        if (!(getContext() instanceof Activity) || ((Activity) getContext()).isFinishing()) {
            return;
        }

        Glide.with(ViaRiderApplication.getInstance())
            .load(img)
            .placeholder(defaultImage)
            .dontTransform()
            .dontAnimate()
            .listener(listener)
            .error(defaultImage)
            .into(view);
    }

    /**
     * Height this view covers at the bottom of the screen, found by measuring the parts that are
     * visible. For example, with a 40px state button, a 120px driver scene, an 80px horizontal
     * info plus 16px padding, and a 60px cancel container, an expanded sheet gives 40 + 96 + 60 +
     * 120 = 316; any other state drops the info and actions and gives 160.
     */
    public int getBottomViewHeight() {
        int scanHeight = 0;
        // The horizontal driver info counts only while the flipper shows ride info, not the
        // reassigning page.
        if (horizontalDriverInfo.getVisibility() == VISIBLE && !isVanInfoSecondPage()) {
            scanHeight = getResources().getDimensionPixelSize(R.dimen.proposal_driver_info_padding) +
                    measureHeight(horizontalDriverInfo);
        }

        int actionsHeight = 0;
        if (cancelRideContainer.getVisibility() == VISIBLE) {
            actionsHeight = measureHeight(cancelRideContainer);
        }

        int topHeight = 0;
        if (bottomSheetStateButton.getVisibility() == VISIBLE) {
            topHeight = measureHeight(bottomSheetStateButton);
        }

        // When the sheet is not expanded, the scan area and the actions sit below the fold and are
        // left out.
        if (getBottomSheetState() != BottomSheetBehavior.STATE_EXPANDED) {
            scanHeight = 0;
            actionsHeight = 0;
        }

        return topHeight + scanHeight + actionsHeight + measureHeight(driverSceneLayout);
    }

    /**
     * True when the reassigning page is shown, given the child order that resetVanInfo sets.
     */
    public boolean isVanInfoSecondPage() {
        return vanInfoFlipper.getDisplayedChild() == 1;
    }

    /**
     * Rebuilds the flipper with ride info at index 0 and driver state at index 1. Each view is
     * first detached from whatever parent it has, because addView throws if the child already has
     * a parent.
     */
    public void resetVanInfo() {
        ViewParent parent = rideInfoContainer.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(rideInfoContainer);
        }
        parent = driverStateContainer.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(driverStateContainer);
        }
        vanInfoFlipper.stopFlipping();
        vanInfoFlipper.removeAllViews();
        vanInfoFlipper.addView(rideInfoContainer);
        vanInfoFlipper.addView(driverStateContainer);
        // Avoids running the in animation on the first child when the flipper is rebuilt.
        vanInfoFlipper.setAnimateFirstView(false);
        vanInfoFlipper.setDisplayedChild(0);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.accepted_proposal_layout;
    }

    /**
     * Drives the arrow's state-list drawable: a negated attribute marks that state as off, so
     * exactly one of collapsed, dragging and expanded is on. It also updates the TalkBack
     * description and click-action label. Other states, such as settling or hidden, leave the
     * arrow as it is.
     */
    private void setBottomSheetArrowState(int state) {
        switch (state) {
            case BottomSheetBehavior.STATE_EXPANDED:
                bottomSheetArrow.setImageState(new int[]{
                        -io.smooch.ui.R.attr.state_collapsed,
                        -R.attr.state_dragging,
                        R.attr.state_expanded
                }, true);
                bottomSheetArrow.setContentDescription(getContext().getString(R.string.talkback_expanded));
                AccessibilityUtils.changeTalkBackActionClick(getContext().getString(R.string.talkback_collapse_ride_actions), bottomSheetArrow);
                break;
            case BottomSheetBehavior.STATE_COLLAPSED:
                bottomSheetArrow.setImageState(new int[]{
                        io.smooch.ui.R.attr.state_collapsed,
                        -R.attr.state_dragging,
                        -R.attr.state_expanded
                }, true);
                bottomSheetArrow.setContentDescription(getContext().getString(R.string.talkback_collapsed));
                AccessibilityUtils.changeTalkBackActionClick(getContext().getString(R.string.talkback_expand_ride_actions), bottomSheetArrow);
                break;
            case BottomSheetBehavior.STATE_DRAGGING:
                bottomSheetArrow.setImageState(new int[]{
                        -io.smooch.ui.R.attr.state_collapsed,
                        R.attr.state_dragging,
                        -R.attr.state_expanded
                }, true);
                bottomSheetArrow.setContentDescription(getContext().getString(R.string.talkback_drag_ride_actions));
                break;
            default:
                break;
        }
    }

    /**
     * Null or empty text hides the board button and its divider. Otherwise the board button is
     * shown, and the cancel button's text is recolored so the two buttons read differently.
     */
    public void setBoardButtonTextOrHide(String text) {
        if (TextUtils.isEmpty(text)) {
            boardRideButton.setVisibility(GONE);
            findViewById(R.id.divider).setVisibility(GONE);
        } else {
            boardRideButton.setText(text);
            boardRideButton.setVisibility(VISIBLE);
            cancelRideButton.setTextColor(ResourcesCompat.getColor(getResources(), R.color.proposal_distance_color, null));
            findViewById(R.id.divider).setVisibility(VISIBLE);
        }
    }

    public void setBoardingPassClickListener(@Nullable View.OnClickListener listener) {
        boardingPass.setOnClickListener(listener);
    }

    /**
     * Updates the arrow directly as well as through the callback, so the arrow is correct even if
     * the behavior reports no state change.
     */
    public void setBottomSheetState(int state) {
        logger.debug("WFR_BottomSheet: set bottom sheet state = " + state);
        bottomSheetBehavior.setState(state);
        setBottomSheetArrowState(state);
    }

    /**
     * Click on the arrow. It does nothing while the sheet is locked, and it also does nothing in
     * any state other than collapsed or expanded, such as dragging or settling.
     */
    private void toggleBottomSheetState(View view) {
        if (bottomSheetBehavior.isLocked()) {
            return;
        }
        if (getBottomSheetState() == BottomSheetBehavior.STATE_COLLAPSED) {
            setBottomSheetState(BottomSheetBehavior.STATE_EXPANDED);
        } else if (getBottomSheetState() == BottomSheetBehavior.STATE_EXPANDED) {
            setBottomSheetState(BottomSheetBehavior.STATE_COLLAPSED);
        }
    }

    public void setBottomSheetStateCallback(@Nullable BottomSheetListener callback) {
        this.stateListener = callback;
    }

    /**
     * Also sets full alpha and a TalkBack description on the call button, whatever visibility is
     * passed.
     */
    public void setCallDriverBtnVisibility(int visibility) {
        driverInfo.getCallDriverView().setContentDescription(getContext().getString(R.string.talkback_wait_for_ride_call));
        driverInfo.getCallDriverView().setAlpha(RiderConsts.fullAlpha);
        driverInfo.getCallDriverView().setVisibility(visibility);
    }

    public void setCallDriverClickListener(@Nullable View.OnClickListener listener) {
        driverInfo.getCallDriverView().setOnClickListener(listener);
    }

    public void setCancelButtonText(String text) {
        if (!TextUtils.isEmpty(text)) {
            cancelRideButton.setText(text);
        }
    }

    public void setDriverImage(@NonNull String url, RequestListener<Drawable> listener) {
        loadImage(url, driverInfo.getDriverImageView(), R.drawable.default_driver_icon, listener);
    }

    /**
     * Loads the same URL into both scenes' photo views, so the listener is attached to two
     * separate requests.
     */
    public void setVanImage(@NonNull String url, RequestListener<Drawable> listener) {
        loadImage(url, driverScene.getPhotoView(), getDefaultVanIcon(), listener);
        loadImage(url, vanScene.getPhotoView(), getDefaultVanIcon(), listener);
    }

    /**
     * A null or empty name hides the name view and keeps the existing image description.
     */
    public void setDriverName(String name) {
        if (!TextUtils.isEmpty(name)) {
            driverInfo.getDriverNameTextView().setVisibility(VISIBLE);
            driverInfo.getDriverNameTextView().setText(name);
            driverInfo.getDriverImageView().setContentDescription(String.format(getResources()
                    .getString(R.string.talkback_wait_for_ride_driver_name), name));
        } else {
            driverInfo.getDriverNameTextView().setVisibility(GONE);
        }
    }

    public void setEnterQRCodeManuallyClickListener(OnClickListener enterQRCodeManuallyClickListener) {
        scanView.setEnterQRCodeManuallyClickListener(enterQRCodeManuallyClickListener);
    }

    public void setInitialBottomSheetState(int state) {
        logger.debug("WFR_BottomSheet: setInitialBottomSheetState; state = " + state);
        initialBottomSheetState = state;
    }

    public void setManualQrResultListener(QrCodeAnalyzer.QrCodeResultListener listener) {
        enterManuallyView.setQrScanResultListener(listener);
    }

    public void setQRScanContactSupportClickListener(OnClickListener QRScanContactSupportClickListener) {
        scanView.setQRScanContactSupportClickListener(QRScanContactSupportClickListener);
    }

    public void setRideSupplier(@NonNull RideSupplier rideSupplier) {
        this.rideSupplier = rideSupplier;
    }

    public void setScanClickListener(@Nullable View.OnClickListener listener) {
        scanLayout.setOnClickListener(listener);
    }

    public void setScanCloseClickListener(OnClickListener closeClickListener) {
        scanView.setOnCloseClickListener(closeClickListener);
    }

    public void setScanResultListener(QrCodeAnalyzer.QrCodeResultListener qrCodeResultListener) {
        scanView.setQrScanResultListener(qrCodeResultListener);
    }

    public void setScanTryAgainClickListener(OnClickListener tryAgainClickListener) {
        scanView.setOnTryAgainClickListener(tryAgainClickListener);
    }

    public void setScanViewTitle(String title) {
        scanView.setTitle(title);
    }

    /**
     * Showing makes this whole view visible and raises it above its siblings before animating.
     * Hiding sets it GONE and then runs the slide-out.
     */
    public void setShowScanPopup(boolean shown) {
        if (shown) {
            setVisibility(VISIBLE);
            bringToFront();
            animateScanIn();
        } else {
            setVisibility(GONE);
            animateScanOut();
        }
    }

    public void setVanIconContentDescription(String description) {
        driverScene.getPhotoView().setContentDescription(description);
        vanScene.getPhotoView().setContentDescription(description);
    }

    public void setVanIdentifier(@Nullable String vanId) {
        driverScene.getIdentifierView().setText(vanId);
        vanScene.getIdentifierView().setText(vanId);
    }

    public void setVanIdentifierVisibility(int visibility) {
        driverScene.getIdentifierView().setVisibility(visibility);
        vanScene.getIdentifierView().setVisibility(visibility);
    }

    public void setViaCleText(@Nullable String cleNum) {
        driverScene.getViaCleView().setText(cleNum);
        vanScene.getViaCleView().setText(cleNum);
    }

    public void setViaCleVisibility(int visibility) {
        driverScene.getViaCleView().setVisibility(visibility);
        vanScene.getViaCleView().setVisibility(visibility);
    }

    /**
     * The text is stored as a spannable buffer in both scenes. TalkBack reads spokenNumber instead
     * of the displayed text. The peek height is recomputed because the plate text can change the
     * driver scene's height.
     */
    public void setViaNumberText(@NonNull String text, @NonNull String spokenNumber) {
        TextView numberView = driverScene.getPlateNumberView();
        TextView.BufferType type = TextView.BufferType.SPANNABLE;
        numberView.setText(text, type);
        vanScene.getPlateNumberView().setText(text, type);
        driverScene.getPlateNumberView().setContentDescription(String.format(getResources()
                .getString(R.string.talkback_wait_for_ride_via_number), spokenNumber));
        vanScene.getPlateNumberView().setContentDescription(String.format(getResources()
                .getString(R.string.talkback_wait_for_ride_via_number), spokenNumber));
        resetPeekHeight();
    }

    public void resetDriverImage() {
        driverInfo.getDriverImageView().setImageResource(R.drawable.default_driver_icon);
    }

    @DrawableRes
    protected int getDefaultVanIcon() {
        return R.drawable.default_van_icon;
    }

    public void resetVanIcons() {
        driverScene.getPhotoView().setImageResource(getDefaultVanIcon());
        vanScene.getPhotoView().setImageResource(getDefaultVanIcon());
    }

    /**
     * Order matters: images and the reassigning state are reset first, then the sheet is
     * collapsed, and last the scan popup is removed without animation.
     */
    public void resetView() {
        resetDriverImage();
        resetVanIcons();
        stopReassigning();
        setBottomSheetState(BottomSheetBehavior.STATE_COLLAPSED);
        resetScanState();
    }

    /**
     * A hidden scan layout is INVISIBLE, so it keeps its space, while a hidden boarding pass is
     * GONE.
     */
    public void setScanLayoutVisible(boolean visible) {
        scanLayout.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        updateButtonVisibility();
    }

    public void setBoardingPassVisible(boolean visible) {
        boardingPass.setVisibility(visible ? View.VISIBLE : View.GONE);
        updateButtonVisibility();
    }

    /**
     * The divider shows when at least one of the scan layout and the boarding pass is visible.
     */
    private void updateButtonVisibility() {
        boolean scanVisible = scanLayout.getVisibility() == View.VISIBLE;
        boolean boardingPassVisible = boardingPass.getVisibility() == View.VISIBLE;
        divider.setVisibility(scanVisible || boardingPassVisible ? View.VISIBLE : View.GONE);
    }

    public boolean isCallDriverVisible() {
        return this.driverInfo.getCallDriverView().getVisibility() == VISIBLE;
    }

    /**
     * Returns early when the QR flipper is visible and already shows the scan or manual page, so a
     * second call does not repeat the transition or post the event again.
     */
    private void animateScanIn() {
        // Nothing to do while the scan or manual entry page is already shown
        boolean scanVisible = scanView.getVisibility() == VISIBLE;
        boolean enterManuallyVisible = enterManuallyView.getVisibility() == VISIBLE;
        if (qrFlipper.getVisibility() == VISIBLE) {
            if (scanVisible || enterManuallyVisible) {
                return;
            }
        }
        ViaRiderApplication.getInstance().getEventBus().post(new ManualSelectionEvent(true));

        // AutoTransition animates driverSceneLayout into vanScene. The scan page is revealed only
        // after that ends, so it appears after the scene change has finished.
        AutoTransition transition = new AutoTransition();
        transition.addListener(new TransitionListenerAdapter() {

            @Override
            public void onTransitionEnd(@NonNull Transition transition) {
                super.onTransitionEnd(transition);

                setBottomSheetStateButtonVisibility(GONE);

                qrFlipper.setVisibility(VISIBLE);
                showView(qrFlipper, scanView);

                scanView.setVisibility(VISIBLE);
                // The camera stays off here; scanView.refreshState decides its state once the
                // slide-in finishes.
                scanView.setCameraEnabled(false);
                resetPeekHeight();

                // Slides the scan view back from its resting offset to 0 and fades it in over 300
                // ms. The peek height is recomputed again at the end because the scan view's final
                // size is known only then.
                scanView.animate()
                        .translationY(0)
                        .alpha(RiderConsts.fullAlpha)
                        .setDuration(300)
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                scanView.refreshState(false);
                                resetPeekHeight();
                            }
                        });

            }
        });
        TransitionManager.go(vanScene.getScene(), transition);
    }

    /**
     * A scale of 1 counts the whole measured QR flipper height.
     */
    private void resetPeekHeight() {
        updatePeekHeight(1f);
    }

    /**
     * Slides the scan view down by its height minus the bottom height while fading it out. For
     * example, a 600px scan view over a 160px bottom area moves down 440px. The flipper is hidden,
     * the state button restored and the driver scene re-entered only after the animation ends.
     */
    private void animateScanOut() {
        int scanHeight = scanView.getHeight() - getBottomViewHeight();
        resetPeekHeight();

        scanView.setCameraEnabled(false);
        scanView.animate()
                .translationY(scanHeight)
                .alpha(RiderConsts.zeroAlpha)
                .setDuration(300)

                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        qrFlipper.setVisibility(GONE);
                        scanView.setVisibility(GONE);

                        setBottomSheetStateButtonVisibility(VISIBLE);

                        SlideTransition slide = new SlideTransition();
                        TransitionManager.go(driverScene.getScene(), slide);

                        resetPeekHeight();

                        ViaRiderApplication.getInstance().getEventBus().post(new ManualSelectionEvent(false));
                        // The keyboard is hidden after the system's long animation time, so the
                        // manual-entry field has settled before the keyboard is dismissed.
                        enterManuallyView.postDelayed(() -> hideKeyboard(), getContext().getResources().getInteger(android.R.integer.config_longAnimTime));
                    }

                    private void hideKeyboard() {
                        KeyboardUtils.hideKeyboard(getContext(), enterManuallyView);
                    }
                });
    }

    public void setQrScanLoading(boolean loading) {
        scanView.refreshState(loading);
    }

    public void setManualVerification(boolean isValidOrWeAcceptAnyway, Activity activity, RetryListener retryListener, boolean showTryAgainButton) {
        enterManuallyView.showScanResult(isValidOrWeAcceptAnyway, activity, retryListener, showTryAgainButton);
    }

    public void setScanSetup(boolean isValidOrWeAcceptAnyway, RetryListener retryListener, boolean showTryAgainButton) {
        scanView.showScanResult(isValidOrWeAcceptAnyway, retryListener, showTryAgainButton);
    }

    private int getBottomSheetState() {
        return bottomSheetBehavior.getState();
    }

    /**
     * Runs once the sheet has been laid out, because it is posted from setupBottomSheet; it leaves
     * the sheet unlocked.
     */
    private void lockInitialBottomSheetState() {
        setBottomSheetStateLocked(initialBottomSheetState, false);
    }

    public void setBottomSheetStateLocked(int state, boolean lock) {
        logger.debug("WFR_BottomSheet: lock new bottom sheet; state = " + state + " lock = " + lock);
        setBottomSheetState(state);
        lockBottomSheet(lock);
    }

    /**
     * The state button is only toggled while the QR flipper is gone; during a scan it stays
     * hidden, as animateScanIn set it.
     */
    public void lockBottomSheet(boolean lock) {
        logger.debug("WFR_BottomSheet: lock current bottom sheet state; lock = " + lock);
        bottomSheetBehavior.setLocked(lock);

        if (qrFlipper.getVisibility() == GONE) {
            setBottomSheetStateButtonVisibility(lock ? GONE : VISIBLE);
        }
    }


    private void setupBottomSheet() {
        // The cast requires the sheet's layout behavior to be a UserLockBottomSheetBehavior. The
        // from call itself throws if bottomSheetLayout is not a direct child of a
        // CoordinatorLayout with a BottomSheetBehavior.
        bottomSheetBehavior = (UserLockBottomSheetBehavior) UserLockBottomSheetBehavior.from(bottomSheetLayout);
        resetPeekHeight();
        // setBottomSheetCallback replaces any callback set earlier, so this is the one that
        // receives state changes for the arrow and the listener.
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                logger.debug("WFR_BottomSheet: new state = " + newState);
                setBottomSheetArrowState(newState);
                notifyStateChanged(newState);
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                logger.debug("WFR_BottomSheet: slideOffset = " + slideOffset);
            }
        });

        // Posting delays setting the initial state until the sheet has gone through layout.
        bottomSheetLayout.post(this::lockInitialBottomSheetState);
        bottomSheetArrow.setOnClickListener(this::toggleBottomSheetState);
    }

    /**
     * Forces GONE when there is nothing to reveal: both action buttons are hidden and the
     * horizontal driver info is gone. In that case a VISIBLE request is ignored.
     */
    private void setBottomSheetStateButtonVisibility(int visible) {
        if (isBoardAndCancelHidden() && horizontalDriverInfo.getVisibility() == GONE) {
            visible = GONE;
        }
        this.bottomSheetStateButton.setVisibility(visible);
    }

    /**
     * A button counts as hidden if its text is empty or it is GONE; an INVISIBLE button with text
     * counts as shown.
     */
    private boolean isBoardAndCancelHidden() {
        return (TextUtils.isEmpty(cancelRideButton.getText()) || cancelRideButton.getVisibility() == GONE) &&
                (TextUtils.isEmpty(boardRideButton.getText()) || boardRideButton.getVisibility() == GONE);
    }

    /**
     * The peek height is the scaled QR flipper height, counted only when visible, plus the state
     * button height, counted only when visible, plus the driver scene. For example, with a 500px
     * flipper, a 40px button and a 120px scene, a scale of 1 gives 660, and a gone flipper gives
     * 160.
     */
    private void updatePeekHeight(float scale) {
        int scanHeight = 0;
        if (qrFlipper.getVisibility() == VISIBLE) {
            scanHeight = (int) (measureHeight(qrFlipper) * scale);
        }
        int actionsHeight = 0;
        if (bottomSheetStateButton.getVisibility() == VISIBLE) {
            actionsHeight = measureHeight(bottomSheetStateButton);
        }

        int peekHeight = scanHeight + actionsHeight + measureHeight(driverSceneLayout);
        bottomSheetBehavior.setPeekHeight(peekHeight);
    }

    private void showView(ViewFlipper viewFlipper, View view) {
        showViewWithColor(viewFlipper, view, -1);
    }

    @SuppressWarnings("SameParameterValue")
    private void showViewWithColor(ViewFlipper viewFlipper, View view, @ColorRes int viewBackgroundColor) {
        int currentDisplayedChild = viewFlipper.getDisplayedChild();
        int targetDisplayedChild = viewFlipper.indexOfChild(view);
        logger.debug("ProposalFlipper: current = " + currentDisplayedChild + "; target = " + targetDisplayedChild);
        if (targetDisplayedChild == currentDisplayedChild) {
            return;
        }
        if (targetDisplayedChild < 0) {
            return;
        }

        if (viewBackgroundColor != -1) {
            viewFlipper.setBackgroundColor(ContextCompat.getColor(getContext(), viewBackgroundColor));
        }

        viewFlipper.setDisplayedChild(targetDisplayedChild);
    }

    /**
     * Measures a view without waiting for layout. Its width is fixed at the screen width minus the
     * side margin on both sides, and its height may be at most the screen height. For example, a
     * 1080px wide screen with a 16px margin measures at exactly 1048px wide. The result is the
     * measured height, not the height currently laid out.
     */
    private int measureHeight(View view) {
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // Also schedules a real layout pass, since the measure call below replaces the view's last
        // measurement.
        view.requestLayout();
        view.invalidate();

        int dimen = getResources().getDimensionPixelOffset(R.dimen.margin_left_ab_style);
        view.measure(MeasureSpec.makeMeasureSpec(size.x - (2 * (dimen)), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(size.y, MeasureSpec.AT_MOST));

        return view.getMeasuredHeight();
    }

    /**
     * Waits the system's long animation time so the keyboard is hidden after any running
     * transition.
     */
    public void hideKeyboardDelayed() {
        enterManuallyView.postDelayed(
                this::hideEnterManuallyKeyboard,
                getContext().getResources().getInteger(android.R.integer.config_longAnimTime)
        );
    }

    private void hideEnterManuallyKeyboard() {
        KeyboardUtils.hideKeyboard(getContext(), enterManuallyView);
    }

    /**
     * Turns the camera off and gives the manual-entry view the scan view's measured height, so the
     * flipper keeps its size when switching pages. The back action returns to the scan page and
     * hides the keyboard.
     */
    public void showQrEnterManually(Integer qrVerificationCode) {
        scanView.setCameraEnabled(false);
        int height = measureHeight(this.scanView);

        ViewGroup.LayoutParams lp = enterManuallyView.getLayoutParams();
        lp.height = height;
        enterManuallyView.setLayoutParams(lp);
        enterManuallyView.setQRVerificationCode(qrVerificationCode);

        showView(qrFlipper, enterManuallyView);
        enterManuallyView.resetInput();
        AcceptedProposalView that = this;

        enterManuallyView.setOnBackClickListener(view -> that.showScanView(view));
        enterManuallyView.clearInput();
    }

    private void showScanView(View view) {
        KeyboardUtils.hideKeyboard(getContext(), view);
        showView(qrFlipper, scanView);
    }

    public void stopReassigning() {
        // Stop the pin animation and show the ride info page
        if (reassigningAnimation.isAnimating()) {
            reassigningAnimation.cancelAnimation();
        }
        showViewWithColor(vanInfoFlipper, rideInfoContainer, com.adyen.checkout.base.ui.R.color.white);
    }

    @SuppressLint("RestrictedApi")
    public void showReassigning(String title, String subTitle) {
        // Show the driver state page
        showViewWithColor(vanInfoFlipper, driverStateContainer, com.adyen.checkout.base.ui.R.color.white);

        reassigningPin.setImageResource(ConfigManager.PickupDropoffConfig.getReassigningIcon());

        // Tint and play the pin animation
        reassigningAnimation.addValueCallback(
                // The string here is the name of a layer in the animation, not a color
                new KeyPath("Clue Radar", "**"),
                LottieProperty.COLOR_FILTER,
                new LottieValueCallback<>(new PorterDuffColorFilter(
                        ContextCompat.getColor(getContext(), R.color.colorPrimary),
                        PorterDuff.Mode.SRC_ATOP
                ))
        );
        reassigningAnimation.playAnimation();

        driverStateTitle.setText(title);
        driverStateSubTitle.setText(subTitle);
    }

    @Override
    @Nullable
    public List<ViewDimension> getDimensions() {
        // While visible, reports only its bottom height. Otherwise it reports zero for both the
        // top and bottom edges.
        if (getVisibility() == VISIBLE) {
            int height = getBottomViewHeight();
            logger.debug("AcceptedProposalView getDimensions; bottom height: " + height);
            return Arrays.asList(new ViewDimension(AcceptedProposalView.class, DimensionType.BOTTOM, height, getMeasuredWidth()));
        } else {
            return Arrays.asList(
                    new ViewDimension(AcceptedProposalView.class, DimensionType.TOP, 0, getMeasuredWidth()),
                    new ViewDimension(AcceptedProposalView.class, DimensionType.BOTTOM, 0, getMeasuredWidth())
            );
        }
    }

    @ColorRes
    protected int getRideDetailsHeaderTextColor() {
        return com.adyen.checkout.base.ui.R.color.white;
    }

    /**
     * Does the same as animateScanOut but without animation: the offset and alpha are set
     * directly, and the keyboard is not hidden. The event is posted at once.
     */
    public void resetScanState() {
        int scanHeight = scanView.getHeight() - getBottomViewHeight();
        resetPeekHeight();

        scanView.setCameraEnabled(false);
        // Leaves the scan view at the same offset that animateScanIn starts from, so the next
        // slide-in begins from below.
        scanView.setTranslationY(scanHeight);
        scanView.setAlpha(RiderConsts.zeroAlpha);

        qrFlipper.setVisibility(GONE);
        scanView.setVisibility(GONE);

        setBottomSheetStateButtonVisibility(VISIBLE);

        SlideTransition slide = new SlideTransition();
        TransitionManager.go(driverScene.getScene(), slide);

        resetPeekHeight();

        ViaRiderApplication.getInstance().getEventBus().post(new ManualSelectionEvent(false));
    }
}
