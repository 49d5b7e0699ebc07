package androidx.core.view.inputmethod;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.Display;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.appcompat.widget.y;
import androidx.core.view.d1;
import androidx.sqlite.db.h;
import androidx.sqlite.db.i;
import androidx.work.impl.WorkDatabase;

import app.bralatra.live.activities.ActivityChannelDetail;
import app.bralatra.live.activities.ActivitySearch;
import app.bralatra.live.activities.ActivityStreamPlayer;
import app.bralatra.live.activities.ActivityWebViewPlayer;
import app.bralatra.live.activities.ActivityWelcome;
import app.bralatra.live.activities.ActivityYoutubePlayer;
import app.bralatra.live.activities.WebClientDelegate;
import app.bralatra.live.adapters.OnChannelSelectedListener;
import app.bralatra.live.listener.OnCompleteListener;
import app.bralatra.live.models.Channel;
import app.bralatra.live.utils.AppUtils;

import com.applovin.impl.h5;
import com.applovin.shadow.okhttp3.Call;
import com.applovin.shadow.okhttp3.EventListener;
import com.applovin.shadow.okhttp3.internal.Util;
import com.obrazo.sdk.youtube.player.listeners.YouTubePlayerInitListener;
import com.google.android.datatransport.cct.internal.j;
import com.google.android.datatransport.cct.internal.n;
import com.google.android.exoplayer2.extractor.BinarySearchSeeker;
import com.google.android.exoplayer2.extractor.FlacStreamMetadata;
import com.google.android.exoplayer2.extractor.mp4.FragmentedMp4Extractor;
import com.google.android.exoplayer2.extractor.mp4.Track;
import com.google.android.exoplayer2.trackselection.ExoTrackSelection;
import com.google.android.exoplayer2.trackselection.RandomTrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionUtil;
import com.google.android.exoplayer2.video.VideoFrameReleaseHelper;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;
import com.google.firebase.encoders.EncodingException;
import com.google.gson.internal.ConstructorConstructor;
import com.google.gson.internal.ObjectConstructor;
import com.ironsource.adapters.unityads.UnityAdsAdapter;
import com.ironsource.mediationsdk.bidding.BiddingDataCallback;
import com.syvarel.ads.gdpr.GoogleMobileAdsConsentManager;
import com.startapp.sdk.ads.video.vast.VASTErrorCodes;
import com.startapp.sdk.adsbase.adinformation.ImageResourceConfig;
import com.startapp.sdk.internal.aa;
import com.startapp.sdk.internal.g7;
import com.startapp.sdk.internal.i2;
import com.startapp.sdk.internal.i8;
import com.startapp.sdk.internal.n7;
import com.startapp.sdk.internal.zi;
import com.unity3d.ads.IUnityAdsTokenListener;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.lang.reflect.Constructor;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.List;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * One class serving many callback interfaces. The field a picks the branch in methods that switch
 * on it, and b_3 holds the object each callback forwards to, cast to the type that callback
 * expects. Using a kind with the wrong interface ends in a ClassCastException.
 */
