/*
 * Builds the two Retrofit clients, ApiService and SecondaryApiService, each over its own
 * OkHttpClient. Each client is fed by its own interceptor set. Both services share one Gson
 * converter. That converter skips fields marked for serialization exclusion.
 */
package io.smooch.core.network;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Set;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiServiceFactory {
    /**
     * Raw Set. Every element is cast to Interceptor in buildClient, so any other type there throws
     * ClassCastException when a service is created.
     */
    private final Set interceptors;
    private final Set secondaryInterceptors;
    private final GsonConverterFactory gsonConverter;

    public ApiServiceFactory(Set interceptors, Set secondaryInterceptors) {
        this.interceptors = interceptors;
        this.secondaryInterceptors = secondaryInterceptors;
        // Built once in the constructor and reused by both services.
        this.gsonConverter = GsonConverterFactory.create(createGson());
    }

    private Gson createGson() {
        return new GsonBuilder()
                .addSerializationExclusionStrategy(new SerializationExclusionStrategy())
                .create();
    }

    /**
     * Every call builds a fresh OkHttpClient and Retrofit, so repeated calls do not share a
     * connection pool.
     */
    public ApiService createService(String baseUrl) {
        OkHttpClient okHttpClient = buildClient(interceptors);
        Retrofit retrofit = buildRetrofit(okHttpClient, baseUrl, gsonConverter);
        return retrofit.create(ApiService.class);
    }

    OkHttpClient buildClient(Set interceptors) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Interceptors are added in the set's iteration order, and that order is the order in
        // which they see each request.
        for (Object o : interceptors) {
            builder.addInterceptor((Interceptor) o);
        }
        return builder.build();
    }

    Retrofit buildRetrofit(OkHttpClient okHttpClient, String baseUrl, GsonConverterFactory gsonConverter) {
        if (!baseUrl.endsWith("/")) {
            baseUrl = baseUrl + "/";
        }

        return new Retrofit.Builder()
        .client(okHttpClient)
        .baseUrl(baseUrl)
        .addConverterFactory(gsonConverter)
        .build();
    }

    public SecondaryApiService createSecondaryService(String baseUrl) {
        OkHttpClient okHttpClient = buildClient(secondaryInterceptors);
        Retrofit retrofit = buildRetrofit(okHttpClient, baseUrl, gsonConverter);
        return retrofit.create(SecondaryApiService.class);
    }
}
