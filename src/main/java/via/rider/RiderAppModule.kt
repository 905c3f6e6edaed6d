/*
 * Builds or fetches the app's shared objects (repositories, caches, use cases, managers, system
 * services and plain strings), each from a method whose parameters are the collaborators it needs.
 * The class holds no fields: a method either constructs a new object or returns one obtained
 * elsewhere (the application object, a getInstance() accessor, a container, a system service or
 * its own argument under an interface type). Whether two consumers share state therefore depends
 * on which kind of method feeds them. Because inputs arrive as parameters, the caller must build
 * them in dependency order, for example SharedPreferences and Gson before CityCache, CityCache
 * before CityManager, and CityManager with CredentialsRepository and DeviceInfo before the
 * network-backed repositories. Several methods return the same type (SharedPreferences, String),
 * so the caller decides which instance goes where.
 */
package via.rider

import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.content.SharedPreferences
import android.content.res.Resources
import android.net.ConnectivityManager
import android.os.Build

import androidx.core.app.NotificationManagerCompat
import androidx.work.WorkManager

import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.module.SimpleModule
import com.fasterxml.jackson.module.kotlin.registerKotlinModule
import com.google.gson.Gson

import com.pelvevan.design_system.ColorPalette
import com.pelvevan.design_system.DesignSystemModule

import okhttp3.OkHttp

import ridewithvia.mts.maricopamet.R

