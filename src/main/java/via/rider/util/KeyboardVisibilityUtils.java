/*
 * Detects the soft keyboard by comparing a view's root height with its visible window frame and
 * fans visibility changes out to a static list of listeners. Each registration adds the listener
 * to that list and attaches a global layout listener to a view; when the hidden height crosses
 * 100dp, that layout listener flips the shared keyboardOpen flag and calls every registered
 * listener, not only its own. Because the flag is shared, when several views are watched only the
 * first to see a change dispatches it and the rest find the state already matching. Listeners
 * leave by returning true or via removeListener.
 */
package via.rider.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import via.rider.infra.utils.ListUtils;

public class KeyboardVisibilityUtils {
    public interface KeyboardVisibilityListener {
        //  Return true in order to remove the listener.
        boolean onVisibilityChanged(boolean keyboardVisible, int keyboardHeight);
    }

    /**
     * Shared by every layout listener; its equals-based contains decides whether a layout listener
     * stays attached.
     */
    private static List<KeyboardVisibilityListener> listeners = Collections.synchronizedList(new ArrayList<>());
    /**
     * Last state dispatched to listeners, starting closed; a change is reported only when a
     * measurement differs from it.
     */
    private static boolean keyboardOpen = false;

    /**
     * @return the listeners
     */
    static List getListeners() {
        return listeners;
    }

    /**
     * @return the keyboardOpen
     */
    static boolean isKeyboardOpen() {
        return keyboardOpen;
    }

    /** Set the keyboardOpen value
     */
    static void setKeyboardOpen(boolean value) {
        keyboardOpen = value;
    }

    /**
     * Scales by densityDpi over the 160 dpi baseline, e.g. 100dp at 480 dpi gives 300 px.
     */
    public static float dpToPx(Context context, float valueInDp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return valueInDp * (metrics.densityDpi / 160f);
    }

    /**
     * The first child of android.R.id.content is the activity's own layout root; it is null before
     * a content view is set, which makes addListener throw.
     */
    private static View getContentView(Activity activity) {
        ViewGroup contentViewGroup = activity.findViewById(android.R.id.content);
        return contentViewGroup.getChildAt(0);
    }

    /**
     * Example: root height 2000 px, visible frame 1200 px and a 300 px threshold at 480 dpi give
     * an 800 px difference, so the keyboard counts as visible. Measures directly and never touches
     * keyboardOpen.
     */
    public static boolean isKeyboardVisible(Activity activity) {
        final Rect r = new Rect();
        View contentView = getContentView(activity);
        //  Threshold of 100dp of hidden height.
        final int threshold = Math.round(dpToPx(activity, 100));

        contentView.getWindowVisibleDisplayFrame(r);
        final int heightDiff = contentView.getRootView().getHeight() - r.height();

        return heightDiff > threshold;
    }

    /**
     * The matching layout listener is detached lazily, on the next layout pass that no longer
     * finds this listener.
     */
    public static void removeListener(KeyboardVisibilityListener listener) {
        listeners.remove(listener);
    }

    /**
     * Add a new keyboard listener
     */
    public static void addListener(Activity activity,
                                   KeyboardVisibilityListener listener) {
        View contentView = getContentView(activity);
        addListenerToView(contentView, listener);
    }

    /**
     * Watches the root of the given view's hierarchy instead of an activity's content view.
     */
    public static void addListenerToRootView(View view, KeyboardVisibilityListener listener) {
        View rootView = view.getRootView();
        addListenerToView(rootView, listener);
    }

    /**
     * Each call registers another global layout listener on the view; it removes itself on the
     * next layout pass once its callback is no longer registered.
     */
    private static void addListenerToView(View view, KeyboardVisibilityListener listener) {
        if(view == null) throw new NullPointerException("Parameter:activity must not be null");
        if(listener == null) throw new NullPointerException("Parameter:listener must not be null");
        listeners.add(listener);

        ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            private final Rect visibleFrame = new Rect();

            //  Threshold of 100dp of hidden height.
            private final int threshold = Math.round(dpToPx(view.getContext(), 100));

            @Override
            public void onGlobalLayout() {
                if (!getListeners().contains(listener)) {
                    view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    return;
                }
                view.getWindowVisibleDisplayFrame(visibleFrame);
                final int heightDiff = view.getRootView().getHeight() - visibleFrame.height();
                boolean isKeyboardNowVisible = heightDiff > threshold;
                // Layout passes without a change return here, so each listener hears one call per
                // open or close rather than one per layout.
                if(isKeyboardNowVisible == isKeyboardOpen()) {
                    return;
                }

                setKeyboardOpen(isKeyboardNowVisible);
                if (ListUtils.isEmpty(getListeners())) {
                    return;
                }

                // Removals are collected and applied after the loop so that listeners returning
                // true do not shift indices while the list is walked.
                List<KeyboardVisibilityListener> removeList = new ArrayList<>();
                for (int i = 0; i < getListeners().size(); i++) {
                    KeyboardVisibilityListener currentListener = (KeyboardVisibilityListener) getListeners().get(i);
                    // The second argument is the visible frame's height in pixels.
                    if (currentListener.onVisibilityChanged(isKeyboardNowVisible, visibleFrame.height())) {
                        removeList.add(currentListener);
                    }
                }

                if (!ListUtils.isEmpty(removeList)) {
                    for (int i = 0; i < removeList.size(); i++) {
                        KeyboardVisibilityListener currentRemoveListener = removeList.get(i);
                        getListeners().remove(currentRemoveListener);
                    }
                }
            }
        };
        view.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }
}
