package via.rider.util;

import android.animation.AnimatorListenerAdapter;
import android.animation.LayoutTransition;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

/**
 * Animates the next layout change of a view, such as new margins set right after the call.
 */
public final class ViewTransitionUtils {

    private ViewTransitionUtils() {
    }

    /**
     * Arms the container's parent to animate the container's next change of bounds; the listener,
     * when given, hears that animation.
     */
    public static void animateLayoutChange(ViewGroup container, @Nullable AnimatorListenerAdapter listener) {
        ViewGroup parent = (ViewGroup) container.getParent();
        LayoutTransition transition = new LayoutTransition();
        transition.enableTransitionType(LayoutTransition.CHANGING);
        if (listener != null) {
            transition.setAnimator(LayoutTransition.CHANGING,
                    transition.getAnimator(LayoutTransition.CHANGING).clone());
            transition.getAnimator(LayoutTransition.CHANGING).addListener(listener);
        }
        parent.setLayoutTransition(transition);
    }
}
