package via.rider.components.map;

import android.view.Gravity;

import androidx.transition.ChangeBounds;
import androidx.transition.Slide;
import androidx.transition.TransitionSet;

/**
 * Scene change of the ride sheet: the entering views slide in from the bottom while the others
 * move to their new bounds, both at once.
 */
public class SlideTransition extends TransitionSet {

    public SlideTransition() {
        setOrdering(ORDERING_TOGETHER);
        addTransition(new Slide(Gravity.BOTTOM));
        addTransition(new ChangeBounds());
    }
}