import via.rider.account.data_manager.AccountDataSource
import via.rider.activities.searchingfordriver.usecase.RideInfoSaver
import via.rider.activities.support.use_case.GetClientSupportUrlUseCase
import via.rider.analytics.AnalyticsLogFactory
import via.rider.analytics.BookingAnalyticsManager
import via.rider.analytics.ConsentFilteredAnalyticsTracker
import via.rider.analytics.SingleRiderAnalyticsLogManager
import via.rider.analytics.usecase.UpdateMParticleUserAttributesUseCase
import via.rider.background.manager.AppForegroundTracker
import via.rider.common.PersonNameFormatter
import via.rider.common.monitoring.SentryConfigurator
import via.rider.common.monitoring.SentryUserReporter
import via.rider.common.sharedpreferences.EncryptedPreferencesFactory
import via.rider.components.details.TravelReasonRepository2
import via.rider.eventbus.EventPublisher
import via.rider.features.analytics.SessionTracker
import via.rider.features.authentication.AuthenticationBridge
import via.rider.features.authentication.login.LoginVerifier
import via.rider.features.cancellation.use_case.CancelReasonsEnabledUseCase
import via.rider.features.city.CachedCityManager
import via.rider.features.city.CityManager
import via.rider.features.common.repository.CityLocationRepository
import via.rider.features.common.repository.CityLocationRepositoryImpl
import via.rider.features.common.repository.FeatureTogglesRepository
import via.rider.features.common.repository.RiderConfigRepository
import via.rider.features.debug.settings.repository.DevSettingsRepository
import via.rider.features.flexity_reader.FlexityReaderConfigRepository
import via.rider.features.flexity_reader.networking.FlexityReaderApi
import via.rider.features.flexity_reader.usecase.GetProposalOptionUseCase
import via.rider.features.heartbeat.FastHeartbeatUntilRideStatusChangeUseCase
import via.rider.features.heartbeat.HeartBeatManager
import via.rider.features.heartbeat.HeartBeatManagerImpl
import via.rider.features.heartbeat.HeartBeatSender
import via.rider.features.heartbeat.HeartbeatRepository
import via.rider.features.heartbeat.mapper.HeartbeatInfoMapper
import via.rider.features.heartbeat.network.HeartBeatApi
import via.rider.features.history.GetHistoryEventLogoInfoUseCase
import via.rider.features.home_search_screen.repo.AddressOfLocationFetcher
import via.rider.features.home_search_screen.usecase.ObserveManualSelectionAddressNeededUseCase
import via.rider.features.live_activity.usecase.LiveActivityAvailability
import via.rider.features.msp.usecase.LoadManualSelectionPolygonListStateUseCase
import via.rider.features.navigation_drawer.NavDrawerManager
import via.rider.features.notifications.NotificationsManager
import via.rider.features.notifications.NotificationsManagerBasic
import via.rider.features.notifications.NotificationsManagerImpl
import via.rider.features.passengers_and_luggage.PassengerAndLuggageSelectionDelegate
import via.rider.features.passengers_and_luggage.PassengerAndLuggageSelectionDelegateImpl
import via.rider.features.passengers_and_luggage.network.PassengersAndLuggageApi
import via.rider.features.passengers_and_luggage.usecase.DefaultPassengersAndLuggageUseCase
import via.rider.features.passengers_and_luggage.usecase.GetPassengersAndLuggageUseCase
import via.rider.features.payments.usecase.StripeConfigInitializer
import via.rider.features.recaptcha.RecaptchaAuthenticationSecurityClient
import via.rider.features.service_area.repo.manual_selection.ManualSelectionRepositoryProvider
import via.rider.features.service_area.repo.manual_selection.ManualSelectionWhitelistsRepository
import via.rider.features.splash.usecase.cache.CityCache
import via.rider.features.splash.usecase.cache.FeatureTogglesCache
import via.rider.features.splash.usecase.cache.RiderConfigurationCache
import via.rider.features.web_verification.repository.WebVerificationLoader
import via.rider.features.web_verification.repository.WebVerificationRepositoryFactory
import via.rider.features.zoom_button.MarkerSizeCalculator
import via.rider.frontend.interceptors.HeadersInterceptorAnalyticsHandler
import via.rider.frontend.network.NetworkDependencies
import via.rider.infra.exception.ExceptionHandlerWrapper
import via.rider.managers.AppSettings
import via.rider.managers.PlusOneManager
import via.rider.managers.SeasonalThemeManager
import via.rider.repository.ABTestingRepository
import via.rider.repository.AddressHistoryRepository
import via.rider.repository.AnalyticsRepository
import via.rider.repository.AuthErrorRepository
import via.rider.repository.CredentialsRepository
import via.rider.repository.IsInLogoutFlowRepository
import via.rider.repository.LocalFeatureToggleRepository
import via.rider.repository.LocalRiderConfigurationRepository
import via.rider.repository.LoginEmailRepository
import via.rider.repository.NewViaPassRepository
import via.rider.repository.NotesRepository
import via.rider.repository.PlusOneTypeRepository
import via.rider.repository.PrescheduleRepository
import via.rider.repository.PreschedulingTimeslotsRepository
import via.rider.repository.ProposalsRepository
import via.rider.repository.RideDetailsRepository
import via.rider.repository.RideInfoRepository
import via.rider.repository.RideProposalRepository
import via.rider.repository.RideRepository
import via.rider.repository.RideScheduleRepository
import via.rider.repository.ShareConfigurationRepository
import via.rider.repository.TravelReasonRepository
import via.rider.repository.UserPhotoRepository
import via.rider.repository.repository.RepositoriesContainer
import via.rider.services.MessagingService
import via.rider.services.fcm.FcmTokenServerCache
import via.rider.services.fcm.FcmTokenSyncUseCase
import via.rider.statemachine.TripStateMachine
import via.rider.util.DeviceInfo
import via.rider.util.LocationProvider
import via.rider.util.ViaLocationProvider2
import via.rider.util.leanplum.LeanplumVariablesWorker
import via.rider.viewmodel.mapactivity.LocationSelectionSource
import via.rider.viewmodel.mapactivity.UserLocationSelectionManager

/**
 * The suppression silences a function-count static-analysis rule; the class is intentionally a
 * flat list of small provider methods.
 */
@Suppress("TooManyFunctions")
class RiderAppModule {

    /**
     * The cast requires the application context. Passing an Activity or any other Context throws
     * ClassCastException. The publisher is a property of the single application object, so every
     * consumer receives the same instance.
     */
    fun provideEventBus(appContext: Context): EventPublisher =
        (appContext as ViaRiderApplication).eventBus

    fun provideSettingsManager(context: Context): AppSettings =
        AppSettings.getInstance(context)

    fun provideExceptionHandlerWrapper(): ExceptionHandlerWrapper =
        ExceptionHandlerWrapper.getInstance()

    fun provideShareConfigurationRepository(appContext: Context): ShareConfigurationRepository =
        ShareConfigurationRepository(appContext)

