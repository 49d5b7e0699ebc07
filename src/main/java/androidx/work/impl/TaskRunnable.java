/*
 * Defers a UI update: a constructor captures a target, a boolean and one argument, and run() later
 * applies them either to the favorites list or to the YouTube player screen's WebView.
 */
package androidx.work.impl;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.webkit.internal.j;

import app.bralatra.live.R;
import app.bralatra.live.activities.ActivityYoutubePlayer;
import app.bralatra.live.activities.ViewClickDispatcher;
import app.bralatra.live.activities.WebClientDelegate;
import app.bralatra.live.activities.YoutubePlayerListener;
import app.bralatra.live.activities.GeoWebChromeClient;
import app.bralatra.live.activities.VideoJsBridge;
import app.bralatra.live.fragments.FavoriteFragment;
import app.bralatra.live.webview.WebChromeClientBase;

import com.google.android.gms.internal.appset.h;

/**
 * One Runnable serving two app callbacks. mode picks the branch in run(): 1 reloads
 * FavoriteFragment's stored favorites, 2 finishes ActivityYoutubePlayer's WebView fallback. target,
 * argument and flag are cast differently for each mode, so a mode paired with fields of the wrong
 * type fails with ClassCastException only when run() executes. The app's callers know this class as
 * androidx.work.impl.a.
 */
public final class TaskRunnable implements Runnable {
    public final int mode;
    public final Object target;
    public final Object argument;
    public final boolean flag;

    /**
     * Maps its arguments the same way as the constructor taking the boolean first; only the
     * parameter order differs.
     */
    public TaskRunnable(Object object, boolean z, Object obj, int i) {
        this.mode = i;
        this.target = object;
        this.flag = z;
        this.argument = obj;
    }

    /**
     * Always builds mode 2; the first string is not stored, and the second becomes the argument.
     */
    public TaskRunnable(boolean z, j holder, String str, String str2) {
        this.mode = 2;
        this.flag = z;
        this.target = holder;
        this.argument = str2;
    }

    public TaskRunnable(boolean z, Object object, Object obj, int i) {
        this.mode = i;
        this.flag = z;
        this.target = object;
        this.argument = obj;
    }

    @Override
    public final void run() {
        int taskMode = this.mode;
        Object argument = this.argument;
        boolean flag = this.flag;
        Object target = this.target;
        // Any mode other than 1 and 2 does nothing.
        switch (taskMode) {
            case 1:
                FavoriteFragment fragment = (FavoriteFragment) target;
                String query = (String) argument;
                // A true flag stops the swipe-refresh spinner first; the list is reloaded either
                // way, from x applied to the query on the fragment's channelDao.
                if (flag) {
                    fragment.swipeRefresh.setRefreshing(false);
                }
                fragment.showChannels(((h) fragment.channelDao).x(query));
                return;
            case 2:
                ActivityYoutubePlayer activityYoutubePlayer = (ActivityYoutubePlayer) ((j) target).b_3;
                String str = (String) argument;
                // A true flag builds the WebView player; false only shows the error dialog and
                // hides progress, whatever the argument holds.
                if (flag) {
                    // 8 is View.GONE, so the WebView stays hidden while it is configured.
                    activityYoutubePlayer.webViewPlayer.setVisibility(8);
                    activityYoutubePlayer.webViewPlayer.getSettings().setJavaScriptEnabled(true);
                    activityYoutubePlayer.webViewPlayer.getSettings().setLoadWithOverviewMode(true);
                    WebView webView = activityYoutubePlayer.webViewPlayer;
                    // The bridge is exposed to page scripts under the name Android and reports to
                    // a YoutubePlayerListener for this activity.
                    webView.addJavascriptInterface(new VideoJsBridge(webView, new YoutubePlayerListener(activityYoutubePlayer)), "Android");
                    activityYoutubePlayer.webViewPlayer.setBackgroundColor(ContextCompat.getColor(activityYoutubePlayer, R.color.color_player_background));
                    activityYoutubePlayer.webViewPlayer.setWebViewClient(new WebClientDelegate(activityYoutubePlayer, 2));
                    ImageView imageView = (ImageView) activityYoutubePlayer.findViewById(R.id.btn_play);
                    // The listener is attached before performClick() so the simulated click
                    // reaches the new ViewClickDispatcher at once.
                    imageView.setOnClickListener(new ViewClickDispatcher(activityYoutubePlayer, 2));
                    imageView.performClick();
                    View findViewById = activityYoutubePlayer.findViewById(R.id.main_non_video_layout);
                    ViewGroup viewGroup = (ViewGroup) activityYoutubePlayer.findViewById(R.id.main_video_layout);
                    View inflate = activityYoutubePlayer.getLayoutInflater().inflate(R.layout.include_progress, (ViewGroup) null);
                    // The chrome client receives the non-video layout, the video container, a
                    // freshly inflated progress view and the WebView; its playerListener is set
                    // before it is installed.
                    WebChromeClientBase chromeClient = new GeoWebChromeClient(findViewById, viewGroup, inflate, activityYoutubePlayer.webViewPlayer);
                    chromeClient.playerListener = new YoutubePlayerListener(activityYoutubePlayer);
                    activityYoutubePlayer.webViewPlayer.setWebChromeClient(chromeClient);
                    return;
                } else if (str != null) {
                    activityYoutubePlayer.showErrorDialog();
                    activityYoutubePlayer.setProgressVisible(false);
                    return;
                } else {
                    activityYoutubePlayer.showErrorDialog();
                    activityYoutubePlayer.setProgressVisible(false);
                    return;
                }
        }
    }
}
