package com.velrimex.app.network;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Creates the app's API interfaces on the client that NetworkConfig configured. The base URL is the
 * system property "api.base.url", which a run or a test points at another server.
 */
public class ApiClient {

    public static final String BASE_URL_PROPERTY = "api.base.url";
    private static final String DEFAULT_BASE_URL = "https://app-host.example/";

    public static <T> T create(Class<T> service) {
        // A new Retrofit is built on each call and the property is read then, so a changed base
        // URL affects only services created afterwards. The client is shared.
        return new Retrofit.Builder()
                .baseUrl(System.getProperty(BASE_URL_PROPERTY, DEFAULT_BASE_URL))
                .client(NetworkConfig.getClient())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(service);
    }
}
