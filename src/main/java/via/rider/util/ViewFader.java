/*
 * Shows and hides views with short fades. fadeTo and animateVisibility keep per-view state in two
 * view tags: the running ViewPropertyAnimator and its target visibility. getPendingVisibility
 * reads them to skip redundant calls, fadeTo uses them to cancel an earlier fade, and both are
 * cleared when a fade ends. fadeIn and fadeOut use the older view Animation API instead, change
 * visibility at once and touch no tags.
 */
package via.rider.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

import via.rider.RiderConsts;
import via.rider.infra.logging.ViaLogger;
import via.rider.statemachine.AnimatedVisibility;

public class ViewFader {

    private static final ViaLogger LOGGER = ViaLogger.getLogger(ViewFader.class);

    /**
     * Tag keys for the pending animator and its target visibility; they must differ so one tag
     * does not overwrite the other.
     */
    private static final Integer ANIMATOR_TAG_KEY = -2012762717;
    private static final Integer VISIBILITY_TAG_KEY = -297797268;

    static Integer getVisibilityTagKey() {
        return VISIBILITY_TAG_KEY;
    }

    static Integer getAnimatorTagKey() {
        return ANIMATOR_TAG_KEY;
    }

    public static void fadeTo(final View view, final int visibility, long duration) {

        if (view != null) {

            Object pendingAnimator = view.getTag(ANIMATOR_TAG_KEY);

            // if there is an already pending animator, we should cancel it.
            if (pendingAnimator instanceof ViewPropertyAnimator) {
                ((ViewPropertyAnimator) pendingAnimator).cancel();
            }

            // Any target other than VISIBLE fades to zero alpha, so INVISIBLE and GONE look the
            // same until the end.
            final ViewPropertyAnimator fadeAnimation = view.animate().alpha(visibility == View.VISIBLE ? RiderConsts.fullAlpha :  RiderConsts.zeroAlpha).setDuration(duration);

            fadeAnimation.setListener(new AnimatorListenerAdapter() {

                @Override
                public void onAnimationStart(Animator animation) {
                    // Showing sets visibility at the start so the fade-in can be seen; hiding
                    // waits for the end so the fade-out stays visible.
                    if (visibility == View.VISIBLE) {
                        view.setVisibility(visibility);
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (visibility != View.VISIBLE) {
                        view.setVisibility(visibility);
                    }

                    view.setTag(ANIMATOR_TAG_KEY, null);
                    view.setTag(VISIBILITY_TAG_KEY, null);
                }
            });

            // Tags are written before start, so a call made during this fade sees it as pending.
            view.setTag(VISIBILITY_TAG_KEY, visibility);
            view.setTag(ANIMATOR_TAG_KEY, fadeAnimation);
            fadeAnimation.start();
        }
    }


    public static void animateVisibility(View view, AnimatedVisibility visibility) {
        // A TextView is logged by its text, any other view by toString.
        String viewName = (view instanceof TextView) ? ("'" + ((TextView) view).getText().toString() + "'") : view.toString();
        LOGGER.info("Animating View " + viewName);

        if (visibility == null) visibility = AnimatedVisibility.GONE;
        final int resolvedVisibility = visibility.getAndroidVisibility();

        // check if there is nothing to do
        if (view.getVisibility() == resolvedVisibility && getPendingVisibility(view) == resolvedVisibility) {
            // Skips only when the view already has the target and a pending fade also targets it.
            // A visible view with no pending fade that is asked to be visible still runs
            // showWithFade.
            return;
        }

        // execute
        if (visibility.isAnimated()) {
            if (resolvedVisibility == View.VISIBLE) {
                LOGGER.info("Showing View");
                showWithFade(view);
            } else {
                LOGGER.info("Hiding View");
                fadeToVisibility(view, resolvedVisibility);
            }
        } else {
            LOGGER.info("Setting Visibility");
            view.setVisibility(resolvedVisibility);
        }
    }

    public static boolean areAnimationsEnabled(Context context) {

        // Returns the system-wide animator setting, which is false when animations are turned off;
        // the context is not consulted.
        return ValueAnimator.areAnimatorsEnabled();
    }

    private static int getPendingVisibility(View view) {

        // check if there is an already pending animation to the same visibility
        Object animationAsObject = view.getTag(ANIMATOR_TAG_KEY);
        ViewPropertyAnimator animator = animationAsObject instanceof ViewPropertyAnimator ? (ViewPropertyAnimator) animationAsObject : null;

        Object tag = view.getTag(VISIBILITY_TAG_KEY);
        // Unless there is both an animator tag and an Integer visibility tag, the result is
        // Integer.MIN_VALUE, which matches no visibility constant.
        return tag instanceof Integer && animator != null ? (int) tag : Integer.MIN_VALUE;
    }

    public static void fadeOut(final View view) {
        if (view != null && view.getVisibility() != View.GONE) {
            if (view.getAnimation() != null) {
                view.getAnimation().cancel();
            }
            // An already GONE view is left alone. Otherwise visibility becomes GONE right after
            // the 100 ms fade starts, not when it ends.
            Animation anim = new AlphaAnimation(RiderConsts.fullAlpha, RiderConsts.zeroAlpha);
            anim.setDuration(100);
            view.startAnimation(anim);
            view.setVisibility(View.GONE);
        }
    }

    private static void fadeToVisibility(final View view, final int visibility) {
        fadeTo(view, visibility, 100);
    }

    public static void fadeIn(final View view) {
        fadeInWithDuration(view, 100);
    }

    public static void fadeInWithDuration(final View view, long duration) {
        // An already VISIBLE view is skipped, and any running view Animation is cancelled before
        // the new fade starts.
        if (view != null && view.getVisibility() != View.VISIBLE) {

            if (view.getAnimation() != null) {
                view.getAnimation().cancel();
            }

            Animation anim = new AlphaAnimation(RiderConsts.zeroAlpha, RiderConsts.fullAlpha);
            anim.setDuration(duration);
            view.startAnimation(anim);

            view.setVisibility(View.VISIBLE);
        }
    }

    private static void showWithFade(final View view) {
        fadeTo(view, View.VISIBLE, 100);
    }
}
