/*
 * Sets the GetHistoryEventLogoInfoUseCase dependency on a RideHistoryDetailsActivity by writing
 * its eventLogoInfoUseCase field directly.
 */
package via.rider.features.history.details;

import dagger.MembersInjector;

import via.rider.features.history.GetHistoryEventLogoInfoUseCase;

public abstract class RideHistoryDetailsMembersInjector implements MembersInjector<RideHistoryDetailsActivity> {
  public static void injectHistoryEventLogoInfoUseCase(RideHistoryDetailsActivity instance,
      GetHistoryEventLogoInfoUseCase getHistoryEventLogoInfoUseCase) {
    instance.eventLogoInfoUseCase = getHistoryEventLogoInfoUseCase;
  }
}