    /**
     * The HeartBeatManager argument is whatever the caller binds for that type; in this class only
     * provideHeartbeatInfoRepository supplies one, by upcasting a HeartbeatRepository.
     */
    fun provideFastHeartbeatUntilRideStatusChangeUseCase(heartbeatInfoRepository: HeartBeatManager): FastHeartbeatUntilRideStatusChangeUseCase {
        return FastHeartbeatUntilRideStatusChangeUseCase(heartbeatInfoRepository)
    }

    /**
     * A new tracker is created on each call, so any sharing depends on the caller reusing the
     * result.
     */
    fun provideAnalyticsTracker(): SingleRiderAnalyticsLogManager = SingleRiderAnalyticsLogManager()

    /**
     * Depends on the cache from provideFeatureTogglesCache, so that cache must be built first.
     */
    fun provideLocalFeatureToggleRepository(featureTogglesCache: FeatureTogglesCache): LocalFeatureToggleRepository =
        LocalFeatureToggleRepository(featureTogglesCache)

    /**
     * Unencrypted preferences. On Android, getSharedPreferences returns the same object for the
     * same name within a process, so repeated calls do not open separate copies. MODE_PRIVATE
     * limits the file to this app's UID.
     */
    fun provideSplashSharedPreferences(
        context: Context,
    ): SharedPreferences = context.getSharedPreferences(
        "VIA_SPLASH_SHARED_PREFS",
        Context.MODE_PRIVATE,
    )

    /**
     * The cache reads and writes through whichever SharedPreferences the caller passes. Four
     * methods here return that type: plain splash, encrypted splash, flexity reader and FCM token.
     * Binding the wrong one makes the cache look empty without any error.
     */
    fun provideFeatureTogglesCache(
        sharedPreferences: SharedPreferences,
        gson: Gson,
    ): FeatureTogglesCache = FeatureTogglesCache(sharedPreferences, gson)

    fun provideTripStateMachine(): TripStateMachine = TripStateMachine.instance

    /**
     * Takes the Jackson mapper from provideObjectMapper rather than Gson, so config parsing here
     * follows Jackson's rules, not Gson's.
     */
    fun provideFlexityReaderConfigRepository(
        sharedPreferences: SharedPreferences,
        jacksonMapper: ObjectMapper,
        flexityReaderApi: FlexityReaderApi,
    ): FlexityReaderConfigRepository =
        FlexityReaderConfigRepository(sharedPreferences, jacksonMapper, flexityReaderApi)

    fun provideTravelReasonRepository(context: Context): TravelReasonRepository {
        return TravelReasonRepository.getInstance(context)
    }

    /**
     * The file name is passed to the encrypted factory built by
     * provideEncryptedSharedPrefsFactory. Changing the name points the repository at a different,
     * empty file.
     */
    fun provideFlexityReaderSharedPreferences(encryptedSharedPrefsFactory: EncryptedPreferencesFactory): SharedPreferences {
        return encryptedSharedPrefsFactory.getEncryptedPreferences("via.rider.repository.RIDER_FLEXITY_READER_CONFIGURATION_PREFS")
    }

    fun provideUserPhotoRepository(appContext: Context): UserPhotoRepository {
        return UserPhotoRepository(appContext)
    }

    fun provideBackgroundManager(): AppForegroundTracker = AppForegroundTracker()

    /**
     * Exposes the accessor's object through the ViaLocationProvider2 interface.
     * provideHeartbeatSender consumes it under that type.
     */
    fun provideLocationProvider(): ViaLocationProvider2 = LocationProvider.getInstance()

    /**
     * registerKotlinModule lets Jackson construct Kotlin classes through their primary
     * constructors, honouring default and nullable parameters. Each call builds a separate mapper.
     */
    fun provideObjectMapper(): ObjectMapper = ObjectMapper().registerKotlinModule().registerModule(SimpleModule())

    /**
     * A plain cast: if the Application is not a ViaRiderApplication it throws ClassCastException
     * instead of returning null.
     */
    fun provideViaRiderApplication(application: Application): ViaRiderApplication =
        application as ViaRiderApplication

    /**
     * Returns the Impl under the CityLocationRepository interface. The same credentials, city
     * manager and device info triple also feeds several other network-backed repositories below.
     */
    fun provideCommonRepository(
        credentialsRepository: CredentialsRepository,
        cityManager: CityManager,
        clientUtil: DeviceInfo,
    ): CityLocationRepository = CityLocationRepositoryImpl(credentialsRepository, cityManager, clientUtil)

