/*
 * A LinearLayoutManager whose smooth scrolls run at a fixed, slower speed. Each
 * smoothScrollToPosition call builds a new LinearSmoothScroller aimed at the target position and
 * starts it.
 */
package via.rider.util;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class CustomSpeedLinearLayoutManager extends LinearLayoutManager {

    public CustomSpeedLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // The result is milliseconds per pixel. At 400 dpi it is 0.25 ms, so a 1,000-pixel
                // scroll takes about 250 ms, which is slower than the library default.
                return 100f / displayMetrics.densityDpi;
            }

            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                // The direction comes from this layout manager itself, so the scroll follows the
                // list's orientation and reverse-layout setting.
                return CustomSpeedLinearLayoutManager.this.computeScrollVectorForPosition(targetPosition);
            }
        };

        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }
}
