package androidx.emoji2.text;

import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.widget.NestedScrollView;
import androidx.webkit.internal.j;

import app.bralatra.live.activities.ActivityAddPlaylist;
import app.bralatra.live.models.Category;
import app.bralatra.live.models.Playlist;
import app.bralatra.live.utils.AdEventReporter;
import app.bralatra.live.utils.XtreamApiClient;

import com.google.android.gms.internal.appset.h;

import java.util.ArrayList;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * One Runnable for several app tasks; the kind given to the constructor picks the branch in run(),
 * and b, c and d are cast to what that kind expects (see each case).
 */
public final class l implements Runnable {
    public final int a;
    public final Object b;
    public final Object c;
    public final Object d;

    public /* synthetic */ l(Object target, Object first, Object second, int kind) {
        this.a = kind;
        this.b = target;
        this.c = first;
        this.d = second;
    }

    /**
     * Form POST to the app backend with the install token as header, like AdEventReporter does. It
     * blocks, so it runs on the caller's background thread; the answer is not read.
     */
    private static void post(String baseUrl, String action, String token, FormBody body) {
        if (baseUrl == null || baseUrl.isEmpty() || token == null || token.isEmpty()) {
            return;
        }
        Request request = new Request.Builder()
                .url(baseUrl + "/api/api.php?" + action)
                .addHeader("Install-Token", token)
                .post(body)
                .build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            response.code();
        } catch (Exception e) {
            // Best effort: the local change stands either way.
        }
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.a) {
            case 4: {
                // An edited website playlist: the server keeps the list, so it gets the new name
                // and URL (the id is sent without its "website_" prefix).
                h settings = (h) this.b;
                String websiteId = (String) this.c;
                Playlist playlist = (Playlist) this.d;
                String token = ((SharedPreferences) settings.b_3).getString("install_token", null);
                FormBody body = new FormBody.Builder()
                        .add("install_token", token == null ? "" : token)
                        .add("playlist_id", websiteId)
                        .add("playlist_name", playlist.name == null ? "" : playlist.name)
                        .add("m3u_url", playlist.m3uUrl == null ? "" : playlist.m3uUrl)
                        .build();
                post(settings.y(), "update_website_playlist", token, body);
                return;
            }
            case 5: {
                // The keyboard covers the bottom of the form: scroll so the focused field sits
                // just above it.
                ActivityAddPlaylist activity = (ActivityAddPlaylist) this.b;
                View focused = (View) this.c;
                NestedScrollView scrollView = (NestedScrollView) this.d;
                if (activity.isFinishing() || focused.getParent() == null) {
                    return;
                }
                Rect rect = new Rect();
                focused.getDrawingRect(rect);
                scrollView.offsetDescendantRectToMyCoords(focused, rect);
                int visibleHeight = scrollView.getHeight() - scrollView.getPaddingBottom();
                int target = rect.bottom - visibleHeight;
                if (target > scrollView.getScrollY()) {
                    scrollView.smoothScrollTo(0, target);
                }
                return;
            }
            case 6: {
                // A deleted website playlist is removed on the server too.
                String websiteId = (String) this.b;
                String baseUrl = (String) this.c;
                String token = (String) this.d;
                FormBody body = new FormBody.Builder()
                        .add("install_token", token == null ? "" : token)
                        .add("playlist_id", websiteId)
                        .build();
                post(baseUrl, "delete_website_playlist", token, body);
                return;
            }
            case 7: {
                // Reports whether the ad placed in this view has filled it 15 s after the request.
                AdEventReporter reporter = (AdEventReporter) this.b;
                View adView = (View) this.c;
                String placement = (String) this.d;
                boolean loaded = adView.isShown() && adView.getHeight() > 0
                        && (!(adView instanceof ViewGroup) || ((ViewGroup) adView).getChildCount() > 0);
                reporter.reportEvent(loaded ? -1 : 3, loaded ? "loaded" : "no_fill", placement);
                return;
            }
            case 9: {
                // Xtream categories (live, VOD, series) are read on this thread and handed to the
                // listener on the main looper; any failure goes to onStart.
                XtreamApiClient client = (XtreamApiClient) this.b;
                Handler mainHandler = (Handler) this.c;
                org.greenrobot.eventbus.f listener = (org.greenrobot.eventbus.f) this.d;
                try {
                    ArrayList<Category> categories = new ArrayList<>();
                    categories.addAll(client.getLiveCategories());
                    categories.addAll(client.getVodCategories());
                    categories.addAll(client.getSeriesCategories());
                    mainHandler.post(() -> listener.onCategoriesLoaded(categories));
                } catch (Exception e) {
                    mainHandler.post(listener::onStart);
                }
                return;
            }
            case 11: {
                // Checks on the executor that YouTube knows this video (oEmbed answers 200 only
                // for an existing, embeddable one), then reports to the callback.
                String videoId = (String) this.c;
                j callback = (j) this.d;
                HttpUrl url = HttpUrl.parse("https://www.youtube.com/oembed").newBuilder()
                        .addQueryParameter("url", "https://www.youtube.com/watch?v=" + videoId)
                        .addQueryParameter("format", "json")
                        .build();
                try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
                    if (response.isSuccessful()) {
                        callback.onVideoChecked(true, videoId, null);
                    } else {
                        callback.onVideoChecked(false, videoId, "HTTP " + response.code());
                    }
                } catch (Exception e) {
                    callback.onVideoChecked(false, videoId, String.valueOf(e.getMessage()));
                }
                return;
            }
            default:
                return;
        }
    }
}
