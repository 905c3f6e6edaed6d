/*
 * Shows message dialogs one at a time for each activity, using the queue that the activity
 * exposes. enqueue shows a dialog at once only when the queue is empty. Each dismissal removes the
 * head and shows the next queued dialog, unless the activity is finishing. An activity that is not
 * a ViaRiderBaseActivity causes a RuntimeException.
 */
package via.rider.util.dialogs;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Queue;

import via.rider.activities.ViaRiderBaseActivity;
import via.rider.components.MessageDialog;
import via.rider.infra.utils.Optional;

@Deprecated
public class ActivityDialogQueue {

    private Queue<MessageDialog> getQueue(@NonNull final Activity activity) {
        if (activity instanceof ViaRiderBaseActivity)
            return ((ViaRiderBaseActivity) activity).getActivityQueue();
        else
            throw new RuntimeException(activity.getLocalClassName() + " is null");
    }

    private static void onDialogDismissed(final Queue queue, final Activity context, DialogInterface dialogInterface) {
        // The head is removed only when it is the dialog being dismissed, so dismissing a queued
        // dialog that was never shown leaves the head in place.
        if (queue.peek() == dialogInterface)
            queue.poll();
        if(!queue.isEmpty() && !context.isFinishing()) {
            Optional<MessageDialog> nextCandidate = Optional.of((MessageDialog) queue.peek());
            if(nextCandidate.isPresent()) {
                nextCandidate.get().showSafely();
            }
        }
    }

    public void enqueue(@Nullable final Activity context, @NonNull MessageDialog dialog) {
        if (context == null)
            return;

        final Queue<MessageDialog> queue = getQueue(context);
        // The emptiness check runs before offer, so the new dialog is shown only when nothing was
        // already queued.
        if (queue.isEmpty()) {
            dialog.showSafely();
        }
        dialog.addOnDismissListener(dialogInterface -> onDialogDismissed(queue, context, dialogInterface));
        queue.offer(dialog);
    }

}
