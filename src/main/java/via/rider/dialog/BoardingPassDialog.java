/*
 * Shows a ride's boarding pass as a dialog whose main panel grows open when shown and shrinks shut
 * before dismissing. Callers may call bind before or after the dialog is created: bind stores the
 * pass and van info, and onCreate binds them again once the views exist. The setters skip views
 * that are still null. onShow derives the open height from the window and two measured views, and
 * the same height drives the closing animation in collapse. trackImpression reports the bound pass
 * and van to analytics.
 */
package via.rider.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mparticle.MParticle;

import java.util.HashMap;

import ridewithvia.mts.maricopamet.R;

import via.rider.ViaRiderApplication;
import via.rider.components.AutofitTextView;
import via.rider.components.CircleImageView;
import via.rider.components.CustomTextView;
import via.rider.components.SizeAdjustingTextView;
import via.rider.frontend.entity.ride.RiderBoardingPass;
import via.rider.frontend.entity.van.VanInfo;
import via.rider.infra.analytics.AnalyticsLogger;
import via.rider.infra.dialog.BaseDialog;
import via.rider.infra.logging.ViaLogger;

/**
 * Each animation is held in animator, so a later animateView call replaces the reference to the
 * earlier one.
 */
public class BoardingPassDialog extends BaseDialog implements View.OnClickListener, DialogInterface.OnShowListener {

    private static final ViaLogger logger = ViaLogger.getLogger(BoardingPassDialog.class);
    private RiderBoardingPass boardingPass;
    private VanInfo vanInfo;
    /**
     * Set only by showAutomatically and read by isAutoShown, so a plain show() keeps whatever
     * value the last automatic show left.
     */
    private boolean autoShown = false;

    private ValueAnimator animator;
    private View expandableView;
    private View closeButton;
    private View separator;
    private AutofitTextView vanIdText;
    private SizeAdjustingTextView pickupIdText;
    private CircleImageView vanPhoto;
    private SizeAdjustingTextView plateNumberText;
    private CustomTextView viaCleText;
    private SizeAdjustingTextView vanIdentifierText;
    private AutofitTextView instructionsText;
    private AutofitTextView timeText;

    private View cancelRideButton;
    private View driverInfoContainer;

    /**
     * Computed in onShow and reused by collapse as the starting height, so collapse depends on the
     * dialog having been shown first.
     */
    private int expandedHeight;

    public BoardingPassDialog(@NonNull Activity activity) {
        super(activity, R.style.BoardingPassDialogTheme);
    }

    /**
     * Animates the view's layout height linearly over 300 ms. The caller's listener supplies the
     * start or end work, such as visibility changes or dismissal.
     */
    private void animateView(@NonNull final View View, final int fromHeight, final int toHeight, @NonNull AnimatorListenerAdapter listener) {
        logger.debug("ExpandableView: animateView");
        animator = ValueAnimator.ofInt(fromHeight, toHeight);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(animation -> BoardingPassDialog.updateViewHeight(View, animation));
        animator.addListener(listener);
        animator.setDuration(300);
        animator.start();
    }

    /**
     * Writing the height into the layout params alone does not resize the view; requestLayout
     * makes each animation frame take effect.
     */
    private static void updateViewHeight(@NonNull View mView, @NonNull ValueAnimator animation) {
        int value = (int) animation.getAnimatedValue();
        mView.getLayoutParams().height = value;
        mView.requestLayout();
    }

    /**
     * Does nothing when the URL is null or empty, or before onCreate has found the image view.
     * Loading through the application instance ties the Glide request to the application rather
     * than to this dialog's activity.
     */
    private void loadVanPhoto(@Nullable String vanPhotoUrl) {
        if (!TextUtils.isEmpty(vanPhotoUrl) && vanPhoto != null) {
            ((com.bumptech.glide.RequestBuilder) ((com.bumptech.glide.RequestBuilder) com.bumptech.glide.Glide.with(ViaRiderApplication.getInstance()).load(vanPhotoUrl).dontTransform())
                    .dontAnimate()).into(vanPhoto);
        }
    }

