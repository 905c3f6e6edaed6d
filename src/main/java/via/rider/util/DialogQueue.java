package via.rider.util;

import android.content.DialogInterface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

import via.rider.dialog.dialogs.ArgumentsDialogFragment;
import via.rider.infra.utils.Optional;

/**
 * Shows dialogs one at a time. The queue head is the dialog on screen, and the next one is shown
 * when the head is dismissed.
 */
public class DialogQueue {
    private final Queue<ArgumentsDialogFragment> dialogQueue;

    public DialogQueue() {
        dialogQueue = new LinkedBlockingQueue<>();
    }

    private void onDialogDismissed(FragmentActivity activity, DialogInterface dialog) {
        // A dismissed dialog is removed only if it is the current head. Otherwise the queue is
        // left as is.
        if (dialogQueue.peek() != null && dialogQueue.peek().getDialog() == dialog) {
            dialogQueue.poll();
        }

        if (!dialogQueue.isEmpty()) {
            // Remaining dialogs stay queued when the activity is finishing, and they are not shown
            // later by this path.
            if (activity.isFinishing()) {
                return;
            }

            Optional<ArgumentsDialogFragment> newDialog = Optional.of(dialogQueue.peek());
            if (newDialog.isPresent()) {
                showDialog(activity, newDialog.get());
            }
        }
    }

    private void showDialog(FragmentActivity activity, @NonNull DialogFragment fragment) {
        fragment.show(activity.getSupportFragmentManager(), activity.getClass().getSimpleName());
    }

    /**
     * Enqueue dialog and push it on screen if no other dialogs enqueued
     *
     * Note!
     *  this function does not consider case when 'activity' init was replaced by another instance of
     *  same type, it uses content of 'activity' which was used during initialization
     *
     * @param activity context reference, this reference will be used to push dialog to screen
     * @param dialogFragment instance which needs to be shown
     *
     * @return input argument, it can be used to perform additional init operations
     */
    @Nullable
    public ArgumentsDialogFragment enqueueDialog(@Nullable final FragmentActivity activity,
                                                 @Nullable final ArgumentsDialogFragment dialogFragment) {
        ArgumentsDialogFragment result = null;

        if (activity != null && dialogFragment != null) {
            // The dialog is shown at once only if nothing is queued, because a non-empty queue
            // means one is already on screen.
            if (dialogQueue.isEmpty()) {
                showDialog(activity, dialogFragment);
            }

            dialogFragment.addDismissListener(dialog -> onDialogDismissed(activity, dialog));
            dialogQueue.offer(dialogFragment);

            result = dialogFragment;
        }

        return result;
    }
}
