/*
 * Frame layout that sees each touch passing through interception. While disabled, it takes every
 * touch away from its children and reports it to a zoom listener. While enabled, it copies each
 * event to a map interaction listener and then intercepts as a normal frame layout would. A
 * context that implements ZoomListener is registered automatically when the view is built.
 */
package via.rider.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import via.rider.infra.logging.ViaLogger;
import via.rider.interfaces.TouchListener;

public class TouchInterceptFrameLayout extends FrameLayout {
    private static final ViaLogger logger = ViaLogger.getLogger(TouchInterceptFrameLayout.class);
    public TouchInterceptFrameLayout(Context context) {
        this(context, null);
    }

    private TouchListener mapInteractionListener;
    private ZoomListener zoomListener;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true here sends every touch to this layout instead of its children. The zoom
        // listener, if set, is the only one told about them.
        if (!isEnabled()) {
            if (zoomListener != null) {
                zoomListener.onTouchWhileDisabled(ev);
            }
            return true;
        } else {
            if (mapInteractionListener != null ) {
                mapInteractionListener.onTouchEvent(ev);
            }
            // An IllegalStateException from the default interception is logged and treated as not
            // intercepting, so the event still reaches the children.
            try {
                return super.onInterceptTouchEvent(ev);
            } catch (IllegalStateException e) {
                logger.warning(e.getMessage());
                return false;
            }
        }
    }

    public void setMapInteractionListener(@NonNull TouchListener listener) {
        mapInteractionListener = listener;
    }

    /**
     * Receives the touches that arrive while this layout is disabled.
     */
    public interface ZoomListener {
        void onTouchWhileDisabled(MotionEvent ev);
    }

    public void setZoomListener(@Nullable ZoomListener listener) {
        zoomListener = listener;
    }

    public TouchInterceptFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TouchInterceptFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public TouchInterceptFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // The constructors chain down to this one, so every way of building the layout picks up a
        // context that is a ZoomListener.
        if (context instanceof ZoomListener) {
            setZoomListener((ZoomListener) context);
        }
    }
}