    /**
     * Colors are resolved from the given context at call time.
     */
    fun provideDesignSystem(appContext: Context): ColorPalette =
        DesignSystemModule.getInstance().getColors(appContext)

    fun provideGetDefaultPassengersAndLuggageUseCase(
        context: Context,
        featureToggleRepository: LocalFeatureToggleRepository,
    ): DefaultPassengersAndLuggageUseCase =
        DefaultPassengersAndLuggageUseCase(context, featureToggleRepository)

    /**
     * The factory picks the concrete loader from the context; callers only see the
     * WebVerificationLoader interface.
     */
    fun provideWebVerificationRepository(
        appContext: Context,
    ): WebVerificationLoader {
        return WebVerificationRepositoryFactory.create(appContext)
    }

    fun provideGetHistoryEventLogoInfoUseCase(getProposalOptionUseCase: GetProposalOptionUseCase): GetHistoryEventLogoInfoUseCase {
        return GetHistoryEventLogoInfoUseCase(getProposalOptionUseCase)
    }

    /**
     * Returns the process-wide WorkManager. FcmTokenSyncUseCase receives it through
     * provideFcmTokenSyncWorker.
     */
    fun provideWorkManager(
        context: Context,
    ): WorkManager = WorkManager.getInstance(context)

    /**
     * The Resources argument is whatever the caller binds for that type. In this class only
     * provideLokaliseResources returns Resources, so the formatter reads strings from that object
     * unless another binding exists.
     */
    fun provideViaRiderResources(
        viaRiderResources: Resources,
        localRiderConfigurationRepository: LocalRiderConfigurationRepository,
    ): PersonNameFormatter {
        return PersonNameFormatter(viaRiderResources, localRiderConfigurationRepository)
    }

    /**
     * A new provider instance per call, typed as the nested interface that BookingAnalyticsManager
     * expects.
     */
    fun provideBookingAnalyticsListener(): BookingAnalyticsManager.MParticleProvider {
        return MParticleAnalyticsProvider()
    }

    fun provideGetPassengersAndLuggageUseCase(
        featureToggleRepository: LocalFeatureToggleRepository,
        getDefaultPassengersAndLuggageUseCase: DefaultPassengersAndLuggageUseCase,
        heartbeatInfoRepository: HeartBeatManager,
        passengersAndLuggageApi: PassengersAndLuggageApi,
    ): GetPassengersAndLuggageUseCase {
        // Arguments are passed in declaration order. The HeartBeatManager parameter is the same
        // object provideHeartbeatInfoRepository exposes, so the use case sees the heartbeat data
        // the sender updates, provided the caller shares that instance.
        return GetPassengersAndLuggageUseCase(
            featureToggleRepository,
            getDefaultPassengersAndLuggageUseCase,
            heartbeatInfoRepository,
            passengersAndLuggageApi,
        )
    }

    fun provideFcmTokenSavedOnServerCache(
        sharedPreferences: SharedPreferences,
        gson: Gson,
    ): FcmTokenServerCache {
        // Like the other caches, the result depends entirely on which SharedPreferences binding
        // the caller supplies.
        return FcmTokenServerCache(sharedPreferences, gson)
    }

    fun provideGetClientSupportUrlUseCase(
        flexityReaderConfigRepository: FlexityReaderConfigRepository,
        accountManager: AccountDataSource,
        credentialsRepository: CredentialsRepository,
    ): GetClientSupportUrlUseCase {
        return GetClientSupportUrlUseCase(flexityReaderConfigRepository, accountManager, credentialsRepository)
    }

    fun provideFcmTokenSharedPreferences(encryptedSharedPrefsFactory: EncryptedPreferencesFactory): SharedPreferences {
        // An encrypted file, separate from the plain splash preferences; the name is the only
        // thing that selects it.
        return encryptedSharedPrefsFactory.getEncryptedPreferences("GET_IS_FCM_TOKEN_SAVED_IN_SERVER_SHARED_PREFS_NAME")
    }

