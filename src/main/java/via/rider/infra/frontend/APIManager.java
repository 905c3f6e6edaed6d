/*
 * Builds and holds Retrofit implementations of the client API interfaces, together with the OkHttp
 * client their requests go through. One of the two static init methods must run first. It stores
 * the timeout, logging config, interceptors and Jackson module in static fields and creates the
 * instance that getInstance returns. Either all interfaces share one base URL, or, when a
 * class-to-URL map is given, each interface gets its own. changeBaseUrl and getNewInstance rebuild
 * from the stored settings.
 */
package via.rider.infra.frontend;

import androidx.annotation.Nullable;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.databind.module.SimpleModule;

import io.sentry.Sentry;
import io.sentry.okhttp.SentryOkHttpEventListener;
import io.sentry.okhttp.SentryOkHttpInterceptor;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.jackson.JacksonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import via.rider.infra.frontend.interceptors.CurlLoggerInterceptor;
import via.rider.infra.logging.ViaLogger;

public class APIManager {

    private static final ViaLogger LOGGER = ViaLogger.getLogger(APIManager.class);
    private static APIManager sApiManager;
    /**
     * Maps each API interface to the proxy Retrofit made for it. getApi reads this map and
     * changeBaseUrl replaces its entries.
     */
    private final Map<Class, Object> mClientApis;
    private static String sBaseUrl;
    private static List<Class> mClientApiClasses;
    private static long mDefaultTimeoutInMillis;
    private static Interceptor[] mInterceptors;
    /**
     * Built once per instance on the first getRetrofit call and reused after that, so later
     * Retrofit objects of the same instance keep the first timeout and interceptors.
     */
    private OkHttpClient mOkHttpClient;
    /**
     * One listener per instance, attached to every client that instance builds, including clients
     * from initHttpClient(long).
     */
    private final OkHttpEventListener mEventListener = new OkHttpEventListener();
    private static SimpleModule mSimpleModule;
    private static LoggingInterceptorConfig mLoggingInterceptorConfig;
    /**
     * Set by the map-based init. When true, changeBaseUrl updates entries in place and
     * getNewInstance refuses to run.
     */
    private static boolean hasCustomBaseUrls = false;

    public static void changeBaseUrl(String baseUrl) {
        // With per-class URLs, every registered interface is rebuilt against the new URL on the
        // current client. For example, three classes with three different URLs all end up pointing
        // at baseUrl.
        if (hasCustomBaseUrls) {
            APIManager instance = getInstance();
            Set<Class> clientApiClasses = instance.mClientApis.keySet();
            for (Class clientApiClass : clientApiClasses) {
                changeBaseUrl(clientApiClass, baseUrl);
            }
        } else {
            // Otherwise the whole manager is replaced using the stored settings, which gives a new
            // OkHttp client. Proxies fetched earlier keep the old URL.
            init(baseUrl, mClientApiClasses, mDefaultTimeoutInMillis, mLoggingInterceptorConfig, mInterceptors, mSimpleModule);
        }
    }

    public static APIManager getInstance() {
        return sApiManager;
    }

    public static synchronized APIManager getNewInstance() {
        LOGGER.debug("APIManager - getNewInstance()");
        if (hasCustomBaseUrls) {
            throw new IllegalStateException("getNewInstance not implemented for multiple base urls");
        }

        // Uses the settings stored by the last init, so init must have run first.
        sApiManager = new APIManager(sBaseUrl, mClientApiClasses, mDefaultTimeoutInMillis, mLoggingInterceptorConfig, mInterceptors, mSimpleModule);
        return sApiManager;
    }

