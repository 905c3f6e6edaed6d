/*
 * Builds a drawable that shows one image when its view is enabled and another when it is disabled.
 */
package via.rider.util;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

public class StateDrawables {

    public static StateListDrawable createStateDrawable(Drawable normalDrawable, Drawable disabledDrawable) {

        StateListDrawable stateDrawable = new StateListDrawable();

        stateDrawable.addState(new int[]{android.R.attr.state_enabled}, normalDrawable);
        stateDrawable.addState(new int[]{-android.R.attr.state_enabled}, disabledDrawable);
        // StateListDrawable uses the first matching entry, so this empty set, which matches any
        // state, must stay last as the fallback.
        stateDrawable.addState(new int[]{}, normalDrawable);

        return stateDrawable;
    }
}
