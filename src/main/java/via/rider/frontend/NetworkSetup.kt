/*
 * Prepares and starts the app's networking layer through ViaInfra. It registers custom Jackson
 * deserializers for three entity types and builds an ordered interceptor list. It then passes both
 * to a NetworkModule builder, along with the default server base URL from AppSettings, the six
 * Retrofit API interfaces, the default timeout, error-logging middleware and the logging config.
 * The built module starts ViaInfra.
 */
package via.rider.frontend

import android.app.Application
import com.fasterxml.jackson.databind.module.SimpleModule
import okhttp3.Interceptor
import via.rider.frontend.deserializer.PaymentMethodTypeDeserializer
import via.rider.frontend.deserializer.RideSupplierDeserializer
import via.rider.frontend.entity.payment.PaymentMethodType
import via.rider.frontend.entity.ride.RideSupplier
import via.rider.frontend.entity.rider.ConstraintType
import via.rider.frontend.entity.rider.ConstraintTypeDeserializer
import via.rider.frontend.interceptors.LegacyErrorInterceptor
import via.rider.frontend.interceptors.RiderLoggingInterceptorConfig
import via.rider.frontend.interceptors.mock.MockInterceptor
import via.rider.frontend.response.ResponseErrorLoggingMiddleware
import via.rider.infra.InfraConsts
import via.rider.infra.ViaInfra
import via.rider.infra.ViaInfraModule
import via.rider.infra.frontend.NetworkModule
import via.rider.managers.AppSettings
import via.rider.services.fcm.network.FcmTokenApi

object NetworkSetup {
    @JvmStatic
    fun initNetwork(
        application: Application,
        useMock: Boolean,
        interceptors: List<Interceptor>
    ) {
        // Jackson uses these deserializers for ConstraintType, PaymentMethodType and RideSupplier
        // wherever those types appear in a response body.
        val simpleModule = SimpleModule().apply {
            addDeserializer(ConstraintType::class.java, ConstraintTypeDeserializer())
            addDeserializer(PaymentMethodType::class.java, PaymentMethodTypeDeserializer())
            addDeserializer(RideSupplier::class.java, RideSupplierDeserializer())
        }

        // The order is LegacyErrorInterceptor first, then the caller's interceptors in their given
        // order, then the mock last. With two caller interceptors and useMock true, the list holds
        // four entries.
        val allInterceptors = mutableListOf<Interceptor>(
            LegacyErrorInterceptor()
        ).apply {
            addAll(interceptors)
            if (useMock) add(MockInterceptor(application))
        }

        // The base URL is read from AppSettings on every call. The interceptor list is spread into
        // the builder's vararg in the order built above.
        ViaInfra.start(
            application,
            NetworkModule.Builder(
                AppSettings.getInstance(application).defaultServerBaseUrl,
                ViaApi::class.java,
                ViaSecureApi::class.java,
                ViaAlgoApi::class.java,
                GoogleApi::class.java,
                ViaGeocodeApi::class.java,
                FcmTokenApi::class.java
            )
                .withDefaultTimeoutInMillis(InfraConsts.DEFAULT_TIMEOUT_IN_MILLIS)
                .withNetworkResponseMiddleware(ResponseErrorLoggingMiddleware(application.baseContext))
                .withInterceptor(*allInterceptors.toTypedArray())
                .withLoggingInterceptorConfig(RiderLoggingInterceptorConfig())
                .withSimpleModule(simpleModule)
                .build()
        )
    }
}
