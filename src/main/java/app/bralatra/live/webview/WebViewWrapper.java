package app.bralatra.live.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.bralatra.live.activities.WebClientDelegate;

import java.util.LinkedList;

/**
 * A WebView that only navigates to permitted hosts (and their subdomains; an empty list permits
 * every host). Its own client is a {@link WebClientDelegate} in mode 4; a client set with
 * setWebViewClient becomes customClient, which that delegate consults first for every callback.
 */
public class WebViewWrapper extends WebView {

    public final LinkedList<String> permittedHosts = new LinkedList<>();
    public WebViewClient customClient;

    public WebViewWrapper(Context context) {
        super(context);
        super.setWebViewClient(new WebClientDelegate(this, 4));
    }

    public WebViewWrapper(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setWebViewClient(new WebClientDelegate(this, 4));
    }

    @Override
    public void setWebViewClient(WebViewClient client) {
        this.customClient = client;
    }
}
