/*
 * Builds a MessageDialog from string and boolean options kept in the fragment's arguments Bundle,
 * while button click listeners and dismiss listeners are held in fields. The Builder writes only
 * non-empty texts and non-null flags into the Bundle, and onCreateDialog reads them back, using
 * defaults for missing keys. isEquivalentTo compares two fragments by their argument Bundles, key
 * by key and recursively into nested Bundles. Registered dismiss listeners fire once on cancel or
 * dismiss and are then dropped.
 */
package via.rider.dialog.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import ridewithvia.mts.maricopamet.R;

import via.rider.ViaRiderApplication;
import via.rider.components.MessageDialog;
import via.rider.infra.utils.ObjectUtils;

public class ArgumentsDialogFragment extends DialogFragment {

    /**
     * The listeners are one-shot: notifyDismissListeners calls each of them and then clears the
     * list.
     */
    private final List<DialogInterface.OnDismissListener> dismissListeners = new ArrayList<>();
    private DialogInterface.OnClickListener positiveListener = null;
    private DialogInterface.OnClickListener negativeListener = null;

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Compares the sizes first, then walks the union of both key sets, so a key present on only
     * one side fails. For example, {x:1} against {y:1} has equal sizes, but x is missing from b,
     * so the result is false. Both Bundles must be non-null, because size() is called on each.
     */
    private boolean bundlesEqual(Bundle a, Bundle b) {
        if (a.size() != b.size()) {
            return false;
        }
        Set<String> keys = new HashSet<>(a.keySet());
        keys.addAll(b.keySet());
        for (String key: keys) {
            if (!a.containsKey(key) || !b.containsKey(key)) {
                return false;
            } else {
                Object aValue = a.get(key);
                Object bValue = b.get(key);
                // Nested Bundles are first compared with this same method, and a mismatch there
                // returns false at once.
                if (aValue instanceof Bundle && bValue instanceof Bundle) {
                    if (!bundlesEqual((Bundle) aValue, (Bundle) bValue)) {
                        return false;
                    }
                }
                // Two null values match; otherwise the values must be equal according to equals.
                if (aValue == null) {
                    if (bValue != null) {
                        return false;
                    }
                } else if (!aValue.equals(bValue)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * The cast is unchecked; isEquivalentTo confirms that o is an ArgumentsDialogFragment before
     * it reaches this method.
     */
    private Boolean argumentsEqual(Object o) {
        Bundle a = getArguments();
        Bundle b = ((ArgumentsDialogFragment) o).getArguments();
        return bundlesEqual(a,b);
    }

    /**
     * Each listener receives the current dialog from getDialog(). Clearing the list afterwards
     * means a cancel followed by a dismiss notifies each listener once, not twice.
     */
    private void notifyDismissListeners() {
        for (DialogInterface.OnDismissListener l: dismissListeners) {
            l.onDismiss(getDialog());
        }
        dismissListeners.clear();
    }

    public void addDismissListener(@NonNull DialogInterface.OnDismissListener l) {
        dismissListeners.add(l);
    }

    /**
     * The same instance gives true and any other type gives false; otherwise the argument
     * comparison runs through ObjectUtils.resolveOrElse with Boolean.FALSE as the fallback value.
     */
    public boolean isEquivalentTo(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof ArgumentsDialogFragment)) {
            return false;
        }
        return ObjectUtils.resolveOrElse(() -> argumentsEqual(o), Boolean.FALSE);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        notifyDismissListeners();
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        MessageDialog dialog = new MessageDialog(getActivity());

        Bundle arguments = getArguments();
        // With no arguments the dialog is returned without any buttons, texts or flags applied
        // here.
        if (arguments != null) {
            // The positive button is always added; without a "positive_button_text" key it uses
            // the localized OK string.
            dialog.setPositiveButton(
                    arguments.getString("positive_button_text", getActivity().getString(
                            R.string.ok)), positiveListener);

            // An absent or empty text skips the negative button, title and message, leaving them
            // unset by this method.
            if (!TextUtils.isEmpty(arguments.getString("negative_button_text", ""))) {
                dialog.setNegativeButton(arguments.getString("negative_button_text"),
                        negativeListener);
            }

            if (!TextUtils.isEmpty(arguments.getString("dialog_title", ""))) {
                dialog.setTitleText(arguments.getString("dialog_title"));
            }

            if (!TextUtils.isEmpty(arguments.getString("dialog_message", ""))) {
                dialog.setMessageText(arguments.getString("dialog_message"));
            }

            // Each flag is applied only when its key exists, so a flag left out by the Builder
            // leaves the dialog's setting untouched.
            if (arguments.containsKey("is_dialog_cancelable")) {
                dialog.setDismissible(arguments.getBoolean("is_dialog_cancelable", false));
            }

            if (arguments.containsKey("is_text_selectable")) {
                dialog.setMessageSelectable(arguments.getBoolean("is_text_selectable", false));
            }
        }

        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        notifyDismissListeners();
    }

    public void setNegativeListener(DialogInterface.OnClickListener l) {
        negativeListener = l;
    }

    public void setPositiveListener(DialogInterface.OnClickListener l) {
        positiveListener = l;
    }

    public static class Builder {

        private String positiveText = null;
        private String negativeText = null;
        private String title = null;
        private String message = null;
        /**
         * The default is false, so build() always writes "is_dialog_cancelable" unless
         * setCancelable(null) is called.
         */
        private Boolean cancelable = false;
        private Boolean textSelectable;
        private DialogInterface.OnClickListener positiveListener = null;
        private DialogInterface.OnClickListener negativeListener = null;

        private Builder() {
        }

        /**
         * TextUtils.isEmpty treats null and "" alike, so either one leaves a text key out; for
         * example, setPositiveText("") still yields the default OK label.
         */
        public ArgumentsDialogFragment build() {

            ArgumentsDialogFragment result = new ArgumentsDialogFragment();

            Bundle args = new Bundle();
            if (!TextUtils.isEmpty(positiveText)) {
                args.putString("positive_button_text", positiveText);
            }
            if (!TextUtils.isEmpty(negativeText)) {
                args.putString("negative_button_text", negativeText);
            }
            if (!TextUtils.isEmpty(title)) {
                args.putString("dialog_title", title);
            }

            // A missing or empty message falls back to the server-error string from the
            // application's localized resources, so every built fragment carries "dialog_message".
            if (!TextUtils.isEmpty(message)) {
                args.putString("dialog_message", message);
            } else {
                args.putString("dialog_message", ViaRiderApplication.getInstance()
                        .getLokaliseResources().getString(via.rider.infra.R.string.error_server));
            }

            if ( cancelable != null ) {
                args.putBoolean("is_dialog_cancelable", cancelable);
            }

            if (textSelectable != null) {
                args.putBoolean("is_text_selectable", textSelectable);
            }

            // The click listeners are set on the instance and never written to the Bundle, so
            // isEquivalentTo ignores them.
            result.setArguments(args);
            result.setPositiveListener(positiveListener);
            result.setNegativeListener(negativeListener);

            return result;
        }

        public Builder setCancelable(Boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setNegativeText(String text) {
            negativeText = text;
            return this;
        }

        public Builder setNegativeListener(DialogInterface.OnClickListener l) {
            negativeListener = l;
            return this;
        }

        public Builder setPositiveText(String text) {
            positiveText = text;
            return this;
        }

        public Builder setPositiveListener(DialogInterface.OnClickListener l) {
            positiveListener = l;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }
    }

}