    fun provideHomeSearchRepository(
        credentialsRepository: CredentialsRepository,
        cityManager: CityManager,
        clientUtil: DeviceInfo,
    ): AddressOfLocationFetcher =
        AddressOfLocationFetcher(credentialsRepository, cityManager, clientUtil)

    /**
     * The parameters are listed with WorkManager before the cache, but the constructor expects the
     * cache before WorkManager, so the call reorders them. The types differ, so a wrong order
     * would fail to compile rather than swap values.
     */
    fun provideFcmTokenSyncWorker(
        credentialsRepository: CredentialsRepository,
        workManager: WorkManager,
        isFcmTokenSavedOnServerCache: FcmTokenServerCache,
        isLiveActivityFTEnabledUseCase: LiveActivityAvailability,
    ): FcmTokenSyncUseCase {
        return FcmTokenSyncUseCase(credentialsRepository, isFcmTokenSavedOnServerCache, workManager, isLiveActivityFTEnabledUseCase)
    }

    /**
     * Default Gson with no adapters. Each call makes a new instance, and all preference-backed
     * caches here serialize through the Gson they are given.
     */
    fun provideGson(): Gson = Gson()

    fun provideServiceStarter(): MessagingService = MessagingService()

    /**
     * Returns HeartBeatManagerImpl under the HeartBeatSender interface. It receives both the
     * HeartBeatManager (the upcast HeartbeatRepository) and the mapper and API. Responses mapped
     * by the sender therefore land in the same repository that other heartbeat consumers read, if
     * the caller passes one shared HeartbeatRepository.
     */
    fun provideHeartbeatSender(
        accountManager: AccountDataSource,
        heartbeatInfoRepository: HeartBeatManager,
        backgroundManager: AppForegroundTracker,
        locationProvider: ViaLocationProvider2,
        heartbeatResponseMapper: HeartbeatInfoMapper,
        heartBeatApi: HeartBeatApi,
    ): HeartBeatSender = HeartBeatManagerImpl(
        accountManager,
        heartbeatInfoRepository,
        backgroundManager,
        locationProvider,
        heartbeatResponseMapper,
        heartBeatApi,
    )

    fun provideSetSentryUserUseCase(): SentryUserReporter = SentryUserReporter()

    /**
     * No new object: the argument is returned as a HeartBeatManager. Consumers of either type see
     * one state only when the caller passes the instance from provideHeartbeatInfoProvider each
     * time.
     */
    fun provideHeartbeatInfoRepository(repo: HeartbeatRepository): HeartBeatManager = repo

    /**
     * The return type is inferred from the expression body, so the binding type is
     * StripeConfigInitializer itself, not an interface.
     */
    fun providePaymentsUseCase(
        context: Context,
        localRiderConfigurationRepository: LocalRiderConfigurationRepository,
    ) = StripeConfigInitializer(context, localRiderConfigurationRepository)

    fun provideCancellationUseCase(localRiderConfigurationRepository: LocalRiderConfigurationRepository): CancelReasonsEnabledUseCase {
        return CancelReasonsEnabledUseCase(localRiderConfigurationRepository)
    }

    fun provideLeanplumVariablesWorker(): LeanplumVariablesWorker = LeanplumVariablesWorker.getInstance()

    /**
     * The parameter order (credentials, city, device) differs from the constructor's (credentials,
     * device, city). The call lines them up by type, and the compiler rejects a mismatched order.
     */
    fun provideLegacyNetworkingDI(
        credentialsRepository: CredentialsRepository,
        cityRepository: CityManager,
        clientUtil: DeviceInfo,
    ): NetworkDependencies = NetworkDependencies(credentialsRepository, clientUtil, cityRepository)

    /**
     * Receives the NetworkDependencies from provideLegacyNetworkingDI and the whitelist repository
     * from provideManualSelectionOptionsRepository, so both must exist first.
     */
    fun provideLoadManualSelectionPolygonListStateUseCase(
        application: ViaRiderApplication,
        observeManualSelectionAddressNeededUseCase: ObserveManualSelectionAddressNeededUseCase,
        manualSelectionOptionsRepository: ManualSelectionWhitelistsRepository,
        legacyNetworkingDI: NetworkDependencies,
    ): LoadManualSelectionPolygonListStateUseCase {
        return LoadManualSelectionPolygonListStateUseCase(
            application,
            observeManualSelectionAddressNeededUseCase,
            manualSelectionOptionsRepository,
            legacyNetworkingDI,
        )
    }

