/*
 * Picks the screen the splash should exit to and loads the data that screen needs, reporting each
 * step as SplashState values on a cold Flow. Without stored credentials, execute emits a not-ready
 * LoginScreen at once, checks connectivity, fetches location and city, then loads flexity reader
 * config, rider configuration and feature toggles on the caller's scope before optionally
 * initialising the Recaptcha client. With credentials it checks connectivity, fetches location and
 * city, and maps the logged-in data result to HomeScreen or LoginScreen. The last state a
 * collector receives is the destination to act on.
 */
package via.rider.features.splash.usecase

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow
import via.rider.ViaRiderApplication
import via.rider.features.authentication.AuthenticationBridge
import via.rider.features.flexity_reader.usecase.GetGrowthBookFeatureToggleUseCase
import via.rider.features.splash.SplashDestination
import via.rider.features.splash.SplashState
import via.rider.features.splash.exceptions.SplashConnectionException
import via.rider.features.splash.exceptions.SplashRecaptchaException
import via.rider.frontend.entity.location.toViaLatLng
import via.rider.frontend.error.AuthError
import via.rider.infra.logging.ViaLogger
import via.rider.infra.utils.ConnectivityUtils
import via.rider.repository.CredentialsRepository

class LoadSplashUseCase(
    private val application: ViaRiderApplication,
    private val credentialsRepository: CredentialsRepository,
    internal val loadAppDataContainer: SplashDependencies,
    private val loadLoggedInUserDataUseCase: LoadLoggedInUserDataUseCase,
    private val authenticationSecurityClient: AuthenticationBridge,
    private val getGrowthBookFeatureToggleUseCase: GetGrowthBookFeatureToggleUseCase,
) {
    val logger = ViaLogger.getLogger(LoadSplashUseCase::class.java)

    /**
     * Declared on FlowCollector only so it can be called inside the flow builder; the receiver is
     * unused and the check depends only on the application context.
     */
    private suspend fun FlowCollector<SplashState>.isConnected(): Boolean = ConnectivityUtils.isConnected(context = application)

    /**
     * Runs on both paths after the connectivity check. A missing current location still calls
     * getCity, with a null location, rather than skipping the city fetch.
     */
    private suspend fun fetchLocationAndCity() {
        val latLng =
            loadAppDataContainer.locationProvider
                .getCurrentLocation()
                ?.toViaLatLng()
        logger.info("Fetching city data")
        loadAppDataContainer.getCity.execute(location = latLng)
    }

    /**
     * The async blocks run on the scope passed in, not on the flow's own coroutine. The returned
     * DefaultSubServiceFlow is ignored by execute; only whether this call throws matters to it.
     */
    private suspend fun getLoggedOutUserSplashData(scope: CoroutineScope): SubServiceFlowBase {
        val flexityReaderConfig =
            scope.async(Dispatchers.IO) {
                loadAppDataContainer.getFlexityReaderConfig.execute()
            }
        val loadRiderConfig =
            scope.async(Dispatchers.IO) {
                logger.info("Fetching rider configuration")
                loadAppDataContainer.getRiderConfiguration.ensureRiderConfiguration()
            }

        // Feature toggles are fetched only once the rider configuration is in place
        loadRiderConfig.await()
        // This async starts only after loadRiderConfig has completed, so the toggle fetch always
        // runs after the rider configuration step, while the flexity reader config may still be
        // loading.
        val featureTogglesDeffered =
            scope.async(Dispatchers.IO, block = LoadSplashUseCaseGetLoggedOutUserSplashDataFeatureTogglesDeferredClosure(this))

        logger.info("Fetching feature toggles and flexity config")
        // Waits for both results; if either fails, awaitAll rethrows that failure, and execute
        // catches it as a general Exception and stops on a not-ready LoginScreen.
        awaitAll(featureTogglesDeffered, flexityReaderConfig)

        // Runs only after the toggles have loaded. Any initialisation failure is wrapped in
        // SplashRecaptchaException so execute can tell it apart from data-loading errors.
        if (getGrowthBookFeatureToggleUseCase.isRecaptchaEnabled()) {
            logger.info("Initialising Recaptcha client")
            try {
                authenticationSecurityClient.initialize()
            } catch (e: Exception) {
                throw SplashRecaptchaException("Error initialising Recaptcha client", e)
            }
            logger.info("Recaptcha client initialised")
        } else {
            logger.info("Recaptcha client not initialised")
        }
        return DefaultSubServiceFlow()
    }

    fun execute(coroutineScope: CoroutineScope): Flow<SplashState> =
        flow {
            logger.info("Fetching location data")

            // The presence of credentials alone picks the path; their contents are not read here.
            val credentials = credentialsRepository.getCredentials()

            // Logged-out path emits LoginScreen(isDataReady = false) before any check, so
            // collectors always see a login destination first; every later emit on this path is
            // another LoginScreen that supersedes it.
            if (!credentials.isPresent) {
                logger.info("Fetching data for logged out user")
                emit(
                    SplashState.SplashStateComplete(exitPoint = SplashDestination.LoginScreen(isDataReady = false)),
                )
                // When offline, the second LoginScreen adds a connection exception and the flow
                // stops before any location or data fetch.
                if (!isConnected()) {
                    emit(
                        SplashState.SplashStateComplete(
                            exitPoint =
                                SplashDestination.LoginScreen(
                                    isDataReady = false,
                                    exception = SplashConnectionException("No internet connection"),
                                ),
                        ),
                    )
                    return@flow
                } else {
                    fetchLocationAndCity()
                }
                try {
                    getLoggedOutUserSplashData(scope = coroutineScope)
                } catch (e: SplashRecaptchaException) {
                    logger.warning("Failed to get recaptcha token", e)
                } catch (e: Exception) {
                    logger.warning("Error fetching data for logged out user", e)
                    emit(
                        SplashState.SplashStateComplete(
                            exitPoint =
                                SplashDestination.LoginScreen(
                                    isDataReady = false,
                                    exception = e,
                                ),
                        ),
                    )
                    return@flow
                }

                logger.info("Logged out user data fetched")
                emit(
                    SplashState.SplashStateComplete(
                        exitPoint =
                            SplashDestination.LoginScreen(
                                isDataReady = true,
                            ),
                    ),
                )
                return@flow
            }

            // Only AuthError is caught on this path; any other exception from the connectivity
            // check, location fetch or data load propagates to the collector.
            try {
                logger.info("User is logged in, fetching data")
                // A logged-in user who is offline goes to HomeScreen with a connection exception,
                // not back to login.
                if (!isConnected()) {
                    emit(
                        SplashState.SplashStateComplete(
                            exitPoint =
                                SplashDestination.HomeScreen(
                                    exception = SplashConnectionException("No internet connection"),
                                ),
                        ),
                    )
                    return@flow
                } else {
                    fetchLocationAndCity()
                }
                val loggedInUserData = loadLoggedInUserDataUseCase.execute(force = false)

                // FailedSplashDataResult sends the user to a not-ready LoginScreen with no
                // exception attached. DefaultSubServiceFlow passes its subServiceFlowType on to
                // HomeScreen.
                when (loggedInUserData) {
                    FailedSplashDataResult -> {
                        emit(
                            SplashState.SplashStateComplete(
                                exitPoint =
                                    SplashDestination.LoginScreen(
                                        isDataReady = false,
                                    ),
                            ),
                        )
                        return@flow
                    }
                    is DefaultSubServiceFlow ->
                        emit(
                            SplashState.SplashStateComplete(
                                exitPoint =
                                    SplashDestination.HomeScreen(
                                        subServiceFlowType = loggedInUserData.subServiceFlowType,
                                    ),
                            ),
                        )
                }
            } catch (e: AuthError) {
                // An authentication error sends the user to login with isDataReady = true and the
                // error attached, unlike other login exits on this path.
                emit(
                    SplashState.SplashStateComplete(
                        exitPoint =
                            SplashDestination.LoginScreen(
                                isDataReady = true,
                                exception = e,
                            ),
                    ),
                )
            }
        }
}
