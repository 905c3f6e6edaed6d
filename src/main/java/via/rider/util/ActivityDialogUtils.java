package via.rider.util;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import via.rider.dialog.dialogs.ArgumentsDialogFragment;
import via.rider.infra.logging.ViaLogger;

/**
 * Utilities that expose common methods for activities to use.
 */
public final class ActivityDialogUtils {

  private static final ViaLogger logger = ViaLogger.getLogger(ActivityDialogUtils.class);

  /**
   * One shared queue for all activities, so dialogs from different screens are ordered together.
   */
  private static final DialogQueue dialogQueue = new DialogQueue();

  /**
   * Tries display dialog using dialog queue.
   * Does so only if activity is not finishing right now.
   * @return null if {@link FragmentActivity#isFinishing()} returns true,
   *     result of {@link DialogQueue#enqueueDialog(FragmentActivity, ArgumentsDialogFragment)}
   *     otherwise.
   */
  @Nullable
  public static ArgumentsDialogFragment showDialogIfNotFinishing(
          @NonNull final FragmentActivity activity, @NonNull final ArgumentsDialogFragment dialog) {
    if (!activity.isFinishing()) {
      return dialogQueue.enqueueDialog(activity, dialog);
    }
    return null;
  }
}
