package via.rider.features.dialogs;

import dagger.internal.i;

import via.rider.features.common.use_case.ErrorDialogPresenter;

public final class DialogUseCaseFactory implements dagger.internal.e<ErrorDialogPresenter> {
  /**
   * Presenter is built by the module with no injected dependencies.
   */
  public static ErrorDialogPresenter create(DialogsModule dialogsModule) {
    return i.d(dialogsModule.provideUseCase());
  }
}
