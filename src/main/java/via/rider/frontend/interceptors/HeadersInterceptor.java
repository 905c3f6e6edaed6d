/*
 * Adds headers to outgoing OkHttp requests and sets per-request timeouts. intercept first builds a
 * copy of the request in getRequestWithHeaders. The copy carries the locale and a fresh request
 * id, plus city, tenant, credential, session and rbzid values when they apply. intercept then
 * works out the connect, read and write timeouts through getTimeout from the original request. If
 * building the headers throws, the original request goes out unchanged with the chain's timeouts.
 */
package via.rider.frontend.interceptors;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import org.jetbrains.annotations.NotNull;

import via.rider.ViaRiderApplication;
import via.rider.features.authentication.AuthenticationBridge;
import via.rider.features.city.CityManager;
import via.rider.features.city.CityManagerProvider;
import via.rider.features.tenant.TenantIdSource;
import via.rider.frontend.entity.auth.WhoAmI;
import via.rider.frontend.error.MissingWhoAmIException;
import via.rider.frontend.network.manager.UserAgentManager;
import via.rider.frontend.reblaze.RbzidGenerator;
import via.rider.infra.exception.ExceptionHandlerWrapper;
import via.rider.infra.logging.ViaLogger;
import via.rider.infra.utils.LocaleUtils;
import via.rider.infra.utils.ObjectUtils;
import via.rider.infra.utils.Optional;
import via.rider.managers.AppSettings;
import via.rider.repository.CredentialsRepository;
import via.rider.repository.LocalRiderConfigurationRepositoryEntrypoint;
import via.rider.util.ApplicationUtils;
import via.rider.util.DeviceInfo;

public class HeadersInterceptor implements Interceptor {

    protected static final ViaLogger LOGGER = ViaLogger.getLogger(HeadersInterceptor.class);

    @NonNull
    private final CityManager mCityManager;
    @NonNull
    protected final AuthenticationBridge authenticationSecurityClient;
    @NonNull
    private final CredentialsRepository mCredentialsRepository;
    @NonNull
    private final TenantIdSource mTenantManager;
    @NonNull
    private final UserAgentManager userAgentManager;
    @NonNull

    private Context mContext;
    private final HeadersInterceptorAnalyticsHandler mHeadersInterceptorAnalyticsHandler;
    /**
     * Used only to report a request to a session-token path that has no stored credentials.
     */
    private final ExceptionHandlerWrapper exceptionHandlerWrapper = ExceptionHandlerWrapper.getInstance();

    public HeadersInterceptor(@NonNull Context context, @NonNull CityManager cityManager, @NonNull TenantIdSource tenantManager, @NonNull CredentialsRepository credentialsRepository, @NonNull UserAgentManager userAgentManager, @NonNull HeadersInterceptorAnalyticsHandler headersInterceptorAnalyticsHandler, @NonNull AuthenticationBridge authenticationSecurityClient) {
        this.mContext = context;
        this.mCityManager = cityManager;
        this.mTenantManager = tenantManager;
        this.mCredentialsRepository = credentialsRepository;
        this.mHeadersInterceptorAnalyticsHandler = headersInterceptorAnalyticsHandler;
        this.userAgentManager = userAgentManager;
        this.authenticationSecurityClient = authenticationSecurityClient;
    }

    /**
     * Each of the three timeout getters passes the chain's own configured value to getTimeout as
     * the fallback.
     */
    private int getConnectTimeout(@NonNull Chain chain) {
        return getTimeout(chain, chain.connectTimeoutMillis());
    }

    private int getReadTimeout(@NonNull Chain chain) {
        return getTimeout(chain, chain.readTimeoutMillis());
    }

