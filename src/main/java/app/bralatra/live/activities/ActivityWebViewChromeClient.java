/*
 * Connects WebView chrome events to the views of one ActivityWebView. When the page asks for a
 * full-screen view, such as a playing video, that view is moved into customViewContainer and the
 * WebView is hidden. Page-load progress drives progressIndicator. The client only reads and
 * toggles fields of the activity passed in, so those fields must exist before the WebView starts
 * loading.
 */
package app.bralatra.live.activities;

import android.os.Build;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import app.bralatra.live.utils.AppUtils;

import com.google.android.material.progressindicator.LinearProgressIndicator;

public final class ActivityWebViewChromeClient extends WebChromeClient {
    public final ActivityWebView webView;

    public ActivityWebViewChromeClient(ActivityWebView webView) {
        this.webView = webView;
    }

    @Override
    public final void onHideCustomView() {
        super.onHideCustomView();
        ActivityWebView activityWebView = this.webView;
        activityWebView.webView.setVisibility(View.VISIBLE);
        activityWebView.customViewContainer.setVisibility(View.GONE);
        // Clearing the container drops the finished full-screen view, so the next onShowCustomView
        // starts with an empty container instead of stacking views.
        activityWebView.customViewContainer.removeAllViews();
        AppUtils.setFullscreen(activityWebView, false);
    }

    @Override
    public final void onProgressChanged(WebView view, int newProgress) {
        int i = Build.VERSION.SDK_INT;
        ActivityWebView activityWebView = this.webView;
        LinearProgressIndicator linearProgressIndicator = activityWebView.progressIndicator;
        // On API 24 and later, the two-argument setProgress animates the change; older devices
        // jump straight to the new value.
        if (i >= 24) {
            linearProgressIndicator.setProgress(newProgress, true);
        } else {
            linearProgressIndicator.setProgress(newProgress);
        }
        View view3 = activityWebView.progressIndicator;
        if (newProgress == 100) {
            // INVISIBLE keeps the bar's space, so the layout does not shift when loading ends. Any
            // later value below 100 shows the bar again.
            view3.setVisibility(View.INVISIBLE);
        } else {
            view3.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        super.onShowCustomView(view, callback);
        ActivityWebView activityWebView = this.webView;
        activityWebView.webView.setVisibility(View.INVISIBLE);
        activityWebView.customViewContainer.setVisibility(View.VISIBLE);
        activityWebView.customViewContainer.addView(view);
        AppUtils.setFullscreen(activityWebView, true);
    }
}
