/*
 * Supplies DialogManager by passing the Application to the module's provideDialogManager,
 * rejecting a null result with NullPointerException.
 */
package via.rider.features.dialogs;

import android.app.Application;

import dagger.internal.Preconditions;

import via.rider.features.dialog.DialogManager;

public abstract class DialogManagerFactory implements dagger.internal.Factory<DialogManager> {
  public static DialogManager create(DialogsModule dialogsModule, Application application) {
    return Preconditions.checkNotNullFromProvides(dialogsModule.provideDialogManager(application));
  }
}
