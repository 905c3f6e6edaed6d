/*
 * Every smooth scroll runs through one reused LinearSmoothScroller with a fixed speed, and
 * horizontal scrolling is allowed only while scrollEnabled is true.
 */
package via.rider.components;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * LinearLayoutManager with a custom smooth scroll speed
 */
public class DropoffSuggestionLayoutManager extends LinearLayoutManager {
    private boolean scrollEnabled = true;
    private LinearSmoothScroller smoothScroller;

    public DropoffSuggestionLayoutManager(Context context) {
        super(context);
        smoothScroller = new LinearSmoothScroller(context) {

            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // Returns milliseconds per pixel, which works out to 120 ms per inch of travel; at
                // 480 dpi that is 0.25 ms per pixel.
                return 120f / displayMetrics.densityDpi;
            }

            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                // Takes the scroll direction from the enclosing layout manager.
                return DropoffSuggestionLayoutManager.this.computeScrollVectorForPosition(targetPosition);
            }
        };
    }

    @Override
    public boolean canScrollHorizontally() {
        // Horizontal scrolling needs both the horizontal orientation and the flag.
        return super.canScrollHorizontally() && scrollEnabled;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // Ignores the given RecyclerView and state; it retargets the shared scroller and starts it
        // again.
        if (smoothScroller != null) {
            smoothScroller.setTargetPosition(position);
            startSmoothScroll(smoothScroller);
        }
    }
}
