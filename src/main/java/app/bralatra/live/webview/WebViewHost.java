package app.bralatra.live.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The kind of WebView a {@link WebChromeClientBase} plays video in. The client reads the view's
 * settings and runs script on it while a video is full screen.
 */
public class WebViewHost extends WebView {

    public WebViewHost(Context context) {
        super(context);
    }

    public WebViewHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WebViewHost(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
