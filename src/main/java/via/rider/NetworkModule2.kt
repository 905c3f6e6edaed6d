/*
 * Builds the HTTP stack behind the app's REST APIs: a Jackson ObjectMapper, an OkHttpClient with a
 * chain of interceptors, and a Retrofit instance that turns API interfaces into callable clients.
 * Dagger wires it from the bottom up. The interceptor providers feed provideOkHttpClient, which
 * feeds provideRetrofit together with the mapper and AppSettings, and each API provider then asks
 * for that Retrofit. The same mapper configuration is used for Retrofit bodies and for the WhoAmI
 * interceptor.
 */
package via.rider

import android.content.Context
import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.SerializationFeature
import com.fasterxml.jackson.databind.module.SimpleModule
import com.fasterxml.jackson.module.kotlin.KotlinModule
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import io.sentry.Sentry
import io.sentry.okhttp.SentryOkHttpEventListener
import io.sentry.okhttp.SentryOkHttpInterceptor
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.jackson.JacksonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import via.rider.features.authentication.AuthenticationBridge
import via.rider.features.city.CityManager
import via.rider.features.edit_ride_in_wfr.network.EditRideApi
import via.rider.features.flexity_reader.networking.FlexityReaderApi
import via.rider.features.heartbeat.network.HeartBeatApi
import via.rider.features.history.networking.RideHistoryApi
import via.rider.features.passengers_and_luggage.network.PassengersAndLuggageApi
import via.rider.features.tenant.TenantIdSource
import via.rider.frontend.deserializer.PaymentMethodTypeDeserializer
import via.rider.frontend.deserializer.RideSupplierDeserializer
import via.rider.frontend.entity.payment.PaymentMethodType
import via.rider.frontend.entity.ride.RideSupplier
import via.rider.frontend.entity.rider.ConstraintType
import via.rider.frontend.entity.rider.ConstraintTypeDeserializer
import via.rider.frontend.interceptors.HeadersInterceptor
import via.rider.frontend.interceptors.HeadersInterceptorAnalyticsHandler
import via.rider.frontend.interceptors.NewErrorInterceptor
import via.rider.frontend.interceptors.RiderLoggingInterceptorConfig
import via.rider.frontend.interceptors.SecurityHeadersInterceptor
import via.rider.frontend.interceptors.WhoAmIPostInterceptor
import via.rider.frontend.network.manager.UserAgentManager
import via.rider.account.data_manager.AccountDataSource
import via.rider.infra.InfraConsts
import via.rider.infra.frontend.LoggingInterceptorConfig
import via.rider.infra.frontend.OkHttpEventListener
import via.rider.infra.frontend.interceptors.CurlLoggerInterceptor
import via.rider.managers.AppSettings
import via.rider.repository.CredentialsRepository
import via.rider.repository.IsInLogoutFlowRepository
import via.rider.services.fcm.network.FcmTokenApi
import via.rider.util.DeviceInfo

