/*
 * Creates the LogOutUseCase by passing thirteen collaborators straight to
 * AccountModule.provideLogOutUseCase and checking the result for null through Dagger's
 * Preconditions. The factory adds no logic of its own. The inputs cover the context, polygon
 * storage and state, consent status and the consent manager, the heartbeat manager, the FCM token
 * cache and API, the account API, the logout-flow flag, the logout status emitter, user location
 * selection and live-activity availability. How they are combined is decided by the module.
 */
package via.rider.account;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.account.data_manager.LogoutStatusEmitter;
import via.rider.account.network.AccountApi;
import via.rider.account.use_case.LogOutUseCase;
import via.rider.features.heartbeat.HeartBeatManager;
import via.rider.features.live_activity.usecase.LiveActivityAvailability;
import via.rider.features.service_area.repo.polygons.LocalPolygonsRepository;
import via.rider.features.service_area.repo.polygons.PolygonsStateHolder;
import via.rider.repository.IsInLogoutFlowRepository;
import via.rider.repository.RiderConsentStatusRepository;
import via.rider.services.fcm.FcmTokenServerCache;
import via.rider.services.fcm.network.FcmTokenApi;
import via.rider.viewmodel.mapactivity.UserLocationSelectionManager;
import via.sdk.consentmanager.ConsentManager;

public abstract class LogOutUseCaseFactory implements Factory<LogOutUseCase> {
  public static LogOutUseCase provideLogOutUseCase(AccountModule accountModule, Context context, LocalPolygonsRepository localPolygonsRepository, PolygonsStateHolder polygonsStateHolder, RiderConsentStatusRepository riderConsentStatusRepository, HeartBeatManager heartBeatManager, FcmTokenServerCache fcmTokenServerCache, FcmTokenApi fcmTokenApi, AccountApi accountApi, IsInLogoutFlowRepository isInLogoutFlowRepository, LogoutStatusEmitter logoutStatusEmitter, UserLocationSelectionManager userLocationSelectionManager, ConsentManager consentManager, LiveActivityAvailability liveActivityAvailability) {
    return Preconditions.checkNotNullFromProvides(accountModule.provideLogOutUseCase(context, localPolygonsRepository, polygonsStateHolder, riderConsentStatusRepository, heartBeatManager, fcmTokenServerCache, fcmTokenApi, accountApi, isInLogoutFlowRepository, logoutStatusEmitter, userLocationSelectionManager, consentManager, liveActivityAvailability));
  }
}
