/*
 * Plays a stream URL full screen by wrapping it in an iframe page loaded into a WebView, with
 * cookies, JavaScript and DOM storage turned on for the embedded player. The "channel_id" and
 * "url" intent extras supply the channel and stream, and the channel id is sent once per creation
 * through updateView when the device has internet. Key events reach the WebView first, and
 * lifecycle calls pause and resume both the page and the WebView timers. When settingsStore.F()
 * equals 1, the screen is locked to landscape with the system bars hidden.
 */
package app.bralatra.live.activities;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import app.bralatra.live.R;
import app.bralatra.live.rests.ApiClientFactory;
import app.bralatra.live.utils.AppUtils;

public class ActivityWebViewPlayer extends AppCompatActivity {

    public String channelId = "";
    public String streamUrl = "";
    public WebView playerWebView;
    public com.google.android.gms.internal.appset.h settingsStore;
    public ProgressBar loadingBar;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The full-screen flag is set before setContentView, so the layout is laid out without the
        // status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_webview_player);
        AppUtils.applyBlackSystemBars(this);
        // The black bar colours and cleared UI flags are applied only from Android O on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getWindow().setNavigationBarColor(androidx.core.content.ContextCompat.getColor(getApplicationContext(), R.color.color_black));
            getWindow().setStatusBarColor(androidx.core.content.ContextCompat.getColor(getApplicationContext(), R.color.color_black));
            getWindow().getDecorView().setSystemUiVisibility(0);
        }

        settingsStore = new com.google.android.gms.internal.appset.h(this, 10);

        Intent intent = getIntent();
        // getStringExtra returns null for a missing extra, replacing the "" defaults.
        channelId = intent.getStringExtra("channel_id");
        streamUrl = intent.getStringExtra("url");

        playerWebView = findViewById(R.id.webView);
        loadingBar = findViewById(R.id.progress_bar);

        CookieManager.getInstance().setAcceptCookie(true);
        // The stream sits in an iframe, so its cookies count as third-party to the wrapping page
        // and are accepted only because this is enabled for this WebView.
        CookieManager.getInstance().setAcceptThirdPartyCookies(playerWebView, true);

        playerWebView.getSettings().setJavaScriptEnabled(true);
        playerWebView.getSettings().setDomStorageEnabled(true);

        playerWebView.setWebViewClient(new WebClientDelegate(this, 1));
        playerWebView.setWebChromeClient(new FullscreenChromeClient(this));
        // The URL is HTML-escaped so a quote cannot end the src attribute early; for example, '
        // becomes &#39;. A null URL becomes the text "null".
        String html = "<html><body style='margin:0;padding:0;'>" +
                "<iframe allow='fullscreen; autoplay;'" +
                " id='player'" +
                " type='text/html'" +
                " width='100%'" +
                " height='100%'" +
                " src='" + TextUtils.htmlEncode(String.valueOf(streamUrl)) +
                "' frameborder='0'" +
                "></iframe>" +
                "</body></html>";

        // With a null base URL, the wrapping page loads with about:blank as its origin.
        playerWebView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
        // Focus is requested so key and D-pad events reach the page at once.
        playerWebView.requestFocus();

        if (settingsStore.F() == 1) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                            View.SYSTEM_UI_FLAG_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            // The action bar is hidden only when one exists.
            if (getSupportActionBar() != null)
                getSupportActionBar().hide();
        }

        executeUpdateView(channelId);

        getOnBackPressedDispatcher()
                .addCallback(this, new androidx.activity.h0(this, 11));
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        // Each key event goes to the WebView first; only events it does not handle reach the
        // activity, including back.
        if (playerWebView != null && playerWebView.dispatchKeyEvent(event)) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public final void onPause() {
        super.onPause();
        if (playerWebView != null) {
            playerWebView.onPause();
            // pauseTimers() pauses timers for every WebView in the process, so onResume must
            // always call resumeTimers() to match.
            playerWebView.pauseTimers();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (playerWebView != null) {
            playerWebView.onResume();
            playerWebView.resumeTimers();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (playerWebView != null) {
            playerWebView.destroy();
            // Set to null so dispatchKeyEvent and the lifecycle methods skip the destroyed
            // WebView.
            playerWebView = null;
        }
    }

    private void executeUpdateView(String channelId) {
        // Without internet, no view update is sent; the request is queued without waiting, and its
        // response goes to the callback created here.
        if (AppUtils.hasInternet(ActivityWebViewPlayer.this)) {
            ApiClientFactory.createApi(settingsStore.y()).updateView(channelId)
                    .enqueue(new androidx.transition.i(4));
        }
    }

}
