package androidx.work.impl;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.webkit.internal.j;
import androidx.work.Configuration;
import androidx.work.impl.model.WorkGenerationalId;

import app.bralatra.live.adapters.ChannelPostAdapter;
import app.bralatra.live.fragments.FavoriteFragment;
import app.bralatra.live.utils.ChannelEntry;
import app.bralatra.live.utils.IndexedItems;
import app.bralatra.live.utils.XtreamApiClient;
import app.bralatra.live.utils.M3uParser;
import app.bralatra.live.utils.PlaylistCallback;

import com.applovin.adview.AppLovinAdView;
import com.applovin.adview.AppLovinAdViewDisplayErrorCode;
import com.applovin.adview.AppLovinAdViewEventListener;
import com.applovin.adview.AppLovinFullscreenAdViewObserver;
import com.applovin.impl.d2;
import com.applovin.impl.e2;
import com.applovin.impl.f1;
import com.applovin.impl.i;
import com.applovin.impl.k0;
import com.applovin.impl.mediation.ads.MaxFullscreenAdImpl;
import com.applovin.impl.n2;
import com.applovin.impl.r1;
import com.applovin.impl.sdk.EventServiceImpl;
import com.applovin.impl.sdk.c;
import com.applovin.impl.sdk.k;
import com.applovin.impl.sdk.nativeAd.AppLovinNativeAdImpl;
import com.applovin.impl.sdk.utils.ImageViewUtils;
import com.applovin.impl.t2;
import com.applovin.sdk.AppLovinAd;
import com.obrazo.sdk.database.ConnectionTimePassive;
import com.obrazo.sdk.database.ConnectionType;
import com.obrazo.sdk.database.dao.ConnectionTimePassiveDAO;
import com.obrazo.sdk.networking.beans.request.BaseMetric;
import com.obrazo.sdk.networking.beans.response.Settings;
import com.obrazo.sdk.utils.TrackingHelper;
import com.obrazo.sdk.workers.BaseMetricsWorker;
import com.obrazo.sdk.workers.CollectConnectionMetricsWorker;
import com.google.android.exoplayer2.source.MediaLoadData;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MediaSourceEventListener;
import com.google.android.ump.FormError;
import com.ironsource.adapters.ironsource.nativeAd.IronSourceNativeAdAdapter;
import com.ironsource.bt;
import com.ironsource.mediationsdk.ads.nativead.AdapterNativeAdData;
import com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAd;
import com.ironsource.mediationsdk.ads.nativead.interfaces.NativeAdSmashListener;
import com.ironsource.mediationsdk.adunit.adapter.internal.nativead.AdapterNativeAdViewBinder;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.ts;
import com.ironsource.vs;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

// Runs one of several posted tasks, chosen by the kind given at construction.
public final class d implements Runnable {
    /**
     * Selects which task run() performs; the four object fields hold that task's arguments and are
     * cast back to the types the chosen kind expects.
     */
    public final int a_4;
    public final Object c_3;
    public final Object d;
    public final Object b;
    public final Object e;

    /**
     * Arguments are stored in the order b, c_3, d, e. Each case in run() reads them back in that
     * same order, so a caller must pass them in the order the case casts them.
     */
    public d(Object first, Object second, Object third, Object fourth, int i) {
        this.a_4 = i;
        this.b = first;
        this.c_3 = second;
        this.d = third;
        this.e = fourth;
    }

