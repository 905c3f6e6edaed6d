package via.rider.interfaces;

import android.view.MotionEvent;

/**
 * Listener for touch events
 */
public interface TouchListener {
    /**
     * Receives raw touch events. It returns nothing, so it cannot consume them.
     */
    void onTouchEvent(MotionEvent event);
}
