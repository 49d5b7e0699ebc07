/*
 * Builds a Retrofit implementation of ApiInterface. The base URL comes from passing the argument
 * through Tools.decode, Gson converts the bodies, and an OkHttp client with fixed timeouts carries
 * the calls.
 */
package com.syvarel.ads.rest;

import com.syvarel.ads.util.Tools;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RestAdapter {

    public static ApiInterface createAPI(String browseApi) {

        // The interceptor is configured but never attached to the client
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);
        // Each call builds its own client, so no client is shared between the APIs it returns, and
        // cache(null) leaves responses uncached.
        OkHttpClient okClient = new OkHttpClient.Builder()
                .connectTimeout(5, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .cache(null)
                .build();

        // Retrofit rejects a base URL whose path does not end in a slash, so the decoded value has
        // to carry one.
        Retrofit reAdapter = new Retrofit.Builder()
                .baseUrl(Tools.decode(browseApi))
                .addConverterFactory(GsonConverterFactory.create())
                .client(okClient)
                .build();
        return reAdapter.create(ApiInterface.class);
    }

}
