/*
 * Runs the launch screen. It installs either the AndroidX splash screen with a fade-out exit, or
 * on Android 12+ only a keep-on-screen condition, and it hosts either GetStartedFragment or
 * SplashFragment depending on NewSplashConfig. In onCreate a DeeplinkRouter is built whose
 * callback records incoming deeplinks and the push origin in activity fields. The activity then
 * starts collecting the view model state and starts the credentials check. When a completed state
 * arrives, onSplashStateChanged either opens the home screen with the recorded deeplinks or falls
 * back to the start screen with deeplink and error dialogs, so those fields must be set before
 * that point.
 */
package via.rider.features.splash

import android.annotation.SuppressLint
import android.content.Intent
import android.content.IntentSender
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen as installSplashScreenCompat
import androidx.core.splashscreen.SplashScreenViewProvider
import androidx.lifecycle.lifecycleScope
import com.google.android.gms.common.ConnectionResult
import com.leanplum.actions.LeanplumActions
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import via.rider.activities.AuthErrorHandler
import via.rider.activities.common.openAppSettings
import via.rider.activities.common.openNotificationSettings
import via.rider.util.DialogUtils
import via.rider.features.deeplinks.DeeplinkIntentFactory
import via.rider.features.deeplinks.DeeplinkRouter
import via.rider.features.deeplinks.data_source.DeeplinkAvailability
import via.rider.features.deeplinks.model.AuthenticatedDeeplink
import via.rider.features.dialog.models.AnnouncementDialog
import via.rider.features.splash.SplashState.SplashStateComplete
import via.rider.features.splash.exceptions.SplashConnectionException
import via.rider.features.splash.usecase.DeeplinkErrorDialogHandler
import via.rider.features.splash.usecase.DeeplinkErrorType
import via.rider.features.splash.usecase.ShowHomeScreenFromSplashUseCase
import via.rider.features.splash.usecase.SplashInitializer
import via.rider.features.splash.usecase.ui.SplashScreenAnimator
import via.rider.frontend.error.AuthError
import via.rider.infra.exception.ExceptionHandlerWrapper
import via.rider.infra.logging.ViaLogger
import via.rider.model.MParticleDeeplink
import via.rider.model.ProfileDeeplink
import via.rider.model.ProposalDeeplink
import via.rider.util.DeeplinkUtil
import via.rider.util.ViaPermission
import ridewithvia.mts.maricopamet.R

/**
 * The custom splash lint check is suppressed here; installSplashScreen still installs the AndroidX
 * splash API on the new path and on Android 12+.
 */
@SuppressLint("CustomSplashScreen")
@AndroidEntryPoint
class SplashActivity : HiltSplashActivityBase() {
    companion object

    @Inject
    lateinit var exceptionHandler: ExceptionHandlerWrapper

    @Inject
    lateinit var showHomeScreenFromSplashUseCase: ShowHomeScreenFromSplashUseCase

    @Inject
    lateinit var runSplashRelatedTasksUseCase: SplashInitializer

    @Inject
    lateinit var postSplashAlphaAnimator: SplashScreenAnimator

    /**
     * Set to true only by the router's onNoCredentials callback; when no proposal deeplink is
     * pending, it makes handleDeeplinkError show the generic deeplink login dialog.
     */
    private var deeplinkFinished = false

    @Inject
    lateinit var handleSplashDeeplinkError: DeeplinkErrorDialogHandler

    @Inject
    lateinit var authDeeplinkIntentFactory: DeeplinkIntentFactory

    @Inject
    lateinit var isDeeplinkAllowedDataSource: DeeplinkAvailability

    /**
     * Read once in onCreate from isInLogoutFlowRepository and used only for the welcome-screen
     * analytics log in onStart.
     */
    private var isLogout: Boolean = false

    /**
     * Only one of these two fragments is created, depending on useNewSplash; the other stays null,
     * so calls made through ?. on it do nothing.
     */
    private var splashFragment: SplashFragment? = null
    private var getStartedFragment: GetStartedFragment? = null

    private lateinit var deeplinkManager: DeeplinkRouter

    /**
     * These are filled by the router callback and read when navigateToHome runs, so a deeplink
     * that arrives after navigation has no effect on it.
     */
    private var profileDeeplink: ProfileDeeplink? = null
    private var proposalDeeplink: ProposalDeeplink? = null
    private var authenticatedDeeplink: AuthenticatedDeeplink? = null
    private var unauthenticatedCustomTargetIntent: Intent? = null
    /**
     * Each deeplink callback overwrites this flag, so the last deeplink handled decides the value
     * passed as openedFromPush.
     */
    private var fromPush: Boolean = false
    private val logger = ViaLogger.getLogger(SplashActivity::class.java)
    /**
     * Internal so the state-collector closure classes can reach the view model through the
     * activity.
     */
    internal val splashViewModel: SplashViewModel by viewModels()

