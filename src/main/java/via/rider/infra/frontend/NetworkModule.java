/*
 * Carries network settings from its Builder into APIManager.init() when the module starts. It also
 * exposes the response middleware as a static that every BaseRequest reads.
 * getResponseMiddleWare() returns null until a module has been built.
 */
package via.rider.infra.frontend;

import android.content.Context;

import com.fasterxml.jackson.databind.module.SimpleModule;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import okhttp3.Interceptor;

import via.rider.infra.ViaInfraModule;

public class NetworkModule extends ViaInfraModule {

    /**
     * Shared by all requests; BaseRequest calls it on every send and error, so a module must be
     * built before any request is sent.
     */
    private static NetworkResponseMiddleware sNetworkResponseMiddleware;

    private final String mBaseUrl;
    private final List<Class> mApiInterface;
    private final Interceptor[] mInterceptors;
    private final long mDefaultTimeoutInMillis;
    private final LoggingInterceptorConfig mLoggingInterceptorConfig;
    private final Map<Class, String> mApiInterfaceBaseUrls;
    private final SimpleModule mSimpleModule;

    public static NetworkResponseMiddleware getResponseMiddleWare() {
        return sNetworkResponseMiddleware;
    }

    @Override
    protected void start(Context context) {
        APIManager.init(mBaseUrl, mApiInterface, mApiInterfaceBaseUrls, mDefaultTimeoutInMillis,
                mLoggingInterceptorConfig, mInterceptors, mSimpleModule);
    }

    private NetworkModule(Builder builder) {
        mBaseUrl = builder.mBaseUrl;
        mApiInterface = builder.mApiInterface;
        mApiInterfaceBaseUrls = builder.mApiInterfaceBaseUrls;
        mDefaultTimeoutInMillis = builder.mDefaultTimeoutInMillis;
        mLoggingInterceptorConfig = builder.mLoggingInterceptorConfig;
        mInterceptors = builder.mInterceptors;
        // Set when the module is built, before start(); building a second module replaces the
        // middleware for all requests.
        sNetworkResponseMiddleware = builder.mNetworkResponseMiddleware;
        mSimpleModule = builder.mSimpleModule;
    }

    public static final class Builder {
        private String mBaseUrl;
        /**
         * Stays 0 unless withDefaultTimeoutInMillis is called.
         */
        private long mDefaultTimeoutInMillis;
        /**
         * Starts as an empty array, so APIManager never receives null unless withInterceptor is
         * passed null.
         */
        private Interceptor[] mInterceptors = new Interceptor[0];
        /**
         * Null unless withCustomBaseUrls is called, and passed to APIManager unchanged.
         */
        private Map<Class, String> mApiInterfaceBaseUrls;
        private List<Class> mApiInterface;
        /**
         * The default has null lists, which its getters turn into empty ones.
         */
        private LoggingInterceptorConfig mLoggingInterceptorConfig = new LoggingInterceptorConfig(null,null);
        /**
         * Used when withNetworkResponseMiddleware is never called.
         */
        private NetworkResponseMiddleware mNetworkResponseMiddleware = new DefaultNetworkResponseMiddleware();
        private SimpleModule mSimpleModule;

        public Builder(String baseUrl, Class... apiInterface) {
            mBaseUrl = baseUrl;
            // Arrays.asList gives a fixed-size list backed by the varargs array; passing no
            // interfaces gives an empty list.
            mApiInterface = Arrays.asList(apiInterface);
        }

        public NetworkModule build() {
            return new NetworkModule(this);
        }

        public Builder withCustomBaseUrls(Map<Class, String> mapBaseUrls) {
            mApiInterfaceBaseUrls = mapBaseUrls;
            return this;
        }

        public Builder withDefaultTimeoutInMillis(long timeoutInMillis) {
            mDefaultTimeoutInMillis = timeoutInMillis;
            return this;
        }

        public Builder withInterceptor(Interceptor... interceptors) {
            // Replaces rather than appends, so a second call discards the interceptors from the
            // first.
            mInterceptors = interceptors;
            return this;
        }

        public Builder withLoggingInterceptorConfig(LoggingInterceptorConfig interceptorConfig) {
            mLoggingInterceptorConfig = interceptorConfig;
            return this;
        }

        public Builder withNetworkResponseMiddleware(NetworkResponseMiddleware responseMiddleware) {
            mNetworkResponseMiddleware = responseMiddleware;
            return this;
        }

        /**
         * Set a Simple module for configuring Jackson JSON parser to desired behavior.
         */
        public Builder withSimpleModule(SimpleModule simpleModule){
            mSimpleModule = simpleModule;
            return this;
        }
    }
}