    fun provideLoginEmailRepository(appContext: Context): LoginEmailRepository {
        return LoginEmailRepository(appContext)
    }

    fun provideLoginUseCase(
        credentialsRepository: CredentialsRepository,
        cityManager: CityManager,
        clientUtil: DeviceInfo,
        localRiderConfigurationRepository: LocalRiderConfigurationRepository,
    ): LoginVerifier {
        // Also needs the local rider configuration, so provideLocalRiderConfigurationRepository
        // must run before login verification can be built.
        return LoginVerifier(credentialsRepository, cityManager, clientUtil, localRiderConfigurationRepository)
    }

    /**
     * Built from the Application, not an arbitrary Context. The flexity reader, FCM token and
     * encrypted splash preferences all come from this factory.
     */
    fun provideEncryptedSharedPrefsFactory(application: Application): EncryptedPreferencesFactory =
        EncryptedPreferencesFactory(application)

    fun provideIsInLogoutFlowRepository(appContext: Context): IsInLogoutFlowRepository {
        return IsInLogoutFlowRepository.getInstance(appContext)
    }

    /**
     * The constructor order here is device, credentials, city, unlike most repositories in this
     * class.
     */
    fun provideComponentDetails(
        clientUtil: DeviceInfo,
        credentialsRepository: CredentialsRepository,
        cityManager: CityManager,
    ): TravelReasonRepository2 =
        TravelReasonRepository2(clientUtil, credentialsRepository, cityManager)

    fun provideManualSelectionOptionsRepository(application: Application): ManualSelectionWhitelistsRepository {
        // The provider builds the whitelist repository from the application context.
        return ManualSelectionRepositoryProvider.create(
            application,
        )
    }

    /**
     * Returns its argument under the LocationSelectionSource interface. Readers of that interface
     * share state with holders of UserLocationSelectionManager only if the caller passes the
     * instance from provideMapActivityRepositoryImpl.
     */
    fun provideMapActivityRepository(repo: UserLocationSelectionManager): LocationSelectionSource = repo

    fun provideZoomButtonHelper(context: Context): MarkerSizeCalculator = MarkerSizeCalculator(context)

    /**
     * A new manager on every call. Without caller-side reuse, each consumer would get its own
     * selection state.
     */
    fun provideMapActivityRepositoryImpl(): UserLocationSelectionManager = UserLocationSelectionManager()

    fun provideNavDrawerManager(): NavDrawerManager = NavDrawerManager()

    fun provideHeadersInterceptorAnalyticsHandler(): HeadersInterceptorAnalyticsHandler = HeadersInterceptorAnalyticsHandler()

    fun provideNewViaPassRepository(
        appContext: Context,
    ): NewViaPassRepository {
        return NewViaPassRepository(appContext)
    }

    /**
     * Combines the settings from provideSettingsManager and the user reporter from
     * provideSetSentryUserUseCase, so those and the credentials must be built first.
     */
    fun provideSentryMonitor(
        application: Application,
        credentialsRepository: CredentialsRepository,
        settingsManager: AppSettings,
        setSentryUserUseCase: SentryUserReporter,
    ): SentryConfigurator {
        return SentryConfigurator(
            application,
            credentialsRepository,
            settingsManager,
            setSentryUserUseCase,
        )
    }

    fun provideNotesRepository(): NotesRepository = NotesRepository()

    fun provideABTestingRepository(
        appContext: Context,
    ): ABTestingRepository {
        return ABTestingRepository(appContext)
    }

