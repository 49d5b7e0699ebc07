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
        // JavaScript must be on before the embed loads, and autoplay=1 needs playback without a
        // user gesture.
        player.webView.getSettings().setJavaScriptEnabled(true);
        player.webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        WebView webView = player.webView;
        // Page scripts can reach WebAppInterface under the name "Android".
        webView.addJavascriptInterface(new WebAppInterface(webView, new androidx.work.impl.model.a(6)), "Android");
        CookieManager.getInstance().setAcceptThirdPartyCookies(player.webView, true);
        // 33554432 is SCROLLBARS_OUTSIDE_OVERLAY, and 2 below is LAYER_TYPE_HARDWARE.
        player.webView.setScrollBarStyle(33554432);
        player.webView.setLayerType(2, null);
        player.webView.setBackgroundColor(ContextCompat.getColor(player, R.color.color_player_background));
        View nonVideoLayout = player.findViewById(R.id.main_non_video_layout);
        ViewGroup videoLayout = (ViewGroup) player.findViewById(R.id.main_video_layout);
        View progressView = player.getLayoutInflater().inflate(R.layout.include_progress, null);
        WebChromeClientBase chromeClient = new WebChromeClientBase(nonVideoLayout, videoLayout, progressView, player.webView);
        // Fullscreen changes from the chrome client go to this callback instead of
        // onFullscreenChanged here.
        chromeClient.fullscreenCallback = new org.greenrobot.eventbus.f(player, 22);
        player.webView.setWebChromeClient(chromeClient);
        player.webView.setWebViewClient(new YoutubeWebViewClient(player));
        // 130 is FOCUS_DOWN.
        player.webView.requestFocus(130);
        player.webView.loadUrl("https://www.youtube.com/embed/" + player.videoId + "?autoplay=1");
        player.webViewInitialized = true;
        // The WebView is left GONE (8). Nothing here makes it visible again.
        player.webView.setVisibility(8);
    }

    @Override
    public void onFullscreenChanged(boolean inFullscreen) {
        if (inFullscreen) {
            player.hideSystemUi();
            return;
        }
        player.showSystemUi();
    }

    /**
     * Ends the loading state: hides the progress bar, shows the player and clears isLoading.
     */
    @Override
    public void onComplete() {
        player.progressBar.setVisibility(8);
        player.playerLayout.setVisibility(0);
        player.isLoading = false;
    }
}