    private static ObjectMapper getObjectMapper() {
        LOGGER.debug("prepare object mapper");
        // Enums are read through toString and unknown enum values become null. A single value is
        // accepted where a list is expected, and unknown JSON properties are ignored.
        ObjectMapper objectMapper = new ObjectMapper()
                .enable(DeserializationFeature.READ_ENUMS_USING_TO_STRING)
                .enable(DeserializationFeature.ACCEPT_SINGLE_VALUE_AS_ARRAY)
                .enable(DeserializationFeature.READ_UNKNOWN_ENUM_VALUES_AS_NULL)
                .disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES)
                .enable(SerializationFeature.WRITE_ENUMS_USING_INDEX);
        // Reads the static module, which getRetrofit assigns just before calling this method.
        if (mSimpleModule != null) {
            objectMapper.registerModule(mSimpleModule);
        }
        return objectMapper;
    }

    private Retrofit getRetrofit(String baseUrl, long timeoutInMillis, LoggingInterceptorConfig loggingInterceptorConfig, Interceptor[] interceptors, SimpleModule simpleModule) {
        LOGGER.debug("prepare retrofit");
        // Stored before getObjectMapper runs, because that method reads the static field rather
        // than an argument.
        mSimpleModule = simpleModule;
        if (mOkHttpClient == null) {
            mOkHttpClient = initHttpClient(timeoutInMillis, loggingInterceptorConfig, interceptors);
        }
        return new Retrofit.Builder()
                .client(mOkHttpClient)
                .baseUrl(baseUrl)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(JacksonConverterFactory.create(getObjectMapper()))
                .callbackExecutor(Executors.newCachedThreadPool())
                .build();
    }

    public static void init(String baseUrl, List<Class> clientApiClasses, long timeoutInMillis, LoggingInterceptorConfig loggingInterceptorConfig, Interceptor[] interceptors, SimpleModule simpleModule) {
        // The instance is built straight from the arguments before the static fields are stored;
        // the one exception is mSimpleModule, which getRetrofit sets itself.
        sApiManager = new APIManager(baseUrl, clientApiClasses, timeoutInMillis, loggingInterceptorConfig, interceptors, simpleModule);
        sBaseUrl = baseUrl;
        mClientApiClasses = clientApiClasses;
        // Kept so changeBaseUrl, getNewInstance and initHttpClient(long) can rebuild with the same
        // settings.
        initRetrofitParams(timeoutInMillis, loggingInterceptorConfig, interceptors, simpleModule);
    }

    private static void initRetrofitParams(long timeoutInMillis, LoggingInterceptorConfig loggingInterceptorConfig, Interceptor[] interceptors, SimpleModule simpleModule) {
        mDefaultTimeoutInMillis = timeoutInMillis;
        mLoggingInterceptorConfig = loggingInterceptorConfig;
        mInterceptors = interceptors;
        mSimpleModule = simpleModule;
    }

    /*
     *     ClientAPI must be an interface in order of instance to work.
     */
    public <ApiCls> ApiCls getApi(Class<ApiCls> ClientAPI) {
        if (this.mClientApis == null || !this.mClientApis.containsKey(ClientAPI)) {
            // Returns null for a class that was not registered, rather than throwing.
            return null;
        }
        return (ApiCls) mClientApis.get(ClientAPI);
    }

    /*
     *     Looks up the last recorded state by the URL of the call's request.
     */
    @Nullable
    public CallState getLastStateForCall(Call call) {
        return mEventListener.getLastStateForUrl(call.request().url());
    }

    @Nullable
    public OkHttpClient getOkHttpClient() {
        return mOkHttpClient;
    }

    private APIManager(String baseUrl, List<Class> clientApiClasses, long timeoutInMillis, LoggingInterceptorConfig loggingInterceptorConfig, Interceptor[] interceptors, SimpleModule simpleModule) {
        LOGGER.debug("APIManager() - create");
        Retrofit retrofit = getRetrofit(baseUrl, timeoutInMillis, loggingInterceptorConfig, interceptors, simpleModule);

        mClientApis = new HashMap<>();

        for (Class apiClass : clientApiClasses) {
            // Every class in the list gets its proxy from this single Retrofit, so all of them
            // share baseUrl.
            mClientApis.put(apiClass, retrofit.create(apiClass));
        }
    }


    /*
     *   Builds a separate OkHttp client with the given timeout,
     *   using the stored logging config and interceptors.
     */
    public OkHttpClient initHttpClient(long timeoutInMillis) {
        // The logging config and interceptors come from the last init, and the new client is not
        // stored in mOkHttpClient.
        return initHttpClient(timeoutInMillis, mLoggingInterceptorConfig, mInterceptors);
    }

    public OkHttpClient initHttpClient(long timeoutInMillis, LoggingInterceptorConfig loggingInterceptorConfig, Interceptor[] interceptors) {
        LOGGER.debug("prepare HTTP client with timeout = " + timeoutInMillis);
        try {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();

            // Caller interceptors go first, then the curl logger, then the Sentry interceptor, and
            // OkHttp runs application interceptors in that order.
            for (Interceptor interceptor : interceptors) {
                builder.addInterceptor(interceptor);
            }
            builder.addInterceptor(new CurlLoggerInterceptor(loggingInterceptorConfig.getValuesToHide(),
                            loggingInterceptorConfig.getUrlToNotBeautify()))
                    .retryOnConnectionFailure(false)
                    .eventListener(mEventListener)
                    .connectTimeout(timeoutInMillis, TimeUnit.MILLISECONDS)
                    .readTimeout(timeoutInMillis, TimeUnit.MILLISECONDS)
                    .writeTimeout(timeoutInMillis, TimeUnit.MILLISECONDS);
            builder.addInterceptor(new SentryOkHttpInterceptor(Sentry.getCurrentHub(), null,
                            false, Collections.emptyList(), Collections.emptyList()));
            // This replaces the mEventListener set above, because OkHttp keeps only one event
            // listener, so the Sentry listener forwards events to mEventListener.
            builder.eventListener(new SentryOkHttpEventListener(mEventListener));
            return builder.build();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }


    public static void init(
            String baseUrl,
            List<Class> clientApiClasses,
            Map<Class, String> clientApiClassesAndBaseUrls,
            long timeoutInMillis,
            LoggingInterceptorConfig loggingInterceptorConfig,
            Interceptor[] interceptors,
            SimpleModule simpleModule) {


        // A null or empty map falls back to the single-URL init, which leaves hasCustomBaseUrls
        // false.
        hasCustomBaseUrls = clientApiClassesAndBaseUrls != null && !clientApiClassesAndBaseUrls.isEmpty();
        if (hasCustomBaseUrls) {
            sApiManager = new APIManager(clientApiClassesAndBaseUrls, timeoutInMillis, loggingInterceptorConfig, interceptors, simpleModule);
            // sBaseUrl and mClientApiClasses are not updated here; only the shared settings are
            // stored.
            initRetrofitParams(timeoutInMillis, loggingInterceptorConfig, interceptors, simpleModule);
        } else {
            init(baseUrl, clientApiClasses, timeoutInMillis, loggingInterceptorConfig, interceptors, simpleModule);
        }
    }

    public static void changeBaseUrl(Class apiClass, String apiBaseUrl) {
        APIManager apiManager = getInstance();
        // getRetrofit reuses the instance's existing OkHttp client, so only the base URL changes.
        // An interface that was not yet registered is added.
        Object apiObject = apiManager.getRetrofit(apiBaseUrl, mDefaultTimeoutInMillis, mLoggingInterceptorConfig, mInterceptors, mSimpleModule).create(apiClass);
        apiManager.mClientApis.put(apiClass, apiObject);
    }

    private APIManager(Map<Class, String> clientApiClassesAndBaseUrls, long timeoutInMillis, LoggingInterceptorConfig loggingInterceptorConfig, Interceptor[] interceptors, SimpleModule simpleModule) {
        LOGGER.debug("APIManager() - create with multiple base urls");
        mClientApis = new HashMap<>();
        for (Map.Entry<Class, String> entry : clientApiClassesAndBaseUrls.entrySet()) {
            // Each entry gets its own Retrofit with its own base URL, but all of them share the
            // OkHttp client built on the first pass.
            Retrofit retrofit = getRetrofit(entry.getValue(), timeoutInMillis, loggingInterceptorConfig, interceptors, simpleModule);
            Object apiObject = retrofit.create(entry.getKey());
            mClientApis.put(entry.getKey(), apiObject);
        }
    }
}
