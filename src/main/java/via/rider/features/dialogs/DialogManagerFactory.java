package via.rider.features.dialogs;

import android.app.Application;

import dagger.internal.i;

import via.rider.features.dialog.DialogManager;

public final class DialogManagerFactory implements dagger.internal.e<DialogManager> {
  /**
   * Dialog manager is tied to the Application, not to an activity.
   */
  public static DialogManager create(DialogsModule dialogsModule, Application application) {
    return i.d(dialogsModule.provideDialogManager(application));
  }
}
