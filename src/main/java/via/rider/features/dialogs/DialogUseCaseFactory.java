/*
 * Supplies ErrorDialogPresenter from the module's no-argument provideUseCase, throwing
 * NullPointerException if that returns null.
 */
package via.rider.features.dialogs;

import dagger.internal.Preconditions;

import via.rider.features.common.use_case.ErrorDialogPresenter;

public abstract class DialogUseCaseFactory implements dagger.internal.Factory<ErrorDialogPresenter> {
  public static ErrorDialogPresenter create(DialogsModule dialogsModule) {
    return Preconditions.checkNotNullFromProvides(dialogsModule.provideUseCase());
  }
}