    private void setInstructions(@NonNull String instructions) {
        logger.debug("BoardingPass: set instructions = " + instructions);
        if (instructionsText != null) {
            instructionsText.setText(instructions);
        }
    }

    private void setPickupId(@NonNull String pickupId) {
        logger.debug("BoardingPass: set pickup id = " + pickupId);
        if (pickupIdText != null) {
            pickupIdText.setText(pickupId);
        }
    }

    /**
     * An empty or null time hides both the time text and its separator, so the separator never
     * appears without a time beside it.
     */
    private void setTime(@Nullable String time) {
        logger.debug("BoardingPass: set time = " + time);
        if (timeText != null) {
            if (!TextUtils.isEmpty(time)) {
                timeText.setText(time);
                timeText.setVisibility(View.VISIBLE);
                separator.setVisibility(View.VISIBLE);
            } else {
                timeText.setVisibility(View.GONE);
                separator.setVisibility(View.GONE);
            }
        }
    }

    private void setVanId(@NonNull String vanId) {
        logger.debug("BoardingPass: set van id = " + vanId);
        if (vanIdText != null) {
            vanIdText.setText(vanId);
        }
    }

    /**
     * Like the plate number and description setters, this hides the view instead of showing blank
     * text when the value is empty.
     */
    private void setVanIdentifier(@Nullable String vanIdentifier) {
        if (vanIdentifierText != null) {
            if (!TextUtils.isEmpty(vanIdentifier)) {
                vanIdentifierText.setText(vanIdentifier);
                vanIdentifierText.setVisibility(View.VISIBLE);
            } else {
                vanIdentifierText.setVisibility(View.GONE);
            }
        }
    }

    private void setPlateNumber(@Nullable String plateNumber) {
        if (plateNumberText != null) {
            if (!TextUtils.isEmpty(plateNumber)) {
                plateNumberText.setText(plateNumber);
                plateNumberText.setVisibility(View.VISIBLE);
            } else {
                plateNumberText.setVisibility(View.GONE);
            }
        }
    }

