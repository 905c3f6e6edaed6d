/*
 * Animated panel that lists support actions as SupportActionItemView rows. It shows and hides them
 * by fading the whole view while growing or shrinking the list height. showActions rebuilds the
 * rows, measures their natural height into optionsHeight and then calls animateShow. animateHide
 * reuses that stored height, so it relies on showActions having run first. The animating flag is
 * set when either animation starts and cleared when its fade ends. canShow combines this flag with
 * visibility, so taps on the container are ignored while the sheet is hidden or mid-animation.
 */
package via.rider.components.support;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.List;

import ridewithvia.mts.maricopamet.R;

import via.rider.RiderConsts;
import via.rider.components.SingleClickListener;
import via.rider.frontend.entity.support.SupportAction;
import via.rider.infra.logging.ViaLogger;
import via.statemachine.utils.ActionCallback;

public class HistoryDetailsSupportBottomSheet extends RelativeLayout {

    private final static ViaLogger logger = ViaLogger.getLogger(HistoryDetailsSupportBottomSheet.class);

    /**
     * Durations in milliseconds (300 to show, 200 to hide); each is used for both the fade and the
     * height change, so the two finish together.
     */
    private static final Long showDuration = 300L;
    private static final Long hideDuration = 200L;

    private View container;
    private LinearLayout optionsList;

    /**
     * Natural height of the options list, measured in showActions; the show and hide height
     * animations interpolate between zero and this value.
     */
    private int optionsHeight;
    /**
     * True from the start of a show or hide until its fade ends; read by canShow.
     */
    private boolean animating;

    public HistoryDetailsSupportBottomSheet(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HistoryDetailsSupportBottomSheet(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public HistoryDetailsSupportBottomSheet(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        View.inflate(context, R.layout.history_details_bottom_sheet, this);

        container = findViewById(R.id.llHistoryDetailsBottomSheetContainer);
        container.setOnClickListener(this::onContainerClick);

        optionsList = findViewById(R.id.llHistoryDetailsBottomSheetOptionsList);
    }

    /**
     * The container dismisses the sheet only when it is visible and idle, so repeated taps cannot
     * start overlapping hide animations.
     */
    private void onContainerClick(View view) {
        if (canShow()) {
            animateHide();
        }
    }

    public boolean canShow() {
        return getVisibility() == VISIBLE && !animating;
    }

    public void clearOptions() {
        optionsList.removeAllViews();
    }

    /**
     * The fade makes this view GONE and clears animating when it ends, while a separate height
     * animation shrinks the list over the same hideDuration.
     */
    public void animateHide() {
        animating = true;
        ObjectAnimator invisibleAnimator = ObjectAnimator.ofFloat(this, ALPHA,
                RiderConsts.fullAlpha.floatValue(), RiderConsts.zeroAlpha.floatValue()).setDuration(hideDuration);
        invisibleAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                setVisibility(View.GONE);
                animating = false;
            }
        });

        Animation changeHeightAnimator = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation transformation) {
                if (interpolatedTime == 1.0f) {
                    optionsList.setVisibility(View.GONE);
                } else {
                    // Example: with optionsHeight 400 and interpolatedTime 0.25, height is 400 -
                    // 100 = 300; on the final frame (exactly 1.0) the list is made GONE instead of
                    // set to zero.
                    optionsList.getLayoutParams().height = optionsHeight - (int) (optionsHeight * interpolatedTime);
                    optionsList.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        changeHeightAnimator.setDuration(hideDuration);

        invisibleAnimator.start();
        optionsList.startAnimation(changeHeightAnimator);
    }

    public void animateShow() {
        animating = true;
        ObjectAnimator visibleAnimator = ObjectAnimator.ofFloat(this, ALPHA,
                RiderConsts.zeroAlpha.floatValue(), RiderConsts.fullAlpha.floatValue()).setDuration(showDuration);
        visibleAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animator) {
                // Visibility is restored here at the start of the fade, after the alpha has been
                // set to zero, so the sheet does not flash at full opacity.
                setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                animating = false;
            }
        });

        // Starting at height 1 instead of the measured size keeps the list from appearing at full
        // size before the first animation frame.
        optionsList.getLayoutParams().height = 1;
        optionsList.setVisibility(VISIBLE);

        Animation changeHeightAnimator = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation transformation) {
                // The list grows linearly, e.g. 400 * 0.5 = 200. On the last frame the height
                // becomes WRAP_CONTENT, so later content decides the height again.
                optionsList.getLayoutParams().height = interpolatedTime == 1.0f
                        ? LayoutParams.WRAP_CONTENT
                        : (int) (optionsHeight * interpolatedTime);
                optionsList.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        changeHeightAnimator.setDuration(showDuration);

        visibleAnimator.start();
        optionsList.startAnimation(changeHeightAnimator);
    }

    /**
     * Previous rows are removed first, so each call replaces the list. Each row is tagged with its
     * action id, and only the last row hides its bottom divider. With a null callback, taps on
     * rows do nothing.
     */
    public void showActions(List<SupportAction> actions, ActionCallback<SupportAction> actionCallback) {
        clearOptions();

        for (int index = 0; index < actions.size(); index++) {
            SupportActionItemView view = new SupportActionItemView(getContext());

            SupportAction action = actions.get(index);

            view.setTitle(action.getItemTitle());
            view.setOnClickListener(new SingleClickListener() {
                @Override
                public void onSingleClick(View view) {
                    if (actionCallback != null) {
                        actionCallback.call(action);
                    }
                }
            });
            view.setBottomDividerVisible(index < actions.size() - 1);
            view.setTag(action.getActionId());
            optionsList.addView(view);
        }

        // Measuring with UNSPECIFIED gives the height the rows need with no parent limit. It must
        // run after every row is added and before animateShow reads optionsHeight.
        optionsList.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        optionsHeight = optionsList.getMeasuredHeight();

        animateShow();
    }
}
