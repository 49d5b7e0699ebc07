/*
 * Sets up and drives a WebView-based YouTube embed for ActivityYoutubePlayer. onAction configures
 * the activity's WebView with scripts, gesture-free playback, a script bridge, third-party
 * cookies, and chrome and page clients. It then loads the embed URL for the video id and keeps the
 * view hidden. onFullscreenChanged switches the activity between landscape fullscreen and
 * portrait, and onComplete ends the loading state that onAction began.
 */
package app.bralatra.live.activities;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;

import androidx.core.content.ContextCompat;

import app.bralatra.live.R;
import app.bralatra.live.listener.ActionListener;
import app.bralatra.live.listener.CompleteListener;
import app.bralatra.live.webview.WebChromeClientBase;
import app.bralatra.live.webview.WebFullscreenListener;

public final class YoutubePlayerListener implements CompleteListener, ActionListener, WebFullscreenListener {

    public final ActivityYoutubePlayer player;

    public YoutubePlayerListener(ActivityYoutubePlayer player) {
        this.player = player;
    }

    @Override
    public void onAction() {
        // Scripts and gesture-free playback are enabled before loadUrl, because the embed URL asks
        // for autoplay=1, which these settings are meant to allow without a tap.
        player.webViewPlayer.getSettings().setJavaScriptEnabled(true);
        player.webViewPlayer.getSettings().setMediaPlaybackRequiresUserGesture(false);
        WebView webView = player.webViewPlayer;
        // Page scripts can reach VideoJsBridge under the name "Android".
        webView.addJavascriptInterface(new VideoJsBridge(webView, new androidx.work.impl.model.a(6)), "Android");
        CookieManager.getInstance().setAcceptThirdPartyCookies(player.webViewPlayer, true);
        // 33554432 is View.SCROLLBARS_OUTSIDE_OVERLAY (0x02000000), and layer type 2 is
        // LAYER_TYPE_HARDWARE.
        player.webViewPlayer.setScrollBarStyle(33554432);
        player.webViewPlayer.setLayerType(2, null);
        player.webViewPlayer.setBackgroundColor(ContextCompat.getColor(player, R.color.color_player_background));
        View nonVideoLayout = player.findViewById(R.id.main_non_video_layout);
        ViewGroup videoLayout = (ViewGroup) player.findViewById(R.id.main_video_layout);
        View progressView = player.getLayoutInflater().inflate(R.layout.include_progress, null);
        WebChromeClientBase chromeClient = new WebChromeClientBase(nonVideoLayout, videoLayout, progressView, player.webViewPlayer);
        chromeClient.playerListener = new org.greenrobot.eventbus.f(player, 22);
        player.webViewPlayer.setWebChromeClient(chromeClient);
        player.webViewPlayer.setWebViewClient(new YoutubeWebViewClient(player));
        // 130 is View.FOCUS_DOWN.
        player.webViewPlayer.requestFocus(130);
        player.webViewPlayer.loadUrl("https://www.youtube.com/embed/" + player.videoId + "?autoplay=1");
        // pendingLoad keeps the IFrame path's delayed reveal from showing the view; the WebView is
        // left GONE (8) until YoutubeWebViewClient reports the page finished.
        player.pendingLoad = true;
        player.webViewPlayer.setVisibility(8);
    }

    @Override
    public void onFullscreenChanged(boolean inFullscreen) {
        // true maps to the landscape fullscreen layout and false to portrait, and the early return
        // keeps the two calls from both running.
        if (inFullscreen) {
            player.setLandscapeFullscreen();
            return;
        }
        player.setPortraitMode();
    }

    /**
     * Ends the loading state: hides the progress bar, shows the player and clears pendingLoad.
     */
    @Override
    public void onComplete() {
        // Visibility 8 is GONE and 0 is VISIBLE, and clearing pendingLoad undoes the flag that
        // onAction set before loading.
        player.progressBar.setVisibility(8);
        player.youTubePlayerView.setVisibility(0);
        player.pendingLoad = false;
    }
}
