/*
 * Makes a group of views pulse together, scaling each between full and 80% size in an endless
 * reversing loop. The AnimatorSet is built on the first startPulse and reused after that, so the
 * view list is read for animators only once. stopPulse cancels the set and restores each view's
 * scale.
 */
package via.rider.util;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.text.format.DateUtils;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import via.rider.infra.logging.ViaLogger;

public class PulseAnimator {
    private static final ViaLogger logger = ViaLogger.getLogger(PulseAnimator.class);

    private AnimatorSet pulseSet;
    private List<View> views;

    public PulseAnimator(List<View> views) {
        this.views = views;
    }

    public void startPulse() {
        if (pulseSet == null) {
            pulseSet = new AnimatorSet();
            List<Animator> animators = new ArrayList<>();

            // Scale is reset to 1 so each animator starts from full size. Each pass takes one
            // second and repeats forever in reverse.
            for (View v : views) {
                v.setScaleX(1f);
                v.setScaleY(1f);

                ValueAnimator pulseAnimator = ObjectAnimator.ofPropertyValuesHolder(
                        v,
                        PropertyValuesHolder.ofFloat("scaleX", 0.8f),
                        PropertyValuesHolder.ofFloat("scaleY", 0.8f));
                pulseAnimator.setRepeatCount(ObjectAnimator.INFINITE);
                pulseAnimator.setRepeatMode(ValueAnimator.REVERSE);
                animators.add(pulseAnimator);
            }

            pulseSet.playTogether(animators);
            pulseSet.setDuration(DateUtils.SECOND_IN_MILLIS);
        }

        if (pulseSet != null && !pulseSet.isRunning()) {
            logger.debug("Start pulsing");
            pulseSet.start();
        }
    }

    public void stopPulse(Animator.AnimatorListener listener) {
        if (pulseSet != null && pulseSet.isRunning()) {
            pulseSet.cancel();
        }

        for (View v : views) {
            v.setScaleX(1f);
            v.setScaleY(1f);
            // The listener is called once for each view, with a null animator, even when the set
            // was not running.
            if (listener != null)
                listener.onAnimationEnd(null);
        }
    }

};
