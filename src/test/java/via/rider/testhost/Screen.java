package via.rider.testhost;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Looper;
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

import kotlin.jvm.functions.Function0;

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
        return AppLauncher.findText(root, text) != null || composeNode(root, text) != null;
    }

    /** Taps the shown text: the view that shows it (or its clickable parent), or the Compose node. */
    public static void tap(View root, String text) {
        touch();
        TextView view = AppLauncher.findText(root, text);
        if (view != null) {
            View target = view;
            while (!target.isClickable() && target.getParent() instanceof View) {
                target = (View) target.getParent();
            }
            target.performClick();
        } else {
            SemanticsNode node = composeNode(root, text);
            if (node == null) {
                throw new AssertionError("no \"" + text + "\" shown");
            }
            AccessibilityAction<Function0<Boolean>> click = node.getConfig().getOrElseNullable(SemanticsActions.INSTANCE.getOnClick(), () -> null);
            if (click == null || click.getAction() == null) {
                throw new AssertionError("\"" + text + "\" can't be tapped");
            }
            click.getAction().invoke();
        }
        shadowOf(Looper.getMainLooper()).idle();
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

    private static SemanticsNode composeNode(View root, String text) {
        if (root instanceof RootForTest && root.isShown()) {
            SemanticsNode found = find(((RootForTest) root).getSemanticsOwner().getRootSemanticsNode(), text);
            if (found != null) {
                return found;
            }
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                SemanticsNode found = composeNode(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static SemanticsNode find(SemanticsNode node, String text) {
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
