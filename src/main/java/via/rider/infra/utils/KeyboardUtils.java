package via.rider.infra.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public final class KeyboardUtils {

    private KeyboardUtils() {
    }

    /**
     * Force shows the keyboard.
     *
     * @param input   the {@link EditText} to show the keyboard for
     * @param context the {@link Context}
     */
    public static void forceShowKeyboard(final EditText input, final Context context) {

        // A null context does nothing; a null input is passed on to the input method manager as
        // is.
        if (context != null) {
            ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE))
                    .showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Hides the keyboard.
     *
     * @param context    the {@link Context}
     */
    public static void hideKeyboard(final Context context) {
        final InputMethodManager inputMethodManager = (InputMethodManager) context
            .getSystemService(Context.INPUT_METHOD_SERVICE);

        // The context must be an Activity; any other context makes this cast throw.
        View viewForFocus = ((Activity) context).getCurrentFocus();
        if (viewForFocus == null) {
            // With nothing focused, the root view still carries the window token needed to hide
            // the keyboard.
            viewForFocus = ((Activity) context).findViewById(android.R.id.content).getRootView();
        }

        if (viewForFocus != null) {
            inputMethodManager.hideSoftInputFromWindow(viewForFocus.getWindowToken(), 0);
        }
    }

    /**
     * show the keyboard.
     *
     * @param context    the {@link Context}
     */
    public static void showKeyboard(final Context context) {

        if (context != null) {
            ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE))
                    .toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
    }

    /**
     * hide the keyboard.
     *
     * @param context    the {@link Context}
     * @param view       the {@link View} whose window token is used
     */
    public static void hideKeyboard(final Context context, final View view) {

        ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

}
