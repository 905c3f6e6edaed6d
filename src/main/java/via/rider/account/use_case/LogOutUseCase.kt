/*
 * Signs the rider out. It can first ask the server to delete the push token and end the session.
 * It then clears the locally held rider data, resets the analytics identities and runs the splash
 * use case. Last, it emits a status for observers. The steps run in a fixed order, and the help
 * info save must come before the repository drops because it reads data they wipe. Many
 * repositories are reached through shared singletons, so the cleanup also clears state used
 * elsewhere in the app.
 */
package via.rider.account.use_case

import android.content.Context

import com.leanplum.Leanplum
import com.mparticle.MParticle

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.GlobalScope

import via.rider.account.data_manager.AccountDataSource
import via.rider.account.data_manager.LogoutStatusEmitter
import via.rider.account.network.AccountApi
import via.rider.analytics.logs.authentication.LogoutSuccessAnalyticsLog
import via.rider.features.extra_passengers.di.module.ProposalFlowHelperModule
import via.rider.features.heartbeat.HeartBeatManager
import via.rider.features.live_activity.usecase.LiveActivityAvailability
import via.rider.features.service_area.repo.polygons.LocalPolygonsRepository
import via.rider.features.service_area.repo.polygons.PolygonsStateHolder
import via.rider.features.splash.usecase.SplashUseCaseEntryPoint
import via.rider.features.subservices.module.SubServiceEntryPoint
import via.rider.frontend.entity.clientinfo.ClientSpecProvider
import via.rider.frontend.response.LogoutResponse
import via.rider.infra.logging.ViaLogger
import via.rider.model.SerializableUserHelpInfo
import via.rider.repository.ExpenseCodesRepository
import via.rider.repository.IsInLogoutFlowRepository
import via.rider.repository.LocalRiderConfigurationRepositoryEntrypoint
import via.rider.repository.RiderConsentStatusRepository
import via.rider.repository.TippingOptOutRepository
import via.rider.repository.repository.RepositoriesContainer
import via.rider.services.fcm.FcmTokenServerCache
import via.rider.services.fcm.network.FcmTokenApi
import via.rider.viewmodel.mapactivity.UserLocationSelectionManager
import via.sdk.consentmanager.ConsentManager

