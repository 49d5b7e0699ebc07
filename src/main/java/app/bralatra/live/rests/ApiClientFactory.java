/*
 * Creates Retrofit proxies for ApiInterface whose relative paths resolve under the given base plus
 * "/api/", with Gson converting JSON. The first call builds the static client; later calls reuse
 * it, whatever base they pass.
 */
package app.bralatra.live.rests;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds {@link ApiInterface} instances for a given base URL, sharing a single
 * lazily created {@link OkHttpClient}.
 */
public abstract class ApiClientFactory {

    public static OkHttpClient client;

    public static ApiInterface createApi(String baseApiUrl) {
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(baseApiUrl + "/api/")
                .addConverterFactory(GsonConverterFactory.create());

        if (client == null) {
            // Connect, write and read timeouts are 5, 10 and 15 seconds, and every request passes
            // through HeaderInterceptor.
            client = new OkHttpClient.Builder()
                    .connectTimeout(5, TimeUnit.SECONDS)
                    .writeTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(15, TimeUnit.SECONDS)
                    .addInterceptor(new HeaderInterceptor())
                    .build();
        }

        Retrofit retrofit = builder.client(client).build();
        return retrofit.create(ApiInterface.class);
    }
}
