/*
 * Sets the GetHistoryEventLogoInfoUseCase dependency on a HistoryActivity by writing its
 * historyEventLogoInfoUseCase field directly.
 */
package via.rider.features.history.list.presentation;

import dagger.MembersInjector;

import via.rider.features.history.GetHistoryEventLogoInfoUseCase;

public abstract class HistoryActivityMembersInjector implements MembersInjector<HistoryActivity> {
  public static void injectHistoryEventLogoInfoUseCase(HistoryActivity instance,
      GetHistoryEventLogoInfoUseCase getHistoryEventLogoInfoUseCase) {
    instance.historyEventLogoInfoUseCase = getHistoryEventLogoInfoUseCase;
  }
}