    /**
     * A Proposal error gets the proposal-specific login message; every other error type falls back
     * to the generic deeplink login message.
     */
    private val deeplinkErrorListener = object : DeeplinkErrorDialogHandler.ErrorDialogCallback {
        override fun showError(type: DeeplinkErrorType) {
            dialogManager.enqueueDialog(
                AnnouncementDialog(
                    tag = "deeplink_while_not_logged_in",
                    message = baseContext.getString(when (type) {
                        DeeplinkErrorType.Proposal -> R.string.deeplinking_proposal_login_msg
                        else -> R.string.deeplinking_login_msg
                    }),
                    primaryButtonText = baseContext.getString(R.string.ok),
                    onPrimaryButtonClick = SplashActivityOnShowErrorDialogShowClosure1x1
                )
            )
        }
    }

    /**
     * The cast assumes the splash view is still attached to a ViewGroup; it throws if the parent
     * is null.
     */
    private fun removeSplashScreenView(splashScreenView: View) {
        val parent = splashScreenView.parent as ViewGroup
        parent.removeView(splashScreenView)
    }

    /**
     * Requests only the Location permission; both permission-helper callbacks wrap the same
     * completion lambda.
     */
    internal fun requestLocationPermissions(onPermissionsComplete: () -> Unit) {
        logger.debug("Requesting Location Permissions")
        permissionHelper.requestPermissions(
            arrayOf(ViaPermission.Location),
            SplashActivityRequestPermissionsClosure(onPermissionsComplete),
            SplashActivityRequestPermissionsClosure2(onPermissionsComplete)
        )
    }

    private fun setAuthenticatedDeeplink(value: AuthenticatedDeeplink?) {
        logger.debug("Setting authenticatedDeeplink $value")
        authenticatedDeeplink = value
    }

    private fun setProfileDeeplink(value: ProfileDeeplink?) {
        logger.debug("Setting profileDeeplink: $value")
        profileDeeplink = value
    }

    private fun setProposalDeeplink(value: ProposalDeeplink?) {
        logger.debug("Setting proposalDeeplink: $value")
        proposalDeeplink = value
    }

    private fun setUnauthenticatedIntent(value: Intent?) {
        logger.debug("Setting unauthenticatedCustomTargetIntent for deeplink: $value")
        unauthenticatedCustomTargetIntent = value
    }

    /**
     * Passes the deeplink fields as they are at call time, together with the push flag set by the
     * router.
     */
    private fun navigateToHome(data: SplashDestination.HomeScreen) {
        showHomeScreenFromSplashUseCase(
            activity = this,
            data = data,
            authenticatedDeeplink = authenticatedDeeplink,
            profileDeeplink = profileDeeplink,
            proposalDeeplink = proposalDeeplink,
            openedFromPush = fromPush,
        )
    }

    /**
     * Legacy-path failure handling: SplashFragment first shows its start screen, then any deeplink
     * dialog and exception dialog are enqueued.
     */
    private fun handleSplashError(exception: Exception?) {
        splashFragment?.showStartScreen()
        handleDeeplinkError(exception)
    }

    /**
     * Fades the system splash view out and removes it from its parent only once the animation
     * finishes.
     */
    private fun startSplashExitAnimation(splashScreenViewProvider: SplashScreenViewProvider) {
        val splashScreenView = splashScreenViewProvider.view
        postSplashAlphaAnimator.fadeOut(splashScreenView) {
            removeSplashScreenView(splashScreenView)
        }
    }

    /**
     * Puts GetStartedFragment into its login-loading state; does nothing on the legacy layout,
     * where that fragment is null.
     */
    private fun dismissGetStarted() {
        getStartedFragment?.startLoginLoading()
    }

    /**
     * Maps failures to UI: an AuthError triggers the auth-error logout, a
     * SplashConnectionException shows the connection dialog, and any other exception enqueues a
     * generic server-error dialog whose OK button does nothing.
     */
    private fun handleException(exception: Exception) {
        when (exception) {
            is AuthError -> AuthErrorHandler.logoutOnAuthError(this, exception)
            is SplashConnectionException -> DialogUtils.showConnectionErrorDialog(this@SplashActivity)
            else -> dialogManager.enqueueDialog(
                AnnouncementDialog(
                    tag = "splash_error",
                    message = baseContext.getString(via.rider.infra.R.string.error_server),
                    primaryButtonText = baseContext.getString(R.string.ok),
                    onPrimaryButtonClick = { }
                )
            )
        }
    }