class LogOutUseCase(
    private val context: Context,
    private val localPolygonsRepository: LocalPolygonsRepository,
    private val localAutoSelectorPolygonsRepository: PolygonsStateHolder,
    private val riderConsentStatusRepository: RiderConsentStatusRepository,
    private val heartbeatInfoRepository: HeartBeatManager,
    private val fcmTokenServerCache: FcmTokenServerCache,
    private val fcmTokenApi: FcmTokenApi,
    private val accountApi: AccountApi,
    private val isInLogoutFlowRepository: IsInLogoutFlowRepository,
    private val logoutExecutionStatusDataSource: LogoutStatusEmitter,
    private val originDestinationUserSelectionRepository: UserLocationSelectionManager,
    private val consentManager: ConsentManager,
    private val isLiveActivityFTEnabledUseCase: LiveActivityAvailability
) {
    private val logger = ViaLogger.getLogger(LogOutUseCase::class.java)

    /**
     * Built once per instance from the application context rather than from the context that was
     * passed in.
     */
    private val proposalFlowHelperRepository =
        ProposalFlowHelperModule.createRepository(context.applicationContext)

    private val subServiceRepository = SubServiceEntryPoint
        .get()
        .getSubServiceRepository()

    /**
     * Both flags default to false, so a bare execute() skips the server calls and only clears
     * local state. The server requests run before the local drop, and their failures don't stop
     * it.
     */
    suspend fun execute(
        navigateToMainScreen: Boolean = false,
        shouldSendLogoutRequest: Boolean = false
    ) {
        logger.info("execute(); navigateToMainScreen: $navigateToMainScreen")
        LogoutSuccessAnalyticsLog().track()
        if (shouldSendLogoutRequest) {
            deleteTokenFromServer()
            sendLogoutRequest()
        } else {
            fcmTokenServerCache.clear()
        }
        dropRepositories()
        // Analytics identities are reset after local data is gone. Leanplum gets the device id as
        // its user id and is started again, and mParticle logs out only if an instance exists.
        Leanplum.setUserId(Leanplum.getDeviceId())
        Leanplum.start(context)
        MParticle.getInstance()?.Identity()?.logout()
        // Passing GlobalScope means whatever the splash use case launches is not cancelled with
        // the caller's scope.
        SplashUseCaseEntryPoint.create().execute(GlobalScope)
        // For example, execute(navigateToMainScreen = true) emits NavigateToMainScreen, and any
        // other call emits None. The status goes out last, after all cleanup has been started.
        val status =
            if (navigateToMainScreen) LogoutExecutionStatus.NavigateToMainScreen else LogoutExecutionStatus.None
        logoutExecutionStatusDataSource.emitStatus(status)
    }

    private suspend fun deleteTokenFromServer() {
        // The token is only removed from the server while the live activity feature is enabled
        if (!isLiveActivityFTEnabledUseCase.isEnabled()) {
            fcmTokenServerCache.clear()
            return
        }
        // The cache is cleared whether the delete call succeeds or throws, so a failed request
        // neither leaves the token record behind nor fails the logout.
        runCatching {
            val clientSpec = ClientSpecProvider.createClientSpec(context)
            fcmTokenApi.deleteFcmToken(
                clientSpec.clientType.toString(), clientSpec.appId
            )
        }.onSuccess { response ->
            logger.debug("push_token_response_success: $response")
            fcmTokenServerCache.clear()
        }.onFailure { e ->
            logger.error("push_token_response_fail: $e")
            fcmTokenServerCache.clear()
        }
    }

    private fun dropRepositories() {
        // This must run first because it reads rideRepository and credentialsRepository, which are
        // dropped further down.
        saveLastRideIdToUserHelpInfo()
        originDestinationUserSelectionRepository.clearAll()
        subServiceRepository.resetSelection()
        riderConsentStatusRepository.drop()
        TippingOptOutRepository(context).drop()
        LocalRiderConfigurationRepositoryEntrypoint.get().drop()
        RepositoriesContainer.getInstance().apply {
            mainActionsRepository.setLogout(true)
            credentialsRepository.drop()
            rideCounterRepository.drop()
            localPolygonsRepository.clearCache()
            localAutoSelectorPolygonsRepository.clearCache()
            rideDetailsRepository.drop()
            emailVerificationRepository.isEmailResent = false
            rideRepository.drop()
            zoomTrackingRepository.drop()
            // The plus-one reset is launched on the main dispatcher without being awaited. It may
            // finish after this method returns, even after execute has emitted its status.
            CoroutineScope(Dispatchers.Main).launch {
                concessionPlusOneResponseManager.resetPlusOneTypes()
            }
            travelReasonRepository.drop()
            menuBadgeRepository.drop()
            appsFlyerEventsRepository.drop()
        }
        proposalFlowHelperRepository.reset()
        consentManager.reset()
        heartbeatInfoRepository.reset()
        AccountDataSource.get().clear()
        ExpenseCodesRepository().clear()
    }

    // Keeps the rider's last ride id in the help info before the credentials are dropped
    private fun saveLastRideIdToUserHelpInfo() {
        val repositories = RepositoriesContainer.getInstance()
        val rideRepository = repositories.rideRepository
        val credentialRepository = repositories.credentialsRepository
        val userHelpInfoRepository = repositories.userHelpInfoRepository

        // An absent or null value becomes null here, so any missing piece turns the save below
        // into a no-op.
        val lastRideId: Long? = rideRepository.rideId.takeIf { it?.isPresent == true }?.get()
        val riderId: Long? = credentialRepository.credentials.takeIf { it?.isPresent == true }?.get()?.id

        if (riderId != null && lastRideId != null && userHelpInfoRepository != null) {
            val userHelpInfo: SerializableUserHelpInfo? = userHelpInfoRepository.getUserHelpInfoById(riderId)

            // For example, with rider 7 and last ride 42, rider 7's existing entry is updated to
            // 42. If rider 7 has no entry, a new one is added with 42.
            if (userHelpInfo != null) {
                userHelpInfo.lastRideId = lastRideId
                userHelpInfoRepository.updateUserHelpInfo(riderId, userHelpInfo)
            } else {
                userHelpInfoRepository.add(SerializableUserHelpInfo(riderId).apply {
                    this.lastRideId = lastRideId
                })
            }
        }
    }

    /**
     * execute ignores the returned Result, so a failed logout call only shows in the log. The
     * in-logout-flow flag is set only after a successful response.
     */
    private suspend fun sendLogoutRequest(): Result<LogoutResponse> {
        val result = runCatching { accountApi.logout() }.onSuccess {
            logger.debug("Logout: response received")
            isInLogoutFlowRepository.setInLogOutFlow(true)
        }
        if (result.exceptionOrNull() != null) {
            logger.debug("Logout: error received")
        }

        return result
    }

    companion object {
        /**
         * Static access for callers, including Java through JvmStatic, that delegates to the Hilt
         * entry point.
         */
        @JvmStatic
        fun getLogOutUseCase(): LogOutUseCase = LogOutUseCaseProvider.getLogOutUseCase()

    }
}
