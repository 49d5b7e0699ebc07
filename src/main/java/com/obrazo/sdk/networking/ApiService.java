package com.obrazo.sdk.networking;

import com.obrazo.sdk.networking.beans.response.PingDetailsResult;

import java.util.List;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;

/** The SDK's report endpoints; each call is given its full URL. */
public interface ApiService {
    @POST
    Call<PingDetailsResult> sendPingDetails(@Url String url, @Body List items);

    @POST
    Call<ResponseBody> sendShortFormVideoMetrics(@Body List metrics, @Url String url);
}