    /**
     * Chosen per call from the running OS: SDK_INT 33 (TIRAMISU) or higher, e.g. 34, gets
     * NotificationsManagerImpl; lower, e.g. 31, gets NotificationsManagerBasic. Both wrap the same
     * NotificationManagerCompat for the context.
     */
    fun provideNotificationsManager(context: Context): NotificationsManager {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            NotificationsManagerImpl.newInstance(NotificationManagerCompat.from(context))
        } else {
            NotificationsManagerBasic.newInstance(NotificationManagerCompat.from(context))
        }
    }

    fun provideAddressHistoryRepository(
        appContext: Context,
    ): AddressHistoryRepository {
        return AddressHistoryRepository(appContext)
    }

    /**
     * getSystemService(Class) can return null. In that case error() throws IllegalStateException
     * naming the class, instead of handing consumers a null.
     */
    fun provideNotificationManager(context: Context): NotificationManager {
        return context.getSystemService(NotificationManager::class.java)
            ?: error("${NotificationManager::class.java} not found!")
    }

    fun provideAnalyticsRepository(context: Context): AnalyticsRepository =
        AnalyticsRepository(context)

    /**
     * The version constant of the OkHttp library bundled in the build, not a runtime lookup.
     */
    fun provideOkHttpVersion(): String {
        return OkHttp.VERSION
    }

    fun provideSdkVersion(): String {
        // For example, a device on API 34 yields "34". This is one of several String providers, so
        // the caller must keep them apart.
        return Build.VERSION.SDK_INT.toString()
    }

    fun providePlusOneTypeRepository(
        context: Context,
    ): PlusOneTypeRepository {
        return PlusOneTypeRepository(context)
    }

    /**
     * labelRes is 0 when the manifest label is a literal string, which is then read from
     * nonLocalizedLabel. Otherwise the label is loaded as a localized string resource through the
     * context.
     */
    fun provideAppName(appContext: Context): String =
        with(appContext.applicationInfo) {
            if (labelRes == 0) nonLocalizedLabel.toString() else appContext.getString(labelRes)
        }

    fun providePrescheduleRepository(
        credentialsRepository: CredentialsRepository,
        cityManager: CityManager,
        clientUtil: DeviceInfo,
    ): PrescheduleRepository =
        PrescheduleRepository(credentialsRepository, cityManager, clientUtil)

    fun provideVersionName(context: Context): String =
        DeviceInfo.getAppVersionName(context)

    fun providePreschedulingTimeslotsRepository(): PreschedulingTimeslotsRepository =
        PreschedulingTimeslotsRepository.getInstance()

    fun provideAuthErrorRepository(): AuthErrorRepository {
        return AuthErrorRepository()
    }

    /**
     * Taken from the shared RepositoriesContainer, so all consumers use the container's proposals
     * repository.
     */
    fun provideProposalsRepository(): ProposalsRepository = RepositoriesContainer.getInstance().getProposalsRepository()

    fun provideRecaptchaSecurityClient(
        context: Context,
        recaptchaKey: String,
    ): AuthenticationBridge {
        // The cast requires an Application context, otherwise ClassCastException. The key is a
        // plain String, so the caller must bind the one from provideRecaptchaKey and not another
        // String provider.
        return RecaptchaAuthenticationSecurityClient(context as Application, recaptchaKey)
    }

    fun provideRecaptchaKey(
        appContext: Context,
        devSettingsRepository: DevSettingsRepository,
    ): String =
        appContext.getString(R.string.string_recaptcha_key)

    fun providePassengerAndLuggageSelectionDelegate(
        localFeatureToggleRepository: LocalFeatureToggleRepository,
        getPassengersAndLuggageUseCase: GetPassengersAndLuggageUseCase,
        riderAnalyticsTracker: ConsentFilteredAnalyticsTracker,
        analyticsLogFactory: AnalyticsLogFactory,
    ): PassengerAndLuggageSelectionDelegate =
        PassengerAndLuggageSelectionDelegateImpl(
            localFeatureToggleRepository,
            getPassengersAndLuggageUseCase,
            riderAnalyticsTracker,
            analyticsLogFactory,
        )

    /**
     * Builds its own DeviceInfo from the context instead of taking the one from provideClientUtil,
     * so this repository does not share that instance.
     */
    fun provideCommonClientRepository(
        context: Context,
        cityManager: CityManager,
        credentialsRepository: CredentialsRepository,
    ): FeatureTogglesRepository = FeatureTogglesRepository(
        credentialsRepository,
        cityManager,
        DeviceInfo(context),
    )

    /**
     * Joins version name and code with a plus sign, e.g. name "5.2" and code 120 give "5.2+120".
     */
    fun provideVersionString(context: Context): String =
        "${DeviceInfo.getAppVersionName(context)}+${DeviceInfo.getAppVersionCode(context)}"

    /**
     * Same application cast as provideEventBus, with the same ClassCastException for a
     * non-application context.
     */
    fun provideLokaliseResources(appContext: Context): Resources =
        (appContext as ViaRiderApplication).lokaliseResources

    /**
     * Unlike the other preference-backed caches, this one also receives a Context.
     */
    fun provideCityDataCache(
        sharedPreferences: SharedPreferences,
        gson: Gson,
        context: Context,
    ): CityCache =
        CityCache(sharedPreferences, gson, context)

    fun provideRideDetailsRepository(
        appContext: Context,
    ): RideDetailsRepository = RideDetailsRepository(appContext)

    /**
     * Wraps the cache, so city data comes from whatever SharedPreferences backs CityCache. Most
     * network repositories below depend on this CityManager.
     */
    fun provideCityManager(
        cityDataCache: CityCache,
    ): CityManager =
        CachedCityManager(cityDataCache)

    fun provideRideInfoRepository(
        appContext: Context,
    ): RideInfoRepository = RideInfoRepository(appContext)

    /**
     * A new DeviceInfo per call. provideDeviceName reads its deviceModel.
     */
    fun provideClientUtil(
        appContext: Context,
    ): DeviceInfo = DeviceInfo(appContext)

    fun provideRideProposalRepository(
        appContext: Context,
    ): RideProposalRepository {
        return RideProposalRepository(appContext)
    }

    fun provideSessionManager(): PlusOneManager = PlusOneManager.getInstance()

    fun provideRideRepository(
        context: Context,
    ): RideRepository = RideRepository(context)

    fun provideRiderConfigRepository(
        credentialsRepository: CredentialsRepository,
        cityManager: CityManager,
        clientUtil: DeviceInfo,
    ): RiderConfigRepository =
        RiderConfigRepository(credentialsRepository, cityManager, clientUtil)

    fun provideRideScheduleRepository(): RideScheduleRepository = RideScheduleRepository.getInstance()

    /**
     * The result is cast without a null check. If the service were missing, the cast would throw
     * NullPointerException rather than the IllegalStateException used for NotificationManager.
     */
    fun provideConnectivityManager(appContext: Context): ConnectivityManager =
        appContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    fun provideFeatureAnalytics(): SessionTracker {
        return SessionTracker()
    }

    /**
     * Many providers here take CredentialsRepository, so this, with the mParticle attribute use
     * case it needs, must be built early.
     */
    fun provideCredentialsRepository(
        appContext: Context,
        updateMParticleUserAttributesUseCase: UpdateMParticleUserAttributesUseCase,
    ): CredentialsRepository {
        return CredentialsRepository(appContext, updateMParticleUserAttributesUseCase)
    }

    fun provideSplashCache(
        sharedPreferences: SharedPreferences,
        gson: Gson,
    ): RiderConfigurationCache =
        RiderConfigurationCache(sharedPreferences, gson)

    /**
     * A new repository per call. provideHeartbeatInfoRepository exposes it as HeartBeatManager,
     * and shared heartbeat state depends on the caller reusing one instance.
     */
    fun provideHeartbeatInfoProvider(): HeartbeatRepository {
        return HeartbeatRepository()
    }

    fun provideLocalRiderConfigurationRepository(
        application: Application,
    ): LocalRiderConfigurationRepository {
        return LocalRiderConfigurationRepository(application)
    }

    /**
     * Reads the model string from the given DeviceInfo.
     */
    fun provideDeviceName(clientUtil: DeviceInfo): String = clientUtil.deviceModel

    fun provideSearchingForDriverUseCase(rideInfoRepository: RideInfoRepository): RideInfoSaver {
        return RideInfoSaver(rideInfoRepository)
    }

    /**
     * Encrypted counterpart with its own file name, so it and the plain VIA_SPLASH_SHARED_PREFS
     * file exist side by side with separate contents.
     */
    fun provideEncryptedSplashSharedPreferences(
        encryptedSharedPrefsFactory: EncryptedPreferencesFactory,
    ): SharedPreferences {
        return encryptedSharedPrefsFactory.getEncryptedPreferences(
            "VIA_SPLASH_SHARED_PREFS_encrypted",
        )
    }

    /**
     * Delegates to the manager's getInstance accessor rather than constructing a new object.
     */
    fun provideSessionStore(): SeasonalThemeManager = SeasonalThemeManager.getInstance()
}
