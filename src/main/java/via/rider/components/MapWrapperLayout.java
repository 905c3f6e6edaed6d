/*
 * Wraps a Google map and tracks a marker's custom info window in screen coordinates. setMap stores
 * the map, the vertical gap between marker and window, and the talk-back overlay, and
 * setInfoWindow stores the marker and the window's view. getInfoWindowRect projects the marker
 * onto the screen and places the window's cached measured size above it. dispatchTouchEvent uses
 * that rect to swallow taps on the window, and updateTalkBack uses it to lay a focusable,
 * described overlay over the window for screen readers. The layout also hands dimension changes
 * down to listening children and applies a top padding.
 */
package via.rider.components;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import ridewithvia.mts.maricopamet.R;

import via.rider.components.components.DimensionsChangeListener;
import via.rider.infra.logging.ViaLogger;
import via.rider.infra.utils.AccessibilityUtils;
import via.smvvm.dimensions.ViewDimension;

public class MapWrapperLayout extends FrameLayout{

    private static final ViaLogger logger = ViaLogger.getLogger(MapWrapperLayout.class);

    public interface InfoWindowTouchListener {

    }

    private Marker marker;
    private GoogleMap googleMap;
    private int infoWidth = 0;
    private int infoHeight = 0;
    /**
     * Gap in pixels between the marker's screen point and the bottom edge of the info window.
     */
    private int verticalOffset;
    private View talkBackView;
    private View infoWindowView;
    /**
     * Read from resources once, at construction; getMarkerRect centres a rect of this size on the
     * marker.
     */
    private final int markerWidth = getResources().getDimensionPixelOffset(R.dimen.marker_width);
    private final int markerHeight = getResources().getDimensionPixelOffset(R.dimen.marker_height);
    private boolean infoWindowClickable;
    private boolean talkBackSetup = false;

    public MapWrapperLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A marker projected to (500, 800) with a 40 by 60 marker size gives the rect (480, 770, 520,
     * 830). The rect stays empty when no map is set, and a null marker gives null.
     */
    @Nullable
    public Rect getMarkerRect(Marker m) {

        if(m == null) {
            return null;
        }

        Rect rect = new Rect();
        if (googleMap != null) {
            Point markerPoint = googleMap.getProjection().toScreenLocation(m.getPosition());

            int left = markerPoint.x - markerWidth / 2;
            int top = markerPoint.y - markerHeight / 2;

            int right = markerPoint.x + markerWidth / 2;
            int bottom = markerPoint.y + markerHeight / 2;

            rect.set(left, top, right, bottom);
        }
        return rect;
    }

    public void hideTalkBackView() {
        if(talkBackView != null) {
            talkBackView.setVisibility(GONE);
            talkBackSetup = false;
        }
    }

    /**
     * The talk-back view is looked up among this layout's children, so it must already be inflated
     * when this is called.
     */
    public void setMap(GoogleMap googleMap, int verticalOffset) {
        this.googleMap = googleMap;
        this.verticalOffset = verticalOffset;
        this.talkBackView = findViewById(R.id.infoWindowTalkBack);
    }

    public void setInfoWindow(Marker marker, View infoWindowView) {
        // A different info window view needs its size measured and its talk-back overlay sized
        // again.
        if(infoWindowView != this.infoWindowView) {
            talkBackSetup = false;
            infoWidth = 0;
        }
        this.marker = marker;
        this.infoWindowView = infoWindowView;
        updateTalkBack();
    }

