package via.rider.components.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Base of the map screen's component views. The constructor inflates the layout that
 * getLayoutResourceId names into the view itself; initViews, where subclasses look up their child
 * views, runs once inflation from XML has finished, so the subclass's own fields are set by then.
 * screenWidth and screenHeight hold the display size, which subclasses use as measure bounds.
 */
public abstract class BaseComponentView extends RelativeLayout {

    protected int screenWidth;
    protected int screenHeight;

    public BaseComponentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        inflate(context, getLayoutResourceId(), this);
    }

    protected abstract int getLayoutResourceId();

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    protected void initViews() {
    }
}
