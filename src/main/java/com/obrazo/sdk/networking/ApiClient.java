/*
 * Builds one Retrofit ApiService on first use, under the class lock so that only one is ever made,
 * and returns that same one afterwards. Request and response bodies go through Gson, and OkHttp
 * waits at most 15 seconds to connect and 15 seconds to read.
 */
package com.obrazo.sdk.networking;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class ApiClient {
    private static ApiService api;

    private ApiClient() {
    }

    /** One client for the SDK; every call names its own URL, so the base is never used. */
    public static synchronized ApiService getApi() {
        if (api == null) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(15, TimeUnit.SECONDS)
                    .build();
            // Retrofit.Builder needs a base URL in order to build; an absolute URL passed to a
            // call through @Url replaces it.
            api = new Retrofit.Builder()
                    .baseUrl("https://localhost/")
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(ApiService.class);
        }
        return api;
    }
}
