package via.rider.components;

import android.view.animation.Animation;

/**
 * Animation listener with empty default implementations for start and repeat events.
 */
public interface DefaultAnimationListener extends Animation.AnimationListener {

    /**
     * Implementers only need to provide onAnimationEnd.
     */
    @Override
    default void onAnimationStart(Animation animation) {

    }

    @Override
    default void onAnimationRepeat(Animation animation) {

    }
}
