package via.rider.testhost;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.compose.ui.node.RootForTest;
import androidx.compose.ui.semantics.AccessibilityAction;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.compose.ui.test.MainTestClock;
import androidx.compose.ui.text.AnnotatedString;
import androidx.test.platform.app.InstrumentationRegistry;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * What a rider does on a shown screen: tap a text (a view's or a Compose node's), answer the
 * system's permission prompt, read the shown dialog; and waiting, as a rider waits, for a screen
 * to show something.
 */
public final class Screen {
    private Screen() {
    }

    /**
     * Idles the main looper (and waits a little in real time, for other threads) until the condition
     * holds. On a loaded machine the app's threads are slower than the looper's clock: once the time
     * on that clock is spent, the wait goes on up to the same time in real time, the clock slowed.
     */
    public static boolean waitFor(BooleanSupplier condition, Duration within) {
        long start = System.nanoTime();
        for (long waited = 0; !condition.getAsBoolean(); waited += 100) {
            if (!step(waited, within, start)) {
                return condition.getAsBoolean();
            }
        }
        return true;
    }

    /**
     * Idles the main looper and moves the Compose test clock on with it (a screen whose Compose
     * content animates: its frames follow that clock), waiting a little in real time for other
     * threads, until the condition holds; as the wait above, it goes on in real time once the time
     * on the clocks is spent.
     */
    public static boolean waitFor(BooleanSupplier condition, Duration within, MainTestClock composeClock) {
        long start = System.nanoTime();
        for (long waited = 0; !condition.getAsBoolean(); waited += 100) {
            if (!step(waited, within, start)) {
                return condition.getAsBoolean();
            }
            composeClock.advanceTimeBy(waited >= within.toMillis() ? 20 : 100, false);
        }
        return true;
    }

    /** One step of a wait that has spent the given time on the looper's clock; false when it is over. */
    static boolean step(long waited, Duration within, long startNanos) {
        boolean clockSpent = waited >= within.toMillis();
        if (clockSpent && System.nanoTime() - startNanos >= within.toNanos()) {
            return false;
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(clockSpent ? 20 : 100));
        AppLauncher.pause(clockSpent ? 100 : 20);
        return true;
    }

    /** Whether the window shows the text, in a view or in Compose content. */
    public static boolean shows(View root, String text) {
        return AppLauncher.findText(root, text) != null || composeRoot(root, text) != null;
    }

    /** The shown view under the root that the description describes (an icon button's), or null. */
    public static View withDescription(View root, CharSequence description) {
        if (root.isShown() && description.equals(root.getContentDescription())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withDescription(((ViewGroup) root).getChildAt(i), description);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the shown text, as a finger does: the view that shows it, or the Compose node. */
    public static void tap(View root, String text) {
        TextView view = AppLauncher.findText(root, text);
        if (view != null) {
            tap(view);
            return;
        }
        View composeView = composeRoot(root, text);
        if (composeView == null) {
            throw new AssertionError("no \"" + text + "\" shown");
        }
        tap(composeView, find(((RootForTest) composeView).getSemanticsOwner().getRootSemanticsNode(), text), "\"" + text + "\"");
    }

    /** Taps the Compose node of the view as a finger does, at the centre of its bounds in the window. */
    public static void tap(View composeView, SemanticsNode node, String what) {
        androidx.compose.ui.geometry.Rect bounds = node.getBoundsInWindow();
        touch(composeView.getRootView(), new Rect(Math.round(bounds.getLeft()), Math.round(bounds.getTop()),
                Math.round(bounds.getRight()), Math.round(bounds.getBottom())), what);
    }

    /**
     * Taps the view as a finger does: a view that is not shown, has no size or lies outside its
     * window can't be tapped; the touch goes to the window at the view's centre, so a view that
     * covers it takes the touch.
     */
    public static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        if (!view.isShown()) {
            throw new AssertionError(describe(view) + " is not shown");
        }
        int[] at = new int[2];
        view.getLocationInWindow(at);
        touch(view.getRootView(), new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight()), describe(view));
    }

    /**
     * Taps the shown text's view until the tap is taken (the condition holds), as a rider taps again
     * when nothing happens: a list that loads again drops a tap on a row that it replaces (the help
     * centre loads its list at its start and again with its follow-us bar). Three taps at most.
     */
    public static void tapUntil(View root, String text, BooleanSupplier taken) {
        for (int attempt = 0; attempt < 3 && !taken.getAsBoolean(); attempt++) {
            if (!waitFor(() -> AppLauncher.findText(root, text) != null, Duration.ofSeconds(10))) {
                throw new AssertionError("no \"" + text + "\" shown");
            }
            TextView view = AppLauncher.findText(root, text);
            shadowOf(Looper.getMainLooper()).idle();
            if (view.isShown()) {
                tap(view);
                waitFor(taken, Duration.ofSeconds(5));
            }
        }
    }