    @NotNull
    private Request getRequestWithHeaders(@NonNull Chain chain) throws IOException {
        HttpUrl url = chain.request().url();
        String host = url.host();

        // The "timeout" header is only a hint to this interceptor, so it is stripped before
        // sending. getTimeout still sees it, because it reads chain.request(), which keeps the
        // header.
        Request.Builder requestBuilder = chain.request().newBuilder()
                .removeHeader("timeout")
                .addHeader("Accept-Language", LocaleUtils.getLocale(mContext));

        // Matching uses only the exact first path segment. For example, /bfm/route matches "bfm"
        // but /api/bfm does not.
        boolean sessionTokenServer = isUrlPrefix(url, "layers") ||
                isUrlPrefix(url, "geocoding-service") ||
                isUrlPrefix(url, "bfm");

        // Paths starting with "bfm" are in both groups, so they get the credential headers and the
        // device id as well as session-token.
        boolean userExternalServer = isUrlPrefix(url, "bfm");

        // Long.MIN_VALUE marks "no city resolved", and in that case the city header is left out.
        final Long cityId = ObjectUtils.resolveOrElse(() -> CityManagerProvider.get().getCurrentCityInfo().getCityId(), Long.MIN_VALUE);

        if (Long.MIN_VALUE != cityId) {
            requestBuilder.addHeader("x-via-city-id", String.valueOf(cityId));
        }

        String tenantId = mTenantManager.getTenantId();
        // A null or empty tenant id leaves the tenant header out.
        if (!TextUtils.isEmpty(tenantId)) {
            requestBuilder.addHeader("x-via-tenant", tenantId);
        }

        if (sessionTokenServer) {
            Optional<WhoAmI> whoAmIOptional = mCredentialsRepository.getCredentials();
            // Without stored credentials, the request still goes out without authorization or
            // rider id, and the gap is only logged.
            if (whoAmIOptional.isPresent()) {
                WhoAmI whoAmI = whoAmIOptional.get();
                requestBuilder.addHeader("authorization", whoAmI.getAuthToken());
                requestBuilder.addHeader("x-via-rider-id", whoAmI.getId().toString());
            } else {
                exceptionHandlerWrapper.logException(new MissingWhoAmIException("whoAmI is missing can't send x-via-rider-id for" + url));
            }
            // The device id is added for every session-token path, whether or not credentials
            // exist.
            requestBuilder.addHeader("x-client-device-id", DeviceInfo.getClientUuid(mContext));
        }

        if (userExternalServer) {
            requestBuilder.addHeader("session-token", ApplicationUtils.getInstance(mContext).getSessionToken());
        }

        // x-request-id
        String requestUUID = UUID.randomUUID().toString();
        // A new UUID is made each time the headers are built. The same value goes to the analytics
        // handler so its data can be matched to this request.
        requestBuilder.addHeader("x-request-id", requestUUID);

        mHeadersInterceptorAnalyticsHandler.handleRequestHeaderAnalyticsData(url,
                new HeadersInterceptorAnalyticsHandler.RequestHeaderAnalyticsData(requestUUID));

        requestBuilder.addHeader("User-Agent", userAgentManager.getUserAgent());

        // requests to the default server also carry a Reblaze id
        if (AppSettings.getInstance(ViaRiderApplication.getInstance()).getDefaultServerBaseUrl().toLowerCase(Locale.US).contains(host.toLowerCase(Locale.US))) {
            // Reads the original request body for its timestamp. An IOException here escapes to
            // intercept, which then sends the request unmodified.
            final String rbzid = RbzidGenerator.generate(mContext, chain);
            requestBuilder.addHeader("rbzid", rbzid);
        }

        return requestBuilder.build();
    }

    /**
     * The header value is taken as milliseconds as it stands, while the configured per-path value
     * is in seconds. For example, header "15000" gives 15000, and a configured 30 gives 30000. Any
     * failure, such as a non-numeric header, is logged and the default is returned.
     */
    private int getTimeout(@NonNull Chain chain, int defaultTimeout) {
        try {
            String timeoutString = chain.request().header("timeout");
            if (!TextUtils.isEmpty(timeoutString)) {
                LOGGER.debug("new timeout is: " + timeoutString);
                return Integer.parseInt(timeoutString);
            } else {
                String path = chain.request().url().url().getPath();
                Integer timeout = ObjectUtils.resolveOrNull(() -> LocalRiderConfigurationRepositoryEntrypoint.get().getApisConfig(path).getTimeout());
                LOGGER.debug("timeout is: " + timeout);
                if (timeout != null) {
                    return (int) TimeUnit.SECONDS.toMillis(timeout);
                }
            }
        } catch (Exception e) {
            LOGGER.warning("Failed to get timeout", e);
        }

        return defaultTimeout;
    }

    private int getWriteTimeout(@NonNull Chain chain) {
        return getTimeout(chain, chain.writeTimeoutMillis());
    }

    private boolean isUrlPrefix(HttpUrl url, String serverUrlPath) {
        return url.pathSegments().size() > 0 && url.pathSegments().get(0).contentEquals(serverUrlPath);
    }

    @Override
    @NonNull
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request request;

        try {
            request = getRequestWithHeaders(chain);
        } catch (Exception e) {
            // On this path the "timeout" header is not removed, and no custom timeouts are
            // applied.
            LOGGER.error("headers interceptor failed; request sent unmodified", e);
            return chain.proceed(chain.request());
        }

        // Timeouts come from the original request, so a "timeout" header affects all three values.
        int connectTimeout = getConnectTimeout(chain);
        int readTimeout = getReadTimeout(chain);
        int writeTimeout = getWriteTimeout(chain);

        return chain.withConnectTimeout(connectTimeout, TimeUnit.MILLISECONDS)
                .withReadTimeout(readTimeout, TimeUnit.MILLISECONDS)
                .withWriteTimeout(writeTimeout, TimeUnit.MILLISECONDS)
                .proceed(request);
    }
}
