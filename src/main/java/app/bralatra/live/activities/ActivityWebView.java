/*
 * Shows one web page in a WebView, taking the page URL and toolbar title from the "url" and
 * "title" intent extras. Page navigation, key handling and full-screen custom views are handed to
 * WebClientDelegate, KeyNavigationListener and ActivityWebViewChromeClient. The activity passes
 * pause, resume and destroy on to the WebView and routes the toolbar's home button through the
 * back dispatcher. openIfMatches and openAppIfInstalled hand a matching URL to another app.
 */
package app.bralatra.live.activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.activity.OnBackPressedDispatcher;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.bralatra.live.R;

import com.google.android.material.progressindicator.LinearProgressIndicator;

public class ActivityWebView extends AppCompatActivity {

    public static final int DEFAULT_FLAG = 0;
    public String pageUrl;
    public String pageTitle;
    public WebView webView;
    public FrameLayout customViewContainer;
    public LinearProgressIndicator progressIndicator;
    public OnBackPressedDispatcher backPressedDispatcher;
    
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app.bralatra.live.utils.AppUtils.applyTheme(this);
        setContentView(R.layout.activity_webview);
        app.bralatra.live.utils.AppUtils.applyNavigationBarTheme(this);

        // Predefine View
        if (getIntent() != null) {
            pageTitle = getIntent().getStringExtra("title");
            pageUrl = getIntent().getStringExtra("url");
        }
        webView = findViewById(R.id.webView);
        customViewContainer = findViewById(R.id.customViewContainer);
        progressIndicator = findViewById(R.id.progressBar);

        // JavaScript etkinleştirildi
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setSupportZoom(true);

        webView.setWebViewClient(new WebClientDelegate(this, 0));
        webView.loadUrl(pageUrl);

        webView.setOnKeyListener(new KeyNavigationListener(0));

        customViewContainer = findViewById(R.id.customViewContainer);
        webView.setWebChromeClient(new ActivityWebViewChromeClient(this));

        Toolbar toolbar = findViewById(R.id.toolbar);
        app.bralatra.live.utils.AppUtils.setupToolbar(this, toolbar, pageTitle, true);

        backPressedDispatcher = getOnBackPressedDispatcher();
        backPressedDispatcher.addCallback(this, new androidx.activity.h0(this, 10));
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // No menu is inflated; returning true still tells the framework the menu is ready, so an
        // empty menu is used.
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            backPressedDispatcher.onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onPause() {
        super.onPause();
        // The WebView is paused and resumed together with the activity, so its page is not active
        // while the screen is hidden.
        webView.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        webView.onResume();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // After destroy() the WebView must not be used again; this runs last in the lifecycle.
        webView.destroy();
    }
    
    /**
     * The URL is opened only when it starts with prefix; for example, with prefix "tel:", an
     * ACTION_DIAL action and the URL "tel:123", the dialer intent is started, and any other URL is
     * ignored.
     */
    public final void openIfMatches(String prefix, String action, String url) {
        if (url != null && url.startsWith(prefix)) {
            startActivity(new Intent(action, Uri.parse(url)));
        }
    }

    /**
     * sm is matched as the URL's prefix and pk limits the intent to that package; if no activity
     * in pk resolves it nothing happens, and any exception is only printed.
     */
    public final void openAppIfInstalled(String url, String sm, String pk) {
        PackageManager pm = getPackageManager();
        if (url != null && url.startsWith(sm)) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            try {
                intent.setPackage(pk);
                intent.setData(Uri.parse(url));
                if (intent.resolveActivity(pm) != null) {
                    startActivity(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