    /**
     * Fixes the kind to 17 and stores the arguments where case 17 reads them: the list in b, the
     * context in c_3, the metric in d and the completion runnable in e.
     */
    public d(Context context, BaseMetric baseMetric, List list, Runnable runnable) {
        this.a_4 = 17;
        this.c_3 = context;
        this.d = baseMetric;
        this.b = list;
        this.e = runnable;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.a_4) {
            case 0:
                Schedulers.b((List) this.b, (WorkGenerationalId) this.c_3, (Configuration) this.d, (WorkDatabase) this.e);
                return;
            case 1:
                {
                    FavoriteFragment fragment = (FavoriteFragment) this.b;
                    boolean[] selecting = (boolean[]) this.c_3;
                    int[] selectedPosition = (int[]) this.d;
                    View selectedView = (ImageView) this.e;
                    // Only acts while selection mode is on, so running this twice does nothing
                    // extra. The single-element arrays are shared with the caller, so clearing
                    // them here is visible there.
                    if (selecting[0]) {
                        selecting[0] = false;
                        // -1 marks that no position is selected.
                        selectedPosition[0] = -1;
                        fragment.exitSelectionMode();
                        ChannelPostAdapter adapter = fragment.channelAdapter;
                        adapter.selectionMode = false;
                        // Redraws every row, because the selection mode change affects how all
                        // rows are shown.
                        adapter.notifyDataSetChanged();
                        if (selectedView != null) {
                            // Resource 0 clears the highlight background. A null view means there
                            // is nothing to clear.
                            selectedView.setBackgroundResource(0);
                        }
                    }
                    return;
                }
            case 2:
                {
                    // Downloads a playlist and reports the parsed entries, the failed response or the error
                    M3uParser playlistLoader = (M3uParser) this.b;
                    String url = (String) this.c_3;
                    Handler handler = (Handler) this.d;
                    PlaylistCallback callback = (PlaylistCallback) this.e;
                    // execute() blocks, so this task must not run on the main thread. Every
                    // outcome reaches the callback through the handler instead.
                    try {
                        Request request = new Request.Builder().url(url).build();
                        try (Response response = playlistLoader.client.newCall(request).execute()) {
                            // A failed status and a missing body are both reported with the
                            // response itself, not as an exception.
                            if (response.isSuccessful() && response.body() != null) {
                                ArrayList list = M3uParser.parse(new BufferedReader(new InputStreamReader(response.body()
                                        .byteStream(), StandardCharsets.UTF_8)));
                                handler.post(new androidx.appcompat.app.q(19, callback, list));
                            } else {
                                handler.post(new androidx.appcompat.app.q(18, callback, response));
                            }
                        }
                    } catch (Exception ex) {
                        // Covers both network failures and errors thrown while parsing.
                        handler.post(new androidx.appcompat.app.q(20, callback, ex));
                    }
                    return;
                }
            case 3:
                {
                    // Loads the seasons and episodes of a series and reports them sorted
                    XtreamApiClient apiClient = (XtreamApiClient) this.b;
                    String seriesId = (String) this.c_3;
                    Handler handler = (Handler) this.d;
                    j callback = (j) this.e;
                    try {
                        // The series id is appended as given, without URL encoding.
                        Request request = new Request.Builder()
                                .url(apiClient.buildApiUrl("get_series_info", "&series_id=" + seriesId)).build();
                        try (Response response = apiClient.client.newCall(request).execute()) {
                            if (response.isSuccessful() && response.body() != null) {
                                String body = response.body().string();
                                JSONObject root = new JSONObject(body);
                                JSONObject seriesInfo = root.optJSONObject("info");
                                String seriesCover;
                                // The series cover is tried as cover, then cover_big, then
                                // movie_image. It ends up empty when "info" is absent.
                                if (seriesInfo != null) {
                                    seriesCover = seriesInfo.optString("cover", "");
                                    if (seriesCover.isEmpty()) {
                                        seriesCover = seriesInfo.optString("cover_big", "");
                                    }
                                    if (seriesCover.isEmpty()) {
                                        seriesCover = seriesInfo.optString("movie_image", "");
                                    }
                                } else {
                                    seriesCover = "";
                                }
                                JSONObject episodesBySeason = root.optJSONObject("episodes");
                                ArrayList seasons = new ArrayList<>();
                                // A missing "episodes" object still reports success, with an empty
                                // season list.
                                if (episodesBySeason != null) {
                                    Iterator<String> seasonKeys = episodesBySeason.keys();
                                    while (seasonKeys.hasNext()) {
                                        String seasonKey = seasonKeys.next();
                                        JSONArray episodeArray = episodesBySeason.optJSONArray(seasonKey);
                                        // A season whose value is not an array is skipped and gets
                                        // no number.
                                        if (episodeArray == null) {
                                            continue;
                                        }
                                        IndexedItems season = new IndexedItems();
                                        season.episodes = new ArrayList<>();
                                        try {
                                            season.seasonNumber = Integer.parseInt(seasonKey);
                                        } catch (Exception ex) {
                                            // Non-numeric keys are numbered after the seasons read so far
                                            season.seasonNumber = seasons.size() + 1;
                                        }
                                        int index = 0;
                                        while (index < episodeArray.length()) {
                                            // getJSONObject throws for an element that is not an
                                            // object. That aborts the whole load and reports the
                                            // exception.
                                            JSONObject episodeJson = episodeArray.getJSONObject(index);
                                            ChannelEntry episode = new ChannelEntry();
                                            episode.id = episodeJson.optString("id", "");
                                            // index is incremented before the defaults are read,
                                            // so they are 1-based. The first episode defaults to
                                            // "Episode 1" and episode_num 1.
                                            index++;
                                            episode.title = episodeJson.optString("title", "Episode " + index);
                                            episode.episodeNum = episodeJson.optInt("episode_num", index);
                                            episode.containerExtension = episodeJson.optString("container_extension",
                                                    "mp4");
                                            episode.imageUrl = "";
                                            JSONObject episodeInfo = episodeJson.optJSONObject("info");
                                            if (episodeInfo != null) {
                                                // Episode image order: movie_image, cover_big,
                                                // cover, then the first backdrop_path entry.
                                                String image = episodeInfo.optString("movie_image", "");
                                                if (image.isEmpty()) {
                                                    image = episodeInfo.optString("cover_big", "");
                                                }
                                                if (image.isEmpty()) {
                                                    image = episodeInfo.optString("cover", "");
                                                }
                                                if (image.isEmpty()) {
                                                    JSONArray backdrops = episodeInfo.optJSONArray("backdrop_path");
                                                    if (backdrops != null && backdrops.length() > 0) {
                                                        image = backdrops.optString(0, "");
                                                    }
                                                }
                                                episode.imageUrl = image;
                                            }
                                            if (episode.imageUrl.isEmpty()) {
                                                // movie_image is used here only when cover_big is
                                                // absent, not when cover_big is present but empty.
                                                episode.imageUrl = episodeJson.optString("cover_big",
                                                        episodeJson.optString("movie_image", ""));
                                            }
                                            if (episode.imageUrl.isEmpty()) {
                                                // The series cover is the last resort, so an episode
                                                // image stays empty only if the series has no cover
                                                // either.
                                                episode.imageUrl = seriesCover;
                                            }
                                            String episodeId = episodeJson.optString("id", "");
                                            // Without an id, no stream URL is built and streamUrl
                                            // keeps its default.
                                            if (!episodeId.isEmpty()) {
                                                episode.streamUrl = apiClient.serverUrl + "/series/" + apiClient.username
                                                        + "/" + apiClient.password + "/" + episodeId + "."
                                                        + episode.containerExtension;
                                            }
                                            season.episodes.add(episode);
                                        }
                                        seasons.add(season);
                                    }
                                    // Sorting happens only when the episodes object exists. An
                                    // empty list needs no order.
                                    Collections.sort(seasons, new androidx.core.provider.b(1));
                                }
                                handler.post(new androidx.appcompat.app.q(23, callback, seasons));
                            } else {
                                handler.post(new androidx.appcompat.app.q(22, callback, response));
                            }
                        }
                    } catch (Exception ex) {
                        handler.post(new androidx.appcompat.app.q(24, callback, ex));
                    }
                    return;
                }
            case 4:
                e2.b((e2) this.b, (String) this.c_3, (d2) this.d, (JSONObject) this.e);
                return;
            case 5:
                f1.c((f1) this.b, (com.applovin.impl.adview.a) this.c_3, (Activity) this.d, (Uri) this.e);
                return;
            case 6:
                f1.d((f1) this.b, (AppLovinNativeAdImpl) this.c_3, (Activity) this.d, (Uri) this.e);
                return;
            case 7:
                com.applovin.impl.j.a((com.applovin.impl.j) this.b, (com.applovin.impl.j.b) this.c_3, (String) this.d, (String) this.e);
                return;
            case 8:
                MaxFullscreenAdImpl.p((MaxFullscreenAdImpl) this.b, (Activity) this.c_3, (Context) this.d, (i) this.e);
                return;
            case 9:
                MaxFullscreenAdImpl.d((MaxFullscreenAdImpl) this.b, (String) this.c_3, (String) this.d, (Activity) this.e);
                return;
            case 10:
                {
                    n2 n2Var = (n2) this.b;
                    ViewGroup viewGroup = (ViewGroup) this.c_3;
                    n2.c(n2Var, (Activity) this.d, (AppLovinFullscreenAdViewObserver) this.e, viewGroup);
                    return;
                }
            case 11:
                {
                    com.applovin.impl.privacy.cmp.a consentFlow = (com.applovin.impl.privacy.cmp.a) this.b;
                    FormError formError = (FormError) this.c_3;
                    com.applovin.impl.privacy.cmp.a.d((k0) this.d, (com.applovin.impl.privacy.cmp.a.a_2) this.e, consentFlow, formError);
                    return;
                }
            case 12:
                r1.e((r1) this.b, (String) this.c_3, (String) this.d, (Throwable) this.e);
                return;
            case 13:
                EventServiceImpl.b((EventServiceImpl) this.b, (String) this.c_3, (Map) this.d, (Map) this.e);
                return;
            case 14:
                c.b((c) this.b, (File) this.c_3, (c.c_2) this.d, (c.a) this.e);
                return;
            case 15:
                ImageViewUtils.e((String) this.b, (k) this.c_3, (ImageView) this.d, (Uri) this.e);
                return;
            case 16:
                t2.C((AppLovinAdViewEventListener) this.b, (AppLovinAd) this.c_3, (AppLovinAdView) this.d, (AppLovinAdViewDisplayErrorCode) this.e);
                return;
            case 17:
                // h runs first and completes before the completion runnable is posted.
                BaseMetricsWorker.h((Context) this.c_3, (BaseMetric) this.d, (List) this.b);
                // Gives the current thread a Looper if it has none. Looper.prepare() throws when
                // one already exists, hence the check.
                if (Looper.myLooper() == null) {
                    Looper.prepare();
                }
                // The completion runnable always runs on the main thread, whatever thread ran this
                // task.
                new Handler(Looper.getMainLooper()).post((Runnable) this.e);
                return;
            case 18:
                {
                    CollectConnectionMetricsWorker collectConnectionMetricsWorker = (CollectConnectionMetricsWorker) this.b;
                    TrackingHelper trackingHelper = (TrackingHelper) this.c_3;
                    Settings settings = (Settings) this.d;
                    ConnectionTimePassiveDAO connectionTimePassiveDAO = (ConnectionTimePassiveDAO) this.e;
                    try {
                        ConnectionType connectionTypeLegacyUseWifiInfo = trackingHelper.c(collectConnectionMetricsWorker.getApplicationContext());
                        ConnectionTimePassive connectionTimePassive = new ConnectionTimePassive();
                        connectionTimePassive.b = connectionTypeLegacyUseWifiInfo;
                        // intValue() throws if the frequency is null. That error is swallowed by
                        // the catch below.
                        connectionTimePassive.c = settings.connectionMeasurementFrequency().intValue();
                        connectionTimePassiveDAO.a(connectionTimePassive);
                        // j counts the measurements still outstanding. h is counted down only when
                        // the last one has been stored, so h is counted down once per full round.
                        int i2 = collectConnectionMetricsWorker.j - 1;
                        collectConnectionMetricsWorker.j = i2;
                        if (i2 == 0) {
                            collectConnectionMetricsWorker.h.countDown();
                            return;
                        }
                        return;
                    } catch (OutOfMemoryError | Exception unused) {
                        return;
                    }
                }
            case 19:
                MediaSourceEventListener.EventDispatcher.d((MediaSourceEventListener.EventDispatcher) this.b, (MediaSourceEventListener) this.c_3, (MediaSource.MediaPeriodId) this.d, (MediaLoadData) this.e);
                return;
            case 20:
                IronSourceNativeAdAdapter.a((IronSourceNativeAdAdapter) this.b, (JSONObject) this.c_3, (NativeAdSmashListener) this.d, (String) this.e);
                return;
            case 21:
                bt.h((ts) this.b, (Context) this.c_3, (vs) this.d, (Context) this.e);
                return;
            // Every kind outside 0 to 21 lands here, so an unknown kind is cast to these native ad
            // types.
            default:
                LevelPlayNativeAd.b((LevelPlayNativeAd) this.b, (AdapterNativeAdData) this.c_3, (AdapterNativeAdViewBinder) this.d, (AdInfo) this.e);
                return;
        }
    }
}