    /**
     * Called before super.onCreate, as the AndroidX splash API requires. A condition of false
     * means the splash is never held past the first frame. Below Android 12 on the legacy path,
     * nothing is installed.
     */
    private fun installSplashScreen(useNewSplash: Boolean) {
        if (useNewSplash) {
            val splashScreen = installSplashScreenCompat()

            splashScreen.setOnExitAnimationListener { splashScreenViewProvider ->
                startSplashExitAnimation(splashScreenViewProvider)
            }

            splashScreen.setKeepOnScreenCondition { false }

            // On the new splash, the content is drawn edge to edge and into short-edge display
            // cutouts, with a fixed navigation bar colour.
            window.navigationBarColor =
                ContextCompat.getColor(this@SplashActivity, R.color.plex_grey_scale50)
            enableEdgeToEdge()
            window.attributes.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            installSplashScreenCompat().setKeepOnScreenCondition { false }
        }
    }

    /**
     * Collection runs in lifecycleScope, so it stops when the activity is destroyed; the closure
     * receives the activity and the splash mode flag.
     */
    private fun observeSplashState(useNewSplash: Boolean) {
        lifecycleScope.launch {
            splashViewModel.state.collect(SplashActivityObserveSplashStateClosure1x1(this@SplashActivity, useNewSplash))
        }
    }

    /**
     * A pending proposal deeplink takes priority over deeplinkFinished, so at most one deeplink
     * dialog is shown. The exception is handled separately, so, for example, a proposal deeplink
     * plus a SplashConnectionException enqueues both the proposal login dialog and the connection
     * dialog.
     */
    private fun handleDeeplinkError(exception: Exception?) {
        when {
            proposalDeeplink != null -> handleSplashDeeplinkError.showDeeplinkErrorDialog(DeeplinkErrorType.Proposal, deeplinkErrorListener)
            deeplinkFinished -> handleSplashDeeplinkError.showDeeplinkErrorDialog(DeeplinkErrorType.Other, deeplinkErrorListener)
        }
        exception?.let {
            handleException(it)
        }
    }

    /**
     * New-splash exit: for the home screen, GetStarted switches to loading and the coroutine
     * pauses 350 ms before the home screen is opened; for the login screen, GetStarted continues
     * and then deeplink and error dialogs are handled.
     */
    private suspend fun onExitNewSplash(exitPoint: SplashDestination) {
        when (exitPoint) {
            is SplashDestination.HomeScreen -> {
                logger.debug("Animating splash exit for HomeScreen")
                dismissGetStarted()
                delay(350L)
                navigateToHome(exitPoint)
            }

            is SplashDestination.LoginScreen -> {
                getStartedFragment?.continueToGetStarted()
                handleDeeplinkError(exitPoint.exception)
            }
        }
    }

    // Routes the completed splash state either directly (legacy splash) or through the animated exit.
    internal suspend fun onSplashStateChanged(
        useNewSplash: Boolean,
        state: SplashStateComplete
    ) {
        // The legacy splash has no animated exit; it navigates or shows the error state directly.
        if (!useNewSplash) {
            when (val exitPoint = state.exitPoint) {
                is SplashDestination.HomeScreen -> navigateToHome(exitPoint)
                is SplashDestination.LoginScreen -> handleSplashError(exitPoint.exception)
            }
            return
        }

        onExitNewSplash(state.exitPoint)
    }