public final class c implements h, OnChannelSelectedListener, OnCompleteListener, androidx.activity.result.a,
        androidx.arch.core.util.a, com.applovin.impl.sdk.c.b, EventListener.Factory, YouTubePlayerInitListener,
        com.google.android.datatransport.runtime.synchronization.b,
        BinarySearchSeeker.SeekTimestampConverter, com.google.common.base.d, TrackSelectionUtil.AdaptiveTrackSelectionFactory,
        VideoFrameReleaseHelper.DisplayHelper.Listener, ObjectConstructor, IUnityAdsTokenListener,
        ConsentInformation.OnConsentInfoUpdateFailureListener, i2,
        g7, zi, OnUserEarnedRewardListener {
    public final int a;
    public final Object b_3;


    public c(Object target, int kind) {
        this.a = kind;
        this.b_3 = target;
    }

    @Override
    public void onChannelSelected(View view, Channel channel) {
        ActivitySearch activity = (ActivitySearch) this.b_3;
        int initMarker = ActivitySearch.initMarker;
        final Intent intent = new Intent(activity.getApplicationContext(), ActivityChannelDetail.class);
        intent.putExtra("key.EXTRA_OBJC", channel);
        activity.startActivity(intent);
        // k() runs only on devices without leanback, and then only when this is not a television
        // or emojiSupport.k() is true. d() runs in every case.
        if (!activity.getPackageManager().hasSystemFeature("android.software.leanback")
                && (!AppUtils.isTelevision(activity) || activity.emojiSupport.k())) {
            activity.consentManager.k();
        }
        activity.consentManager.d();
    }

    @Override
    public Object apply(Object input) {
        // Kind 10 goes to the ad helper; every other kind is treated as the MP4 extractor's track
        // modifier.
        switch (a) {
            case 10:
                return com.applovin.impl.sdk.ad.b.a((com.applovin.impl.sdk.ad.e) this.b_3, (h5) input);
            default:
                return ((FragmentedMp4Extractor) this.b_3).modifyTrack((Track) input);
        }
    }

    @Override
    public void b(Object o) {
        ActivityWelcome activity = (ActivityWelcome) this.b_3;
        ActivityResult result = (ActivityResult) o;
        int initMarker = ActivityWelcome.initMarker;
        // -1 is Activity.RESULT_OK. A cancelled result, or one with no data or no URI, opens
        // nothing.
        if (result.getResultCode() == -1 && result.getData() != null) {
            Uri selectedFileUri = result.getData().getData();
            if (selectedFileUri != null) {
                activity.startActivity(new Intent("android.intent.action.VIEW", selectedFileUri, activity, ActivityStreamPlayer.class));
            }
        }
    }

    // Sends the batched log request and reads the backend's response.
    public com.google.android.datatransport.cct.b c(com.google.android.gms.internal.appset.e requestContext) throws IOException {
        com.google.android.datatransport.cct.c cct = (com.google.android.datatransport.cct.c) this.b_3;
        URL url = (URL) requestContext.b_3;

        if (Log.isLoggable(com.bumptech.glide.c.l("CctTransportBackend"), 4)) {
            String.format("Making request to: %s", url);
        }

        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        // The connect timeout is fixed at 30 seconds, while the read timeout comes from cct.g.
        connection.setConnectTimeout(30000);
        connection.setReadTimeout(cct.g);
        connection.setDoOutput(true);
        // Redirects are not followed here. A 301, 302 or 307 is returned with the Location URL so
        // the caller can decide whether to resend.
        connection.setInstanceFollowRedirects(false);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("User-Agent", String.format("datatransport/%s android/", "3.1.9"));
        // These headers must match the body written below, which is JSON compressed by the
        // GZIPOutputStream.
        connection.setRequestProperty("Content-Encoding", "gzip");
        connection.setRequestProperty("Content-Type", "application/json");
        connection.setRequestProperty("Accept-Encoding", "gzip");
        String apiKey = (String) requestContext.d_3;
        if (apiKey != null) {
            connection.setRequestProperty("X-Goog-Api-Key", apiKey);
        }

        // A failure while writing never throws out of this method. Connection failures map to 500
        // and encoding or other I/O failures map to 400. Both come back with no redirect and a
        // value of 0.
        try (OutputStream out = connection.getOutputStream();
             OutputStream gzipos = new GZIPOutputStream(out)) {
            cct.a_4.encode((j) requestContext.c_3, new BufferedWriter(new OutputStreamWriter(gzipos)));
        } catch (ConnectException | UnknownHostException e) {
            Log.isLoggable(com.bumptech.glide.c.l("CctTransportBackend"), 6);
            return new com.google.android.datatransport.cct.b(500, null, 0L);
        } catch (EncodingException | IOException e) {
            Log.isLoggable(com.bumptech.glide.c.l("CctTransportBackend"), 6);
            return new com.google.android.datatransport.cct.b(400, null, 0L);
        }

        int responseCode = connection.getResponseCode();
        Integer responseCode_ = responseCode;
        if (Log.isLoggable(com.bumptech.glide.c.l("CctTransportBackend"), 4)) {
            String.format("Status Code: %d", responseCode_);
        }

        com.bumptech.glide.c.g("CctTransportBackend", "Content-Type: %s", connection.getHeaderField("Content-Type"));
        com.bumptech.glide.c.g("CctTransportBackend", "Content-Encoding: %s", connection.getHeaderField("Content-Encoding"));
        // Redirect codes skip this block. Any other status that is not 200 returns its code with
        // no redirect and 0. Only a 200 response body is read.
        if (responseCode != 302 && responseCode != 301 && responseCode != 307) {
            if (responseCode != 200) {
                return new com.google.android.datatransport.cct.b(responseCode, null, 0L);
            }

            try (InputStream inputStream = connection.getInputStream();
                 InputStream gzipis = "gzip".equals(connection.getHeaderField("Content-Encoding"))
                         ? new GZIPInputStream(inputStream) : inputStream) {
                // Only a_4 of the parsed response is kept, as the third value of the result.
                long nextCallTime = n.a(new BufferedReader(new InputStreamReader(gzipis))).a_4;
                return new com.google.android.datatransport.cct.b(responseCode, null, nextCallTime);
            }
        }

        // With no Location header, new URL(null) throws MalformedURLException, an IOException that
        // leaves this method.
        String location = connection.getHeaderField("Location");
        return new com.google.android.datatransport.cct.b(responseCode, new URL(location), 0L);
    }

    @Override
    public Object construct() {
        // Kind 22 builds from a Class, and every other kind builds from a Constructor.
        switch (a) {
            case 22:
                return ConstructorConstructor.e((Class) b_3);
            default:
                return ConstructorConstructor.s((Constructor) b_3);
        }
    }

    @Override
    public i create(androidx.sqlite.db.g configuration) {
        return ((WorkDatabase.Companion) null).a((Context) b_3, configuration);
    }

    @Override
    public ExoTrackSelection createAdaptiveTrackSelection(ExoTrackSelection.Definition definition) {
        return RandomTrackSelection.Factory.a((RandomTrackSelection.Factory) b_3, definition);
    }

    // Commits rich content from the keyboard to the target view.
    public boolean d(org.greenrobot.eventbus.f inputContentInfo, int flags, Bundle opts) {
        y view = (y) b_3;

        // On API 25 and higher, when the read-grant flag is set, permission is requested first. If
        // that throws, false is returned, so the wrapping connection hands the content to the
        // platform instead.
        if (android.os.Build.VERSION.SDK_INT >= 25 && (flags & android.view.inputmethod.InputConnection.INPUT_CONTENT_GRANT_READ_URI_PERMISSION) != 0) {
            try {
                ((g) inputContentInfo.b_3).e();
            } catch (Exception e) {
                return false;
            }

            Parcelable info = (Parcelable) (((g) inputContentInfo.b_3).b());
            // The caller's bundle is copied rather than changed, and the copy gets the raw content
            // info under the extra key.
            if (opts == null) {
                opts = new Bundle();
            } else {
                opts = new Bundle(opts);
            }

            opts.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", info);
        }
        g contentInfo = (g) inputContentInfo.b_3;
        ClipData clip = new ClipData(contentInfo.getDescription(), new ClipData.Item(contentInfo.d()));
        androidx.core.view.e resultContent;

        // API 31 and higher uses one builder, older releases the other. Both get the same clip,
        // source value 2, the link URI and the extras.
        if (android.os.Build.VERSION.SDK_INT >= 31) {
            resultContent = new androidx.core.view.d(clip, 2);
        } else {
            androidx.core.view.f resultContentInfo = new androidx.core.view.f();
            resultContentInfo.b = clip;
            resultContentInfo.c = 2;
            resultContent = resultContentInfo;
        }
        resultContent.a(contentInfo.f());
        resultContent.setExtras(opts);

        // Success is reported only when d1.j returns null.
        return d1.j(view, resultContent.build()) == null;
    }

    @Override
    public Object execute() {
        // Kind 15 clears the dropped-event table and stamps the upload time. Any other kind
        // reschedules every transport context from the store.
        switch (a) {
            case 15: {
                com.google.android.datatransport.runtime.scheduling.persistence.g eventStore = (com.google.android.datatransport.runtime.scheduling.persistence.g) ((com.google.android.gms.internal.consent_sdk.d) b_3).i;
                SQLiteDatabase databaseRef = eventStore.g();
                databaseRef.beginTransaction();
                // Both statements share one transaction. endTransaction runs in finally, so if
                // either statement fails, neither change is kept.
                try {
                    databaseRef.compileStatement("DELETE FROM log_event_dropped").execute();
                    // The clock value from eventStore.b.c() is joined straight into the SQL text
                    // as a number.
                    databaseRef.compileStatement("UPDATE global_log_event_state SET last_metrics_upload_ms=" + eventStore.b.c()).execute();
                    databaseRef.setTransactionSuccessful();
                } finally {
                    databaseRef.endTransaction();
                }
                return null;
            }
            default: {
                androidx.appcompat.view.f scheduler = (androidx.appcompat.view.f) b_3;
                Iterable<com.google.android.datatransport.runtime.j> transportContexts = (Iterable<com.google.android.datatransport.runtime.j>) ((com.google.android.datatransport.runtime.scheduling.persistence.g) scheduler.e).i(new com.bumptech.glide.load.resource.bitmap.n(17));

                for (com.google.android.datatransport.runtime.j transportContext : transportContexts) {
                    ((com.google.android.datatransport.runtime.scheduling.jobscheduling.c) scheduler.c_3).d(transportContext, 1, false);
                }
                return null;
            }
        }
    }

    @Override
    public void onComplete() {
        // Kind 3 reveals the web view player, kind 5 the YouTube player view, and any other kind
        // the YouTube activity's web view.
        switch (a) {
            case 3: {
                ActivityWebViewPlayer webPlayer = (ActivityWebViewPlayer) ((WebClientDelegate) this.b_3).host;

                final View compatView = webPlayer.playerWebView;
                if (compatView != null) {
                    compatView.setVisibility(View.VISIBLE);
                }
                webPlayer.loadingBar.setVisibility(View.GONE);
                break;
            }
            case 5: {
                ActivityYoutubePlayer client = (ActivityYoutubePlayer) ((com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.b) b_3).b;
                client.youTubePlayerView.setVisibility(View.VISIBLE);
                client.setProgressVisible(false);
                break;
            }
            default: {
                ActivityYoutubePlayer client = (ActivityYoutubePlayer) ((WebClientDelegate) b_3).host;
                // While pendingLoad is set, the web view stays hidden and the progress indicator
                // stays visible.
                if (client.pendingLoad)
                    break;
                client.webViewPlayer.setVisibility(View.VISIBLE);
                client.setProgressVisible(false);
                break;
            }
        }

    }

    @Override
    public void onConsentInfoUpdateFailure(FormError formError) {
        ((GoogleMobileAdsConsentManager.OnConsentGatheringCompleteListener) this.b_3).consentGatheringComplete(formError);
    }

    @Override
    public void onDefaultDisplayChanged(Display display) {
        VideoFrameReleaseHelper.a((VideoFrameReleaseHelper) this.b_3, display);
    }

    @Override
    public void onUnityAdsTokenReady(String token) {
        UnityAdsAdapter.a((BiddingDataCallback) this.b_3, token);
    }

    @Override
    public void onUserEarnedReward(RewardItem rewardItem) {
        n7.a((n7) this.b_3, rewardItem);
    }

    @Override
    public long timeUsToTargetTime(long timeUs) {
        return ((FlacStreamMetadata) this.b_3).getSampleNumber(timeUs);
    }

    @Override
    public EventListener create(Call call) {
        return Util.a((EventListener) this.b_3, call);
    }

    @Override
    public void a(Bitmap bitmap, int i) {
        ((ImageResourceConfig) this.b_3).a(bitmap, i);
    }

    @Override
    public void a(com.applovin.impl.sdk.c.a event) {
        com.applovin.impl.sdk.d.b((com.applovin.impl.sdk.d) this.b_3, event);
    }

    @Override
    public void a(List tags, VASTErrorCodes errorCode) {
        i8.a((i8) this.b_3, tags, errorCode);
    }

    @Override
    public Object a(Object t) {
        return aa.a((aa) this.b_3, (Throwable) t);
    }
}
