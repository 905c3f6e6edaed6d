/*
 * Shows a horizontally scrolling list of drop-off suggestions with left and right arrow buttons
 * whose visibility follows the scroll position. initViews does all the wiring. It records the
 * display size and installs a horizontal layout manager whose layout pass, like the scroll
 * listener, calls updateArrowVisibility. It also hooks the left arrow to scroll back to the first
 * item. getViewHeight uses the display size captured in initViews, so initViews must run first.
 */
package via.rider.components.map;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ridewithvia.mts.maricopamet.R;

import via.rider.adapters.EmptyRecyclerAdapter;
import via.rider.components.DropoffSuggestionLayoutManager;
import via.rider.infra.logging.ViaLogger;

public class DropoffSuggestionsView extends BaseComponentView {

    private static final ViaLogger logger = ViaLogger.getLogger(DropoffSuggestionsView.class);

    /**
     * Arrow visibility is recomputed on layout and on scroll only while this is false; it
     * starts false, so those callbacks keep the arrows in step with the scroll position.
     */
    private boolean layoutReady = false;

    private RecyclerView suggestions;
    private LinearLayout leftArrow;
    private LinearLayout rightArrow;
    private DropoffSuggestionLayoutManager layoutManager;

    public DropoffSuggestionsView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.dropoff_suggestions_view;
    }

    /**
     * Smooth-scrolls to item 0. The scroll listener then refreshes the arrows as positions change,
     * so the left arrow hides once item 0 or 1 is the first fully visible item.
     */
    private void scrollToStart(View v){
        suggestions.smoothScrollToPosition(0);
    }

    private void onRightArrowClick(View v){

    }

    @Override
    protected void initViews() {
        super.initViews();
        // The display size is stored in the inherited screenWidth and screenHeight fields, which
        // getViewHeight later uses as measure bounds.
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point displaySize = new Point();
        display.getSize(displaySize);

        screenWidth = displaySize.x;
        screenHeight = displaySize.y;

        suggestions = findViewById(R.id.dropoffSuggestions);
        leftArrow = findViewById(R.id.llLeftArrowDropoff);
        rightArrow= findViewById(R.id.llRightArrowDropoff);


        // The anonymous subclass makes the arrows recompute after every layout pass, for example
        // when the items change, and not only on scroll. Horizontal scrolling needs both the base
        // class's answer and scrollEnabled, which starts true.
        layoutManager = new DropoffSuggestionLayoutManager(getContext()) {
            private boolean scrollEnabled = true;

            @Override
            public boolean canScrollHorizontally() {
                return super.canScrollHorizontally() && scrollEnabled;
            }

            @Override
            public void onLayoutChildren(RecyclerView.Recycler recycler,
                                         RecyclerView.State state) {
                super.onLayoutChildren(recycler, state);

                if (!layoutReady) {
                    updateArrowVisibility();
                }
            }

        };
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        suggestions.setLayoutManager(layoutManager);

        suggestions.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (!layoutReady) {
                    updateArrowVisibility();
                }
            }
        });

        leftArrow.setOnClickListener(v -> scrollToStart(v));
        rightArrow.setOnClickListener(v -> onRightArrowClick(v));
    }

    public void hideArrows(){
        leftArrow.setVisibility(GONE);
        rightArrow.setVisibility(GONE);
    }

    /**
     * Measures the list with its width fixed to the display width and its height capped by the
     * display height, then returns the measured height. On a 1080x1920 display, for example, the
     * result is at most 1920. The call overwrites the list's measured size.
     */
    public int getViewHeight(){
        int widthMeasureSpec = MeasureSpec.makeMeasureSpec(screenWidth, MeasureSpec.EXACTLY);
        int heightMeasureSpec = MeasureSpec.makeMeasureSpec(screenHeight, MeasureSpec.AT_MOST);
        suggestions.measure(widthMeasureSpec, heightMeasureSpec);

        return suggestions.getMeasuredHeight();
    }

    /**
     * A GONE list hides both arrows. Otherwise the left arrow shows only when the first fully
     * visible index is above 1, so at index 0 or 1 it hides and at index 2 or more it shows.
     */
    public void updateArrowVisibility(){
        if(suggestions.getVisibility()== GONE){
            hideArrows();
            return;
        }
        int first = layoutManager.findFirstCompletelyVisibleItemPosition();
        int last = layoutManager.findLastCompletelyVisibleItemPosition();

        if(first>1){
            leftArrow.setVisibility(VISIBLE);
        } else {
            leftArrow.setVisibility(GONE);
        }

        // The right arrow shows while the last item is not fully shown.
        if(last < layoutManager.getItemCount() - 1){
            // Example: with 6 items and a last fully visible index of 3, 3 < 5, so the arrow
            // shows; at index 5 it hides. With no items the position is -1, and -1 < -1 fails, so
            // the arrow stays hidden.
            rightArrow.setVisibility(VISIBLE);
        } else {
            rightArrow.setVisibility(GONE);
        }
    }

    public void setDropoffSuggestionsAdapter(EmptyRecyclerAdapter adapter) {
        suggestions.setAdapter(null);
        // Always fails after clearing the current adapter.
        throw new NullPointerException();
    }

    /**
     * Only the list's visibility changes here and the arrows are not refreshed, although
     * updateArrowVisibility hides both arrows whenever the list is GONE.
     */
    public void setSuggestionsVisibility(int visibility) {
        suggestions.setVisibility(visibility);
    }
}
