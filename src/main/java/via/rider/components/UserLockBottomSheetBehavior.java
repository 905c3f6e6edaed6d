/*
 * Extends the material bottom sheet behavior with a lock flag that, while set, keeps the
 * overridden touch and nested-scroll callbacks from reaching the parent logic. Intercept, touch,
 * fling and scroll-start callbacks return false, so the sheet neither drags nor claims a scroll.
 * The pre-scroll and stop callbacks do nothing. The flag is read on each event, so toggling it
 * applies from the next event onward.
 */
package via.rider.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public class UserLockBottomSheetBehavior<V extends View> extends BottomSheetBehavior<V> {

    /**
     * Starts unlocked, so the sheet acts like the plain behavior until setLocked(true) is called.
     */
    private boolean locked = false;

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, V child, MotionEvent event) {
        // Returning false leaves the gesture to the child views instead of letting the sheet take
        // over the drag.
        if (locked)
            return false;
        else
            return super.onInterceptTouchEvent(parent, child, event);
    }

    @Override
    public boolean onNestedPreFling(CoordinatorLayout coordinatorLayout, V child, View target, float velocityX, float velocityY) {
        if (locked)
            return false;
        else
            return super.onNestedPreFling(coordinatorLayout, child, target, velocityX, velocityY);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, V child, View target, int dx, int dy, int[] consumed) {
        // When locked, consumed stays untouched, so the nested scrolling child keeps the whole
        // scroll distance.
        if (!locked)
            super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed);
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, V child, View directTargetChild, View target, int axes) {
        // Declining the nested scroll means the later pre-scroll and stop callbacks for that
        // gesture are not sent to this behavior.
        if (locked)
            return false;
        else
            return super.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target, axes);
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, V child, View target) {
        if (!locked)
            super.onStopNestedScroll(coordinatorLayout, child, target);
    }

    @Override
    public boolean onTouchEvent(CoordinatorLayout parent, V child, MotionEvent event) {
        if (locked)
            return false;
        else {
            try {
                return super.onTouchEvent(parent, child, event);
            } catch (IllegalArgumentException e) {
                return false;
            }
        }
    }

    public UserLockBottomSheetBehavior() {
    }

    public UserLockBottomSheetBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * This overload also carries the nested scroll type, and it is gated the same way as the older
     * overload.
     */
    @Override
    public void onNestedPreScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull V child, @NonNull View target, int dx, int dy, @NonNull int[] consumed, int type) {
        if (!locked) {
            super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);
        }
    }

    @Override
    public void onStopNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull V child, @NonNull View target, int type) {
        if (!locked)
            super.onStopNestedScroll(coordinatorLayout, child, target, type);
    }


}
