/*
 * A card that warns the rider their email is not verified. Setup inflates the layout, sets
 * elevation and corner radius, builds the transitions, finds the child views, and measures the
 * card against the screen size. The content height is then pinned to that measurement, and only
 * after that are the refresh button and warning text hidden. The transitions run in sequence: a
 * fade-out that leaves the refresh button out, then a fade-in combined with a bounds change, and
 * that second part starts the icon's wobble animation when it ends or is cancelled. The public
 * setters pass text, a click listener and an enabled state through to the child views.
 */
package via.rider.components;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.transition.ChangeBounds;
import androidx.transition.Fade;
import androidx.transition.Transition;
import androidx.transition.TransitionListenerAdapter;
import androidx.transition.TransitionSet;

import ridewithvia.mts.maricopamet.R;

public class EmailVerificationWarningView extends CardView {

    private ConstraintLayout contentLayout;
    private TransitionSet transitionSet;
    private ImageView refreshButton;
    private TextView warningText;
    private int expandedWidth, collapsedWidth;
    private ImageView attentionIcon;

    public EmailVerificationWarningView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setUpViews();
    }

    /**
     * Rotates the icon between -30 and 30 degrees in 100 ms runs. With a repeat count of 5 it runs
     * 6 times, about 600 ms, and then its rotation is reset to 0.
     */
    private void startAttentionAnimation() {
        ObjectAnimator loop = ObjectAnimator.ofFloat(attentionIcon, "rotation", -30, 30)
                .setDuration(100);
        loop.setRepeatCount(5);
        loop.setRepeatMode(ObjectAnimator.REVERSE);
        loop.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                attentionIcon.setRotation(0f);
            }
        });
        loop.start();
    }

    private void setUpViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.email_not_verified_component, this, true);

        setElevation(getResources().getDimension(R.dimen.view_default_elevation));
        setRadius(getResources().getDimensionPixelSize(R.dimen.view_default_radius));

        setUpTransitions();

        contentLayout = findViewById(R.id.rlContent);
        warningText = findViewById(R.id.tvEmailVerification);
        refreshButton = findViewById(R.id.ivRefresh);
        attentionIcon = findViewById(R.id.ivAttention);

        // Screen width minus the horizontal margin on both sides. Example: 1080 px with a 48 px
        // margin gives 984 px.
        expandedWidth = getResources().getDisplayMetrics().widthPixels - (getResources().getDimensionPixelOffset(R.dimen.margin_left_ab_style) * 2);

        // Measured while the refresh button and warning text are still visible, so the height
        // covers the full content.
        measure(MeasureSpec.makeMeasureSpec(getResources().getDisplayMetrics().widthPixels, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(getResources().getDisplayMetrics().heightPixels, MeasureSpec.AT_MOST));

        FrameLayout.LayoutParams contentLayoutParams = (FrameLayout.LayoutParams)contentLayout.getLayoutParams();
        // Pinning the content height stops the card from shrinking when the two views are hidden
        // below.
        contentLayoutParams.height = getMeasuredHeight();
        contentLayout.setLayoutParams(contentLayoutParams);

        refreshButton.setVisibility(GONE);
        warningText.setVisibility(GONE);

        collapsedWidth = getResources().getDimensionPixelOffset(R.dimen.email_verification_warning_collapsed_width);
    }

    private void setUpTransitions() {
        TransitionSet expandToClickableSet = new TransitionSet();
        Transition fadeIn = new Fade();
        fadeIn.setDuration(300);
        // The fade-in starts 100 ms late and ends at 400 ms, inside the 500 ms bounds change, so
        // this set takes 500 ms.
        fadeIn.setStartDelay(100);

        Transition expandTransition = new ChangeBounds();
        expandTransition.setDuration(500);

        expandToClickableSet.addTransition(fadeIn);
        expandToClickableSet.addTransition(expandTransition);
        expandToClickableSet.setOrdering(TransitionSet.ORDERING_TOGETHER);
        expandToClickableSet.addListener(new TransitionListenerAdapter() {
            @Override
            public void onTransitionCancel(@NonNull Transition transition) {
                super.onTransitionCancel(transition);
                startAttentionAnimation();
            }

            @Override
            public void onTransitionEnd(@NonNull Transition transition) {
                super.onTransitionEnd(transition);
                startAttentionAnimation();
            }
        });

        transitionSet = new TransitionSet();
        Transition fadeOut = new Fade();
        fadeOut.setDuration(300);
        // Leaves the refresh button out of the fade-out.
        fadeOut.excludeTarget(R.id.ivRefresh, true);

        transitionSet.addTransition(fadeOut);
        transitionSet.addTransition(expandToClickableSet);
        // Sequential order: the 300 ms fade-out finishes before the 500 ms expand set begins,
        // about 800 ms in all.
        transitionSet.setOrdering(TransitionSet.ORDERING_SEQUENTIAL);
    }

    public void setEmailVerificationWarningText(String warningMessage) {
        // These setters use the child views found in setUpViews, so they work on any instance once
        // it is constructed.
        warningText.setText(warningMessage);
    }

    public void setRefreshEmailClickListener(OnClickListener clickListener) {
        refreshButton.setOnClickListener(clickListener);
    }

    public void setRefreshEmailVerificationButtonEnabled(boolean enabled) {
        refreshButton.setEnabled(enabled);
    }
}