@Module
@InstallIn(SingletonComponent::class)
class NetworkModule2 {
    @Provides
    fun provideObjectMapper(): ObjectMapper {
                // Sets up lenient JSON handling. Unknown properties are skipped and unknown enum
                // strings become null. Enums are read by toString() and written as their ordinal
                // index. A lone value is accepted where a collection is expected, so {"ids": 7}
                // fills a List<Int> field as [7]. Because output uses ordinals, reordering enum
                // constants changes what is sent. The KotlinModule, registered last, lets Jackson
                // build Kotlin classes through their constructors.
                return ObjectMapper()
            .enable(DeserializationFeature.READ_ENUMS_USING_TO_STRING)
            .enable(DeserializationFeature.ACCEPT_SINGLE_VALUE_AS_ARRAY)
            .enable(DeserializationFeature.READ_UNKNOWN_ENUM_VALUES_AS_NULL)
            .disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES)
            .enable(SerializationFeature.WRITE_ENUMS_USING_INDEX)
            .registerModule(SimpleModule().apply {
                // These three types are read through their own deserializers instead of Jackson's
                // default handling.
                addDeserializer(ConstraintType::class.java, ConstraintTypeDeserializer())
                addDeserializer(PaymentMethodType::class.java, PaymentMethodTypeDeserializer())
                addDeserializer(RideSupplier::class.java, RideSupplierDeserializer())
            })
            .registerModule(KotlinModule.Builder().build())
    }

    @Provides
    fun provideOkHttpClient(
        headersInterceptor: HeadersInterceptor,
        whoAmIPostInterceptor: WhoAmIPostInterceptor,
        securityHeadersInterceptor: SecurityHeadersInterceptor,
        newErrorInterceptor: NewErrorInterceptor,
    ): OkHttpClient {
        // Supplies the values to mask and the URL to leave unformatted for the curl logger below.
        val loggingConfig: LoggingInterceptorConfig = RiderLoggingInterceptorConfig()
        // Application interceptors run in the order they are added: the first sees the request
        // first and the response last. So newErrorInterceptor wraps everything, and Sentry sees
        // the request before any app headers are attached. The curl logger, added last, prints the
        // request with all headers set by the three interceptors before it.
        return OkHttpClient.Builder().apply {
            addInterceptor(newErrorInterceptor)
            addInterceptor(
                SentryOkHttpInterceptor(
                    Sentry.getCurrentHub(),
                    null,
                    false,
                    listOf(),
                    listOf()
                )
            )
            addInterceptor(headersInterceptor)
            addInterceptor(whoAmIPostInterceptor)
            addInterceptor(securityHeadersInterceptor)
            addInterceptor(CurlLoggerInterceptor(loggingConfig.valuesToHide, loggingConfig.urlToNotBeautify))
            eventListener(SentryOkHttpEventListener())
            eventListener(OkHttpEventListener())
            // Connect, read and write share one timeout value, given in milliseconds.
            connectTimeout(InfraConsts.DEFAULT_TIMEOUT_IN_MILLIS, TimeUnit.MILLISECONDS)
            readTimeout(InfraConsts.DEFAULT_TIMEOUT_IN_MILLIS, TimeUnit.MILLISECONDS)
            writeTimeout(InfraConsts.DEFAULT_TIMEOUT_IN_MILLIS, TimeUnit.MILLISECONDS)
        }.build()
    }

    @Provides
    fun provideSecurityHeadersInterceptor(authenticationSecurityClient: AuthenticationBridge): SecurityHeadersInterceptor {
        return SecurityHeadersInterceptor(authenticationSecurityClient)
    }

    @Provides
    fun provideHeadersInterceptor(
        @ApplicationContext appContext: Context,
        cityManager: CityManager,
        tenantManager: TenantIdSource,
        credentialsRepository: CredentialsRepository,
        userAgentManager: UserAgentManager,
        headersInterceptorAnalyticsHandler: HeadersInterceptorAnalyticsHandler,
        authenticationSecurityClient: AuthenticationBridge,
    ): HeadersInterceptor {
        return HeadersInterceptor(
            appContext,
            cityManager,
            tenantManager,
            credentialsRepository,
            userAgentManager,
            headersInterceptorAnalyticsHandler,
            authenticationSecurityClient
        )
    }

    @Provides
    fun provideNewErrorInterceptor(settingsManager: AppSettings, isInLogoutFlowRepository: IsInLogoutFlowRepository): NewErrorInterceptor {
        return NewErrorInterceptor(settingsManager, isInLogoutFlowRepository)
    }

    @Provides
    fun provideWhoAmIPostInterceptor(
        objectMapper: ObjectMapper,
        credentialsRepository: CredentialsRepository,
        accountManager: AccountDataSource,
        clientUtil: DeviceInfo,
        cityManager: CityManager,
    ): WhoAmIPostInterceptor {
        return WhoAmIPostInterceptor(
            objectMapper,
            credentialsRepository,
            accountManager,
            clientUtil,
            cityManager,
        )
    }

    /**
     * Each API provider turns an annotated interface into a client backed by the Retrofit below,
     * so all of them share one base URL, interceptor chain and JSON mapper.
     */
    @Provides
    fun provideRideHistoryApi(retrofit: Retrofit): RideHistoryApi {
        return retrofit.create(RideHistoryApi::class.java)
    }

    @Provides
    fun provideRetrofit(okHttpClient: OkHttpClient, objectMapper: ObjectMapper, settingsManager: AppSettings): Retrofit {
        // Runs before defaultServerBaseUrl is read, so whatever it sets up is reflected in the
        // base URL; the URL is captured once for each Retrofit that is built.
        settingsManager.initServerUrlIfMissing()
        // Converter factories are tried in order: scalars comes first for String and primitive
        // bodies, and Jackson takes everything else, since Jackson would claim any type if listed
        // first. Callbacks of enqueued calls run on a cached thread pool, not on the Android main
        // thread.
        return Retrofit.Builder()
            .client(okHttpClient)
            .baseUrl(settingsManager.defaultServerBaseUrl)
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(JacksonConverterFactory.create(objectMapper))
            .callbackExecutor(Executors.newCachedThreadPool())
            .build()
    }

    @Provides
    fun provideFcmTokenApi(retrofit: Retrofit): FcmTokenApi {
        return retrofit.create(FcmTokenApi::class.java)
    }
    @Provides
    fun providePassengersAndLuggageApi(retrofit: Retrofit): PassengersAndLuggageApi {
        return retrofit.create(PassengersAndLuggageApi::class.java)
    }

    @Provides
    fun provideEditRideApi(retrofit: Retrofit): EditRideApi {
        return retrofit.create(EditRideApi::class.java)
    }

    @Provides
    fun provideFlexityReaderApi(retrofit: Retrofit): FlexityReaderApi {
        return retrofit.create(FlexityReaderApi::class.java)
    }

    @Provides
    fun provideHeartBeatApi(retrofit: Retrofit): HeartBeatApi {
        return retrofit.create(HeartBeatApi::class.java)
    }
}
