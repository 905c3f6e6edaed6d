/*
 * Linear layout manager whose smoothScrollToPosition runs at a fixed, density-scaled speed.
 * RidesCalendar uses it to move between its calendar pages.
 */
package via.rider.components.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Custom CalendarView LayoutManager to use smoother scrolling.
 */
public class CalendarLayoutManager extends LinearLayoutManager {

    /**
     * Time in milliseconds to scroll one inch. A higher value gives slower scrolling. Dividing by
     * densityDpi turns it into milliseconds per pixel, so on a 320 dpi screen each pixel takes
     * 0.25 ms.
     */
    private final float smoothScrollSpeedFactor = 80f;

    public CalendarLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public CalendarLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    /**
     * Override calculateSpeedPerPixel to adjust smoothScrollToPosition speed.
     */
    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // A new scroller is built for each call. It finds the target view and settles onto it,
        // using the speed returned below.
        LinearSmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {

            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                return smoothScrollSpeedFactor / displayMetrics.densityDpi;
            }
        };
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }
}