    private void setVanDescription(@Nullable String vanDescription) {
        if (viaCleText != null) {
            if (!TextUtils.isEmpty(vanDescription)) {
                viaCleText.setText(vanDescription);
                viaCleText.setVisibility(View.VISIBLE);
            } else {
                viaCleText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Does nothing unless the dialog is showing and its activity is not finishing. The panel
     * shrinks from expandedHeight to 0, is made invisible, and only then is the dialog dismissed.
     */
    public void collapse() {
        if (mActivity != null && !mActivity.isFinishing() && isShowing()) {
            animateView(expandableView, expandedHeight, 0, new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    expandableView.setVisibility(View.INVISIBLE);
                    dismiss();
                    if (animator != null && animator.isRunning()) {
                        animator.cancel();
                    }
                }
            });
        }
    }

    public boolean isAutoShown() {
        return autoShown;
    }

    /**
     * Always sends the auto-popup flag as "True" or "False". The pickup and van ids are added only
     * when bind has supplied a pass or van info.
     */
    public void trackImpression(boolean autoPopup) {
        AnalyticsLogger.logCustomProperty(
                "boarding_pass_impression",
                MParticle.EventType.Other,
                new HashMap<String, String>() {{
                    put("is_auto_popup ", autoPopup ? "True" : "False");
                    if (boardingPass != null) {
                        put("pickup_id", boardingPass.getBoardingCode());
                    }
                    if (vanInfo != null) {
                        put("van_unique_id", String.valueOf(vanInfo.getVanId()));
                    }
                }});
    }

    /**
     * Safe to call before onCreate: the values are kept in fields and the setters skip views that
     * are still null. Null arguments leave the matching views as they were.
     */
    public void bind(RiderBoardingPass boardingPass, VanInfo vanInfo) {
        this.boardingPass = boardingPass;
        this.vanInfo = vanInfo;

        if (boardingPass != null) {
            setPickupId(boardingPass.getBoardingCode());
            setInstructions(boardingPass.getBoardingPassInstructions());
            setTime(boardingPass.getTimeStr());
        }

        if (vanInfo != null) {
            // The van model feeds both the van id text and the identifier text.
            setVanId(vanInfo.getVanModel());
            setPlateNumber(vanInfo.getPlateNumberStr());
            setVanDescription(vanInfo.getVanDescriptionSecond());

            setVanIdentifier(vanInfo.getVanModel());
            loadVanPhoto(vanInfo.getPhotoUrl());
        }
    }

    @Override
    protected boolean setDefaultDialogMargins() {
        return false;
    }

    @Override
    public void onClick(View v) {
        // Only the close button is handled; clicks on other views are ignored.
        if (v.getId() == R.id.rlBoardingCloseBtn) {
            logger.debug("BoardingPass: click on 'close'");
            collapse();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_boarding_pass);

        expandableView = findViewById(R.id.llBoardingPassExpandableView);

        closeButton = findViewById(R.id.rlBoardingCloseBtn);
        closeButton.setOnClickListener(this);
        separator = findViewById(R.id.separator);

        vanIdText = (AutofitTextView) findViewById(R.id.tvBoardingPassVanId);
        pickupIdText = (SizeAdjustingTextView) findViewById(R.id.tvBoardingPassPickupId);
        vanPhoto = (CircleImageView) findViewById(R.id.ivBoardingPassVanPhoto);
        plateNumberText = (SizeAdjustingTextView) findViewById(R.id.tvBoardingPassVanPlateNumber);
        viaCleText = (CustomTextView) findViewById(R.id.tvBoardingPassViaCle);
        vanIdentifierText = (SizeAdjustingTextView) findViewById(R.id.tvBoardingPassVanIdentifier);
        instructionsText = (AutofitTextView) findViewById(R.id.tvInstructions);
        timeText = (AutofitTextView) findViewById(R.id.tvTime);

        // The starting and minimum text sizes use the same pixel dimension, so this view begins at
        // its smallest allowed size.
        plateNumberText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimensionPixelSize(R.dimen.medium_small_text_size));
        plateNumberText.setMinTextSize(getContext().getResources().getDimensionPixelSize(R.dimen.medium_small_text_size));

        vanIdentifierText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimensionPixelSize(R.dimen.extra_small_text_size));
        vanIdentifierText.setMinTextSize(getContext().getResources().getDimensionPixelSize(R.dimen.extra_small_text_size));

        // Applies any pass and van info that arrived through bind before the views existed.
        bind(boardingPass, vanInfo);

        // Clearing the dim flag and giving the window a transparent background leaves the screen
        // behind undimmed and visible around the dialog's own layout.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        driverInfoContainer = findViewById(R.id.llDriverInfoContainer);
        cancelRideButton = findViewById(R.id.btnCancelRide);

        // These measurements are taken here so that onShow can read the measured heights when it
        // computes expandedHeight.
        driverInfoContainer.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        cancelRideButton.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

        setOnShowListener(this);
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // The open height is the window height minus the two fixed parts. For example, a 1800 px
        // window with a 400 px driver block and a 150 px cancel button gives 1800 − 400 − 150 =
        // 1250.
        expandedHeight = getWindow().getDecorView().getHeight() - driverInfoContainer.getMeasuredHeight() - cancelRideButton.getMeasuredHeight();
        animateView(expandableView, 0, expandedHeight, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                expandableView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Records whether the dialog was opened automatically before showing it, so isAutoShown can
     * report that afterwards.
     */
    public void showAutomatically(boolean autoShown) {
        this.autoShown = autoShown;
        show();
    }
}