    /**
     * A resolution is attempted only when Play services offers one; a SendIntentException is
     * logged and otherwise ignored.
     */
    override fun onConnectionFailed(connectionResult: ConnectionResult) {
        super.onConnectionFailed(connectionResult)
        logger.warning("onConnectionFailed()")
        if (connectionResult.hasResolution()) {
            try {
                connectionResult.startResolutionForResult(this, 9000)
            } catch (e: IntentSender.SendIntentException) {
                logger.warning("connection failed: $e")
            }
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // When the auto-deeplink request returns, the credentials check runs again whatever the
        // resultCode.
        if (requestCode == resources.getInteger(R.integer.AutoDeeplinkRequestCode)) {
            splashViewModel.checkCredentialsAndLoad()
        }
    }

    /**
     * Order matters: the splash is installed before super.onCreate, and the launch intent goes
     * through the router before the fragments are added and the credentials check starts.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        val useNewSplash = NewSplashConfig.isNewSplashEnabled(this@SplashActivity)
        installSplashScreen(useNewSplash)
        super.onCreate(savedInstanceState)
        // Leanplum actions stay queued while this activity exists; onDestroy resumes them.
        LeanplumActions.setQueuePaused(true)
        setContentView(R.layout.activity_splash)
        deeplinkManager =
            DeeplinkRouter(
                this,
                credentialsRepository,
                isDeeplinkAllowedDataSource,
                object : DeeplinkRouter.DeeplinkCallback {
                    // Only NOTIFICATIONS and DEFAULT open a settings screen; any other permission
                    // value is ignored.
                    override fun onPermissionRequested(permission: DeeplinkUtil.DeeplinkPermission) =
                        when (permission) {
                            DeeplinkUtil.DeeplinkPermission.NOTIFICATIONS -> this@SplashActivity.openNotificationSettings()
                            DeeplinkUtil.DeeplinkPermission.DEFAULT -> this@SplashActivity.openAppSettings()
                            else -> {}
                        }

                    override fun onNoCredentials() {
                        deeplinkFinished = true
                    }

                    override fun onProfileDeeplink(
                        deeplink: ProfileDeeplink,
                        fromRemoteNotification: Boolean
                    ) {
                        setProfileDeeplink(deeplink)
                        fromPush = fromRemoteNotification
                    }

                    override fun onHomeDeeplink(fromRemoteNotification: Boolean) {
                        fromPush = fromRemoteNotification
                    }

                    override fun onProposalDeeplink(
                        deeplink: ProposalDeeplink,
                        fromRemoteNotification: Boolean
                    ) {
                        setProposalDeeplink(deeplink)
                        fromPush = fromRemoteNotification
                    }

                    // Unlike the other callbacks, the push origin comes from the deeplink object
                    // itself rather than a separate argument.
                    override fun onAuthenticatedDeeplink(deeplink: AuthenticatedDeeplink) {
                        fromPush = deeplink.fromPush
                        setAuthenticatedDeeplink(deeplink)
                    }

                    // The web login intent is stored, not started; onResume starts it once and
                    // then clears it.
                    override fun onAuthIntent(intent: Intent) {
                        setUnauthenticatedIntent(
                            authDeeplinkIntentFactory.buildWebLoginIntent(
                                this@SplashActivity,
                                intent
                            )
                        )
                    }

                    override fun onRateRideDeeplink(fromRemoteNotification: Boolean) {
                        fromPush = fromRemoteNotification
                    }
                }
            )
        deeplinkManager.handleNewIntent(intent)
        runSplashRelatedTasksUseCase.initializeSplash(this)
        if (isInLogoutFlowRepository.isLogout()) {
            isLogout = true
        }

        observeSplashState(useNewSplash)
        // commitNow attaches the fragment synchronously, so its reference is stored before the
        // credentials check can emit a state.
        if (useNewSplash) {
            GetStartedFragment().also {
                supportFragmentManager.beginTransaction()
                    .replace(R.id.fragment_container, it)
                    .commitNow()
                getStartedFragment = it
            }
        } else {
            SplashFragment().also {
                // This copies the current reference; a profile deeplink set later through the
                // router is not pushed to the fragment.
                it.profileDeeplink = profileDeeplink
                supportFragmentManager.beginTransaction()
                    .replace(R.id.fragment_container, it)
                    .commitNow()
                splashFragment = it
            }
        }

        splashViewModel.checkCredentialsAndLoad()
    }

    override fun onDestroy() {
        // The Leanplum queue is resumed before super.onDestroy, which undoes the pause set in
        // onCreate.
        LeanplumActions.setQueuePaused(false)
        super.onDestroy()
    }

    /**
     * Delivered on the main thread; a null event is passed to the router unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNewDeeplink(mParticleDeeplink: MParticleDeeplink?) {
        deeplinkManager.handleMParticleDeeplink(mParticleDeeplink)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // The extra is removed after it triggers a reload, so the same intent object does not
        // reload again if it is read later; the router still handles the intent afterwards.
        if (intent.getBooleanExtra("call_get_city_param", false)) {
            logger.debug("onNewIntent call get city")
            intent.removeExtra("call_get_city_param")
            splashViewModel.loadSplashData()
        }
        deeplinkManager.handleNewIntent(intent)
    }

    override fun onResume() {
        super.onResume()
        // The field is cleared before the intent is started, so returning to this activity does
        // not launch the web login a second time.
        unauthenticatedCustomTargetIntent?.let {
            setUnauthenticatedIntent(null)
            startActivity(it)
        }
    }

    override fun onStart() {
        super.onStart()
        // Logged on every start, including returns from other screens, using the logout flag read
        // in onCreate.
        eventLogger.trackAnalyticsLog(analyticsLogFactory.createWelcomeScreenLog(isLogout))
    }
}
