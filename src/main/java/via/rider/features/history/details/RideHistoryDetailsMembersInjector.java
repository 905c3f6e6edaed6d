package via.rider.features.history.details;

import dagger.b;

import via.rider.features.history.GetHistoryEventLogoInfoUseCase;

public final class RideHistoryDetailsMembersInjector implements b<RideHistoryDetailsActivity> {
  /**
   * Assigns the field directly, so eventLogoInfoUseCase must not be private.
   */
  public static void injectHistoryEventLogoInfoUseCase(RideHistoryDetailsActivity instance,
      GetHistoryEventLogoInfoUseCase getHistoryEventLogoInfoUseCase) {
    instance.eventLogoInfoUseCase = getHistoryEventLogoInfoUseCase;
  }
}