    /**
     * Scrolls the scroll view that holds the view as a finger drags it (slowly, so it doesn't
     * fling), until the view's centre lies within the scroll view's part of the window; returns the view.
     */
    public static View scrollTo(View view) {
        View scroller = view;
        while (scroller.getParent() instanceof View && !scroller.canScrollVertically(1) && !scroller.canScrollVertically(-1)) {
            scroller = (View) scroller.getParent();
        }
        View root = scroller.getRootView();
        int[] at = new int[2];
        for (int drag = 0; drag < 30; drag++) {
            shadowOf(Looper.getMainLooper()).idle();
            scroller.getLocationInWindow(at);
            int top = Math.max(at[1], 0);
            int bottom = Math.min(at[1] + scroller.getHeight(), root.getHeight());
            int x = at[0] + scroller.getWidth() / 2;
            view.getLocationInWindow(at);
            int centre = at[1] + view.getHeight() / 2;
            if (centre > top && centre < bottom) {
                return view;
            }
            int by = Math.max(-(bottom - top) / 3, Math.min((bottom - top) / 3, centre - (top + bottom) / 2));
            long down = SystemClock.uptimeMillis();
            float y = (top + bottom) / 2f;
            for (int step = 0; step <= 12; step++) {
                int action = step == 0 ? MotionEvent.ACTION_DOWN : step == 12 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
                root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y - by * Math.min(step, 10) / 10f, 0));
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step < 10 ? 20 : 300));
            }
        }
        throw new AssertionError(describe(view) + " can't be scrolled into its window");
    }

    /** A finger's touch (down, then up) at the centre of the bounds, in the window of the root. */
    private static void touch(View root, Rect bounds, String what) {
        touch();
        if (bounds.width() <= 0 || bounds.height() <= 0) {
            throw new AssertionError(what + " is " + bounds.width() + "x" + bounds.height() + " px");
        }
        float x = bounds.exactCenterX();
        float y = bounds.exactCenterY();
        if (x < 0 || y < 0 || x >= root.getWidth() || y >= root.getHeight()) {
            throw new AssertionError(what + " lies outside its window, at " + bounds.toShortString());
        }
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        root.dispatchTouchEvent(down);
        down.recycle();
        MotionEvent up = MotionEvent.obtain(now, now + 60, MotionEvent.ACTION_UP, x, y, 0);
        root.dispatchTouchEvent(up);
        up.recycle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String describe(View view) {
        // an id that the code set (a generated one) names no resource
        String name = view.getId() == View.NO_ID || (view.getId() >>> 24) == 0 ? view.getClass().getSimpleName() : view.getResources().getResourceEntryName(view.getId());
        return view instanceof TextView ? name + " \"" + ((TextView) view).getText() + "\"" : name;
    }

    /**
     * Types the text into the field, as a rider types it: an EditText's text, or a Compose text
     * field's (the first editable node under the view).
     */
    public static void type(View field, String text) {
        touch();
        if (field instanceof TextView) {
            ((TextView) field).setText(text);
        } else {
            SemanticsNode node = editable(field);
            if (node == null) {
                throw new AssertionError("no text field in " + field);
            }
            AccessibilityAction<kotlin.jvm.functions.Function1<AnnotatedString, Boolean>> setText =
                    node.getConfig().get(SemanticsActions.INSTANCE.getSetText());
            setText.getAction().invoke(new AnnotatedString(text, java.util.Collections.emptyList(), java.util.Collections.emptyList()));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static SemanticsNode editable(View root) {
        if (root instanceof RootForTest) {
            return editable(((RootForTest) root).getSemanticsOwner().getUnmergedRootSemanticsNode());
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                SemanticsNode found = editable(((ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static SemanticsNode editable(SemanticsNode node) {
        if (node.getConfig().contains(SemanticsActions.INSTANCE.getSetText())) {
            return node;
        }
        for (SemanticsNode child : node.getChildren()) {
            SemanticsNode found = editable(child);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The shown Compose view under the root whose content shows the text, or null. */
    private static View composeRoot(View root, String text) {
        if (root instanceof RootForTest && root.isShown()) {
            ((RootForTest) root).measureAndLayoutForTest(); // a device lays the content out as it draws its frame
        }
        if (root instanceof RootForTest && root.isShown()
                && find(((RootForTest) root).getSemanticsOwner().getRootSemanticsNode(), text) != null) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = composeRoot(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static SemanticsNode find(SemanticsNode node, String text) {
        if (!node.getLayoutInfo().isPlaced() || node.getBoundsInWindow().isEmpty()) {
            return null; // not placed (measured only), or lying outside the window: not on the screen
        }
        List<AnnotatedString> texts = node.getConfig().getOrElseNullable(SemanticsProperties.INSTANCE.getText(), () -> null);
        if (texts != null) {
            for (AnnotatedString shown : texts) {
                if (text.equals(shown.getText())) {
                    return node;
                }
            }
        }
        for (SemanticsNode child : node.getChildren()) {
            SemanticsNode found = find(child, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** A rider's touch puts the device in touch mode (a new window then takes no default focus). */
    public static void touch() {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
    }

    /** The dialog shown last, if it is showing. */
    public static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** Whether a shown dialog has the text. */
    public static boolean dialogShows(String text) {
        Dialog dialog = dialog();
        return dialog != null && shows(dialog.getWindow().getDecorView(), text);
    }

    /**
     * Answers the system's permission prompt that the activity asked for last, as the rider taps
     * allow or deny on a device (allowing grants the permissions to the app).
     */
    public static void answerPermissionPrompt(Activity activity, boolean allow) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request == null) {
            throw new AssertionError("no permission prompt shown");
        }
        int[] results = new int[request.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            results[i] = allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        }
        if (allow) {
            shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        }
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