    /**
     * Only an ACTION_DOWN while the info window is shown is tested. When the window is not
     * clickable, a press inside its rect returns true without calling super, so the map underneath
     * never sees it. Every other event, and every event when the window is clickable, is
     * dispatched normally.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        boolean handled = false;
        boolean touchOnInfoWindow = false;
        if (marker != null && marker.isInfoWindowShown() && googleMap != null && infoWindowView != null && ev.getAction() == MotionEvent.ACTION_DOWN) {
            int touchX = (int) ev.getX();
            int touchY = (int) ev.getY();

            Rect infoWindowRect = getInfoWindowRect();
            touchOnInfoWindow = infoWindowRect.contains(touchX, touchY);
            handled = true;
        }

        if (infoWindowClickable) {
            return super.dispatchTouchEvent(ev);
        } else {
            return handled && touchOnInfoWindow || super.dispatchTouchEvent(ev);
        }
    }


    /**
     * Skipped when voice-over is off, no info window is shown, or the window is the bubble_do_eta
     * view. The overlay reads the prefix and the text joined by a space, so "Arrives" and "5 min"
     * become "Arrives 5 min". Its position is refreshed on every call so it follows the window as
     * the map moves.
     */
    public void updateTalkBack() {
        if (AccessibilityUtils.isVoiceOverEnabled() && marker != null && marker.isInfoWindowShown() && googleMap != null && infoWindowView != null && infoWindowView.getId() != R.id.bubble_do_eta) {

            Rect infoWindowRect = getInfoWindowRect();
            TextView tvPrefixText = infoWindowView.findViewById(R.id.tvPrefixText);
            TextView tvText = infoWindowView.findViewById(R.id.tvText);

            if (talkBackView != null && tvText != null && !TextUtils.isEmpty(tvText.getText())) {

                // Size and focusability are set once per info window and again after the overlay
                // was hidden; the text and position are refreshed on every call.
                if (!talkBackSetup) {

                    //-- Make the talk-back view focusable over the info window
                    talkBackSetup = true;

                    talkBackView.setVisibility(View.VISIBLE);
                    talkBackView.setFocusableInTouchMode(true);
                    //-- Update talk-back view from infoWindowView dimensions
                    talkBackView.getLayoutParams().width = infoWindowRect.width();
                    talkBackView.getLayoutParams().height = infoWindowRect.height();
                    talkBackView.requestLayout();
                }

                String contentDescription = tvText.getText().toString();
                if (tvPrefixText != null && !TextUtils.isEmpty(tvPrefixText.getText())) {
                    contentDescription = tvPrefixText.getText().toString() + " " + contentDescription;
                }
                talkBackView.setContentDescription(contentDescription);

                talkBackView.setX(infoWindowRect.left);
                talkBackView.setY(infoWindowRect.top);
            }
        }
    }

    /**
     * A marker at (500, 800) with a 200 by 100 window and a vertical offset of 50 gives left 400,
     * top 650, right 600 and bottom 750. A null marker gives null, and a missing map gives an
     * empty rect. Measuring needs infoWindowView set, which both callers check first.
     */
    @Nullable
    public Rect getInfoWindowRect() {

        if(marker == null) {
            return null;
        }

        Rect rect = new Rect();
        if (googleMap != null) {
            Point markerPoint = googleMap.getProjection().toScreenLocation(marker.getPosition());

            // Size is measured once per info window view and cached. A new view or a measured
            // dimension of 0 measures again, which also forces the talk-back overlay to be set up
            // again.
            if (infoWidth == 0 || infoHeight == 0) {
                talkBackSetup = false;
                infoWindowView.measure(0, 0);
                infoWidth = infoWindowView.getMeasuredWidth();
                infoHeight = infoWindowView.getMeasuredHeight();
            }

            int left = markerPoint.x - infoWidth / 2;
            int top = markerPoint.y - infoHeight - verticalOffset;

            int right = markerPoint.x + infoWidth / 2;
            int bottom = markerPoint.y - verticalOffset;

            rect.set(left, top, right, bottom);
        }
        return rect;
    }

    /**
     * When true, dispatchTouchEvent never consumes touches on the info window.
     */
    public void setInfoWindowClickable(boolean clickable) {
        infoWindowClickable = clickable;
    }

    public void setInfoWindowTouchistener(InfoWindowTouchListener listener) {
    }

    /**
     * Hands the space the screen's other views take to the views inside that move their content
     * out of its way.
     */
    public void updateDimensions(ViewDimension[] dimensions) {
        updateDimensions(this, dimensions);
    }

    /**
     * Depth-first search: a child that implements DimensionsChangeListener receives the
     * dimensions, and its own children are not visited.
     */
    private static void updateDimensions(ViewGroup parent, ViewDimension[] dimensions) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child instanceof DimensionsChangeListener) {
                ((DimensionsChangeListener) child).onDimensionsChange(dimensions);
            } else if (child instanceof ViewGroup) {
                updateDimensions((ViewGroup) child, dimensions);
            }
        }
    }

    /**
     * Keeps the layout's content below the given top offset (the status bar and the toolbar).
     */
    public void applyTopOffset(int topOffset) {
        setPadding(getPaddingLeft(), topOffset, getPaddingRight(), getPaddingBottom());
    }

}
