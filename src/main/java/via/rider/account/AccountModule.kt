package via.rider.account

import android.content.Context
import androidx.compose.runtime.internal.StabilityInferred
import retrofit2.Retrofit
import via.rider.account.data_manager.AccountDataSource
import via.rider.account.data_manager.AccountRepository
import via.rider.account.data_manager.LogoutStatusEmitter
import via.rider.account.network.AccountApi
import via.rider.account.use_case.LogOutUseCase
import via.rider.features.city.CityManager
import via.rider.features.delete_account.repository.DeleteAccountRepository
import via.rider.features.heartbeat.HeartBeatManager
import via.rider.features.live_activity.usecase.LiveActivityAvailability
import via.rider.features.service_area.repo.polygons.LocalPolygonsRepository
import via.rider.features.service_area.repo.polygons.PolygonsStateHolder
import via.rider.repository.CredentialsRepository
import via.rider.repository.IsInLogoutFlowRepository
import via.rider.repository.RiderConsentStatusRepository
import via.rider.services.fcm.FcmTokenServerCache
import via.rider.services.fcm.network.FcmTokenApi
import via.rider.util.DeviceInfo
import via.rider.viewmodel.mapactivity.UserLocationSelectionManager
import via.sdk.consentmanager.ConsentManager

/**
 * Holds no state of its own: each method builds a new object from the arguments it receives. Where
 * one result is needed by another method, the caller must pass that same instance along.
 */
@StabilityInferred(parameters = 1)
class AccountModule {
    /**
     * Retrofit generates the AccountApi implementation at runtime, so the base URL, client and
     * converters all come from the Retrofit instance passed in.
     */
    fun provideAccountApi(retrofit: Retrofit): AccountApi {
        return retrofit.create(AccountApi::class.java)
    }

    /**
     * Callers only see the AccountDataSource interface, so the concrete AccountRepository can
     * change without touching them. The DeviceInfo argument is forwarded under the clientUtil
     * name.
     */
    fun provideAccountRepository(
        appContext: Context,
        cityManager: CityManager,
        clientUtil: DeviceInfo,
    ): AccountDataSource = AccountRepository(
        context = appContext,
        cityManager = cityManager,
        clientUtil = clientUtil
    )

    /**
     * The accountManager argument is an AccountDataSource, typically the result of
     * provideAccountRepository. That method must therefore run first, and its instance should be
     * reused here rather than building a second repository.
     */
    fun provideDeleteAccountRepository(
        credentialsRepository: CredentialsRepository,
        cityManager: CityManager,
        clientUtil: DeviceInfo,
        accountManager: AccountDataSource
    ): DeleteAccountRepository = DeleteAccountRepository(
        credentialsRepository = credentialsRepository,
        cityManager = cityManager,
        clientUtil = clientUtil,
        accountManager = accountManager
    )

    /**
     * Passes thirteen dependencies straight through by name. The only renaming is
     * isFcmTokenSavedOnServerCache, which becomes fcmTokenServerCache. The
     * logoutExecutionStatusDataSource argument is usually the emitter from
     * provideLogoutExecutionStatusDataSource.
     */
    fun provideLogOutUseCase(
        appContext: Context,
        localPolygonsRepository: LocalPolygonsRepository,
        localAutoSelectorPolygonsRepository: PolygonsStateHolder,
        riderConsentStatusRepository: RiderConsentStatusRepository,
        heartbeatInfoRepository: HeartBeatManager,
        isFcmTokenSavedOnServerCache: FcmTokenServerCache,
        fcmTokenApi: FcmTokenApi,
        accountApi: AccountApi,
        isInLogoutFlowRepository: IsInLogoutFlowRepository,
        logoutExecutionStatusDataSource: LogoutStatusEmitter,
        originDestinationUserSelectionRepository: UserLocationSelectionManager,
        consentManager: ConsentManager,
        isLiveActivityFTEnabledUseCase: LiveActivityAvailability
    ): LogOutUseCase = LogOutUseCase(
        context = appContext,
        localPolygonsRepository = localPolygonsRepository,
        localAutoSelectorPolygonsRepository = localAutoSelectorPolygonsRepository,
        riderConsentStatusRepository = riderConsentStatusRepository,
        heartbeatInfoRepository = heartbeatInfoRepository,
        fcmTokenServerCache = isFcmTokenSavedOnServerCache,
        fcmTokenApi = fcmTokenApi,
        accountApi = accountApi,
        isInLogoutFlowRepository = isInLogoutFlowRepository,
        logoutExecutionStatusDataSource = logoutExecutionStatusDataSource,
        originDestinationUserSelectionRepository = originDestinationUserSelectionRepository,
        consentManager = consentManager,
        isLiveActivityFTEnabledUseCase = isLiveActivityFTEnabledUseCase
    )

    /**
     * Every call returns a fresh emitter, so calling this twice yields two unrelated instances.
     * Code that observes logout status must hold the same instance that was given to
     * LogOutUseCase.
     */
    fun provideLogoutExecutionStatusDataSource(): LogoutStatusEmitter =
        LogoutStatusEmitter()
}
