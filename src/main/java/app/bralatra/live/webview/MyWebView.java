package app.bralatra.live.webview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The YouTube fallback player's WebView (layout id web_view_player in activity_youtube_player).
 */
public class MyWebView extends WebViewHost {

    public MyWebView(Context context) {
        super(context);
    }

    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
