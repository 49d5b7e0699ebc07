/*
 * Declares the backend calls as Retrofit methods, each returning a Call that the caller must
 * execute or enqueue. Every path except user.json targets api.php and picks the action with a bare
 * query key. Arguments are added as query parameters, or as form fields on the POSTs. Gson maps
 * responses into the callback types, except for heartbeat and setKanaliimEnabled, which hand back
 * the raw body.
 */
package app.bralatra.live.rests;

import app.bralatra.live.callbacks.CallbackBootstrap;
import app.bralatra.live.callbacks.CallbackCategories;
import app.bralatra.live.callbacks.CallbackChannel;
import app.bralatra.live.callbacks.CallbackChannelDetail;
import app.bralatra.live.callbacks.CallbackConfig;
import app.bralatra.live.callbacks.CallbackDetailCategory;
import app.bralatra.live.callbacks.CallbackInstallToken;
import app.bralatra.live.callbacks.CallbackNonce;
import app.bralatra.live.callbacks.CallbackPaywallConfig;
import app.bralatra.live.callbacks.CallbackUser;
import app.bralatra.live.models.Resp;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ApiInterface {

    /**
     * Request header with max-age=0, so a stored response is not reused without revalidation and
     * each call reaches the server.
     */
    String CACHE = "Cache-Control: max-age=0";

    @Headers(CACHE)
    @GET("api.php?get_bootstrap")
    Call<CallbackBootstrap> getBootstrap(
            @Query("package_name") String packageName,
            @Query("api_key") String apiKey,
            @Query("v") String version);

    @Headers(CACHE)
    @GET("api.php?get_config")
    Call<CallbackConfig> getConfig(@Query("package_name") String packageName,
                                   @Query("api_key") String apiKey);

    @Headers(CACHE)
    @GET("api.php?get_category_index")
    Call<CallbackCategories> getAllCategories(@Query("api_key") String apiKey);

    /**
     * Same action as getChannelByCategory below with identical parameters; only the Gson target
     * type differs, so the caller chooses which shape the same response is read into.
     */
    @Headers(CACHE)
    @GET("api.php?get_category_posts")
    Call<CallbackChannel> getChannelsByCategorySimple(@Query("id") int category_id,
                                                      @Query("page") int page_no,
                                                      @Query("count") int item_count,
                                                      @Query("api_key") String apiKey);

    @Headers(CACHE)
    @GET("api.php?get_category_posts")
    Call<CallbackDetailCategory> getChannelByCategory(@Query("id") int category_id,
                                                      @Query("page") int page_no,
                                                      @Query("count") int item_count,
                                                      @Query("api_key") String apiKey);

    /**
     * Paged listing: page selects the page and count sets how many items each page holds.
     */
    @Headers(CACHE)
    @GET("api.php?get_posts")
    Call<CallbackChannel> getRecentChannel(@Query("page") int page_no,
                                           @Query("count") int item_count,
                                           @Query("api_key") String apiKey);

    @Headers(CACHE)
    @GET("api.php?get_search_results")
    Call<CallbackChannel> getSearchChannel(@Query("search") String strSearch,
                                           @Query("count") int item_count,
                                           @Query("api_key") String apiKey);

    /**
     * Separate action for right-to-left search; its parameters match getSearchChannel.
     */
    @Headers(CACHE)
    @GET("api.php?get_search_results_rtl")
    Call<CallbackChannel> getSearchChannelRTL(@Query("search") String strSearch,
                                              @Query("count") int item_count,
                                              @Query("api_key") String apiKey);

    /**
     * Only call outside api.php; it resolves to user.json under the "/api/" base and sends no
     * parameters.
     */
    @Headers(CACHE)
    @GET("user.json")
    Call<CallbackUser> getUsers();

    @GET("api.php?get_post_detail")
    @Headers(CACHE)
    Call<CallbackChannelDetail> getChannelDetail(@Query("id") String post_id);

    @FormUrlEncoded
    @POST("api.php?update_view")
    Call<Resp> updateView(@Field("id") String post_id);

    @GET("api.php?get_paywall_config")
    @Headers(CACHE)
    Call<CallbackPaywallConfig> getPaywallConfig(@Query("v") String version);

    /**
     * Takes no parameters and does not send the api key.
     */
    @GET("api.php?get_nonce")
    @Headers(CACHE)
    Call<CallbackNonce> getNonce();

    /**
     * Registers this device and returns an install token.
     */
    @FormUrlEncoded
    @POST("api.php?register_install")
    Call<CallbackInstallToken> registerInstall(
            @Field("android_id")     String androidId,
            @Field("api_key")        String apiKey,
            @Field("nonce")          String nonce,
            @Field("cert_chain")     String certChain,
            @Field("device_model")   String deviceModel,
            @Field("device_android") String deviceAndroid,
            @Field("app_version")    String appVersion,
            @Field("attribution")    String attribution
    );

    /**
     * No cache header and no Gson mapping; the caller receives the raw ResponseBody and must close
     * it.
     */
    @GET("api.php?heartbeat")
    Call<okhttp3.ResponseBody> heartbeat();

    /**
     * enabled is sent as an int form field. The token goes in the body, in addition to any
     * Install-Token header that HeaderInterceptor adds.
     */
    @FormUrlEncoded
    @POST("api.php?set_kanaliim_enabled")
    Call<okhttp3.ResponseBody> setKanaliimEnabled(
            @Field("install_token") String installToken,
            @Field("enabled") int enabled);

}
