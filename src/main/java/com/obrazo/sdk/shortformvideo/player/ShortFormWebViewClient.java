/*
 * Watches page loads and resource traffic for a player WebView. After the first finished page load
 * it builds one script from a stored Base64 template, with the CSS selector filled in, and hands
 * it to the player to run. Load, HTTP and SSL errors are each forwarded to the player as a
 * main-thread event that carries the error object and its own numeric tag. Requests that look like
 * video trigger a pass over the player's listeners, and the load is never replaced.
 */
package com.obrazo.sdk.shortformvideo.player;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.applovin.impl.adview.p;

import java.util.Base64;

import java.nio.charset.StandardCharsets;

public final class ShortFormWebViewClient extends WebViewClient {

    /**
     * All events and scripts go through this player's main-thread handler, never straight to the
     * WebView passed to the callbacks.
     */
    public final WebViewShortFormVideoPlayer player;
    /**
     * Used as the only format argument for the decoded template; an empty value is replaced by a
     * default selector at injection time.
     */
    public final String selector;
    /**
     * Set once the script has been handed off, so later page-finished calls for this client
     * (redirects, reloads) do not inject it again.
     */
    public boolean scriptInjected = false;

    public ShortFormWebViewClient(WebViewShortFormVideoPlayer webViewShortFormVideoPlayer, String selector) {
        player = webViewShortFormVideoPlayer;
        this.selector = selector;
    }

    /**
     * Calls super first, then injects at most once per client.
     */
    public void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
        if (!scriptInjected) {
            String selectorValue = selector;
            // An empty selector falls back to the fixed video selector below.
            if (selectorValue.isEmpty()) {
                selectorValue = "video[data-testid=\"play-video\"]";
            }
            // The template is decoded from Base64 as UTF-8 and passed to String.format, so any
            // malformed format specifier in it would throw here, before the flag is set.
            String format = String.format(new String(Base64.getDecoder()
                    .decode("Ly8gSFRNTCBtZXRyaWNzIHdyYXBwaW5nLiBJdCdzIGVuY29kZWQgYXMgYmFzZTY0IGFuZCBhY2Nlc3NpYmxlIHZpYSB0aGUgVmlkZW9NZXRyaWNzU2NyaXB0IGNsYXNzLgoKKGZ1bmN0aW9uKCkgewogICAgbGV0IGluaXRpYWxpemVkID0gZmFsc2U7CiAgICBmdW5jdGlvbiBnZXRUaWtUb2tWaWRlb0VsZW1lbnQoKSB7CiAgICAgICAgLy8gc2VsZWN0b3IgcmVwbGFjZWQgaW4gamF2YSB1c2luZyBhIHN0cmluZyBmb3JtYXQgY29tbWFuZC4KICAgICAgICByZXR1cm4gZG9jdW1lbnQucXVlcnlTZWxlY3RvcignJXMnKTsKICAgIH0KCiAgICBmdW5jdGlvbiBub3RpZnlBbmRyb2lkKGV2ZW50TmFtZSwgLi4uYXJncykgewogICAgICAgIGlmICh3aW5kb3cuQW5kcm9pZEJyaWRnZSAmJiB0eXBlb2Ygd2luZG93LkFuZHJvaWRCcmlkZ2VbZXZlbnROYW1lXSA9PT0gImZ1bmN0aW9uIikgewogICAgICAgICAgICB3aW5kb3cuQW5kcm9pZEJyaWRnZVtldmVudE5hbWVdKC4uLmFyZ3MpOwogICAgICAgIH0KICAgIH0KCiAgICBmdW5jdGlvbiBsb2dUb0FuZHJvaWQodHlwZSwgbWVzc2FnZSkgewogICAgICAgIGlmICh3aW5kb3cuQW5kcm9pZEJyaWRnZSAmJiB0eXBlb2Ygd2luZG93LkFuZHJvaWRCcmlkZ2UubG9nID09PSAiZnVuY3Rpb24iKSB7CiAgICAgICAgICAgIHdpbmRvdy5BbmRyb2lkQnJpZGdlLmxvZyhgWyR7dHlwZX1dICR7bWVzc2FnZX1gKTsKICAgICAgICB9CiAgICB9CgogICAgY29uc3Qgb3JpZ2luYWxMb2cgPSBjb25zb2xlLmxvZzsKICAgIGNvbnN0IG9yaWdpbmFsV2FybiA9IGNvbnNvbGUud2FybjsKICAgIGNvbnN0IG9yaWdpbmFsRXJyb3IgPSBjb25zb2xlLmVycm9yOwoKICAgIGNvbnNvbGUubG9nID0gZnVuY3Rpb24oLi4uYXJncykgewogICAgICAgIGxvZ1RvQW5kcm9pZCgiTE9HIiwgYXJncy5tYXAoYSA9PiAodHlwZW9mIGEgPT09ICJvYmplY3QiID8gSlNPTi5zdHJpbmdpZnkoYSkgOiBhKSkuam9pbigiICIpKTsKICAgICAgICBvcmlnaW5hbExvZy5hcHBseShjb25zb2xlLCBhcmdzKTsKICAgIH07CgogICAgY29uc29sZS53YXJuID0gZnVuY3Rpb24oLi4uYXJncykgewogICAgICAgIGxvZ1RvQW5kcm9pZCgiV0FSTiIsIGFyZ3MubWFwKGEgPT4gKHR5cGVvZiBhID09PSAib2JqZWN0IiA/IEpTT04uc3RyaW5naWZ5KGEpIDogYSkpLmpvaW4oIiAiKSk7CiAgICAgICAgb3JpZ2luYWxXYXJuLmFwcGx5KGNvbnNvbGUsIGFyZ3MpOwogICAgfTsKCiAgICBjb25zb2xlLmVycm9yID0gZnVuY3Rpb24oLi4uYXJncykgewogICAgICAgIGxvZ1RvQW5kcm9pZCgiRVJST1IiLCBhcmdzLm1hcChhID0+ICh0eXBlb2YgYSA9PT0gIm9iamVjdCIgPyBKU09OLnN0cmluZ2lmeShhKSA6IGEpKS5qb2luKCIgIikpOwogICAgICAgIG9yaWdpbmFsRXJyb3IuYXBwbHkoY29uc29sZSwgYXJncyk7CiAgICB9OwogICAgIGNvbnNvbGUubG9nKCJTZXQgdXAgbG9nZ2luZyB3cmFwcGVycyIpOwoKICAgIGZ1bmN0aW9uIHNldHVwRXZlbnRMaXN0ZW5lcnModmlkZW8pIHsKICAgICAgICBjb25zb2xlLmxvZygiU2V0dGluZyB1cCBldmVudCBsaXN0ZW5lcnMiKTsKICAgICAgICB2aWRlby5hZGRFdmVudExpc3RlbmVyKCJwbGF5IiwgKCkgPT4gbm90aWZ5QW5kcm9pZCgib25TdGF0ZUNoYW5nZSIsICJQTEFZIikpOwogICAgICAgIHZpZGVvLmFkZEV2ZW50TGlzdGVuZXIoInBsYXlpbmciLCAoKSA9PiBub3RpZnlBbmRyb2lkKCJvblN0YXRlQ2hhbmdlIiwgIlBMQVlJTkciKSk7CiAgICAgICAgdmlkZW8uYWRkRXZlbnRMaXN0ZW5lcigicGF1c2UiLCAoKSA9PiBub3RpZnlBbmRyb2lkKCJvblN0YXRlQ2hhbmdlIiwgIlBBVVNFRCIpKTsKICAgICAgICB2aWRlby5hZGRFdmVudExpc3RlbmVyKCJlbmRlZCIsICgpID0+IG5vdGlmeUFuZHJvaWQoIm9uU3RhdGVDaGFuZ2UiLCAiRU5ERUQiKSk7CiAgICAgICAgdmlkZW8uYWRkRXZlbnRMaXN0ZW5lcigid2FpdGluZyIsICgpID0+IG5vdGlmeUFuZHJvaWQoIm9uU3RhdGVDaGFuZ2UiLCAiQlVGRkVSSU5HIikpOwogICAgICAgIHZpZGVvLmFkZEV2ZW50TGlzdGVuZXIoInRpbWV1cGRhdGUiLCAoKSA9PiBub3RpZnlBbmRyb2lkKCJvbkN1cnJlbnRTZWNvbmQiLCB2aWRlby5jdXJyZW50VGltZSkpOwogICAgICAgIHZpZGVvLmFkZEV2ZW50TGlzdGVuZXIoImxvYWRlZG1ldGFkYXRhIiwgKCkgPT4gewogICAgICAgICAgICBub3RpZnlBbmRyb2lkKCJvblZpZGVvRHVyYXRpb24iLCB2aWRlby5kdXJhdGlvbik7CiAgICAgICAgICAgIG5vdGlmeUFuZHJvaWQoIm9uUmVhZHkiKTsKICAgICAgICB9KTsKICAgICAgICB2aWRlby5hZGRFdmVudExpc3RlbmVyKCJlcnJvciIsIChlKSA9PiBub3RpZnlBbmRyb2lkKCJvbkVycm9yIiwgZS5tZXNzYWdlIHx8ICJVbmtub3duIGVycm9yIikpOwogICAgICAgIHZpZGVvLmFkZEV2ZW50TGlzdGVuZXIoInN0YWxsZWQiLCAoKSA9PiBub3RpZnlBbmRyb2lkKCJvblN0YXRlQ2hhbmdlIiwgIlNUQUxMRUQiKSk7CiAgICB9CgogICAgZnVuY3Rpb24gaW5pdGlhbGl6ZSgpIHsKICAgICAgICAgY29uc29sZS5sb2coIkluaXRpYWxpemluZyB2aWRlbyBtZXRyaWNzIHNjcmlwdCIpOwogICAgICAgIGlmIChpbml0aWFsaXplZCkgcmV0dXJuOwogICAgICAgIGNvbnN0IHZpZGVvID0gZ2V0VGlrVG9rVmlkZW9FbGVtZW50KCk7CiAgICAgICAgaWYgKHZpZGVvKSB7CiAgICAgICAgICAgIHNldHVwRXZlbnRMaXN0ZW5lcnModmlkZW8pOwogICAgICAgICAgICBpbml0aWFsaXplZCA9IHRydWU7CiAgICAgICAgfSBlbHNlIHsKICAgICAgICAgICAgY29uc29sZS53YXJuKCJUaWtUb2sgdmlkZW8gZWxlbWVudCBub3QgZm91bmQuIik7CiAgICAgICAgfQogICAgICAgIC8vIE11dGUgdGhlIHZpZGVvIGJ5IGRlZmF1bHQKICAgICAgICBzZXRWb2x1bWUoMCk7CiAgICB9CgogICAgLy8gUHVibGljIG1ldGhvZHMgZXhwb3NlZCB0byB0aGUgQW5kcm9pZCBicmlkZ2UKICAgIHdpbmRvdy5wbGF5VmlkZW8gPSBmdW5jdGlvbigpIHsKICAgICAgICBjb25zdCB2aWRlbyA9IGdldFRpa1Rva1ZpZGVvRWxlbWVudCgpOwogICAgICAgIGNvbnNvbGUubG9nKCJQbGF5aW5nIHZpZGVvIiwgdmlkZW8pOwogICAgICAgIGlmICh2aWRlbykgewogICAgICAgICAgICB2aWRlby5wbGF5KCkuY2F0Y2goZXJyb3IgPT4gY29uc29sZS5lcnJvcigncGxheUVycm9yJywgZXJyb3IudG9TdHJpbmcoKSkpOwogICAgICAgIH0KICAgIH07CgogICAgd2luZG93LnBhdXNlVmlkZW8gPSBmdW5jdGlvbigpIHsKICAgICAgICBjb25zdCB2aWRlbyA9IGdldFRpa1Rva1ZpZGVvRWxlbWVudCgpOwogICAgICAgIGNvbnNvbGUubG9nKCJQYXVzaW5nIHZpZGVvIiwgdmlkZW8pOwogICAgICAgIGlmICh2aWRlbykgdmlkZW8ucGF1c2UoKTsKICAgIH07CgogICAgd2luZG93LnN0b3BWaWRlbyA9IGZ1bmN0aW9uKCkgewogICAgICAgIGNvbnN0IHZpZGVvID0gZ2V0VGlrVG9rVmlkZW9FbGVtZW50KCk7CiAgICAgICAgY29uc29sZS5sb2coIlN0b3BwaW5nIHZpZGVvIiwgdmlkZW8pOwogICAgICAgIGlmICh2aWRlbykgewogICAgICAgICAgICB2aWRlby5wYXVzZSgpOwogICAgICAgICAgICB2aWRlby5jdXJyZW50VGltZSA9IDA7CiAgICAgICAgfQogICAgfTsKCiAgICB3aW5kb3cuc2V0Vm9sdW1lID0gZnVuY3Rpb24obGV2ZWwpIHsKICAgICAgICBjb25zdCB2aWRlbyA9IGdldFRpa1Rva1ZpZGVvRWxlbWVudCgpOwogICAgICAgIGNvbnN0IHZvbHVtZSA9IE1hdGgubWluKE1hdGgubWF4KGxldmVsLCAwKSwgMSk7CiAgICAgICAgY29uc29sZS5sb2coIlNldHRpbmcgdm9sdW1lIHRvICIsIHZvbHVtZSwgdmlkZW8pOwoKICAgICAgICBpZiAodmlkZW8pIHsKICAgICAgICAgICAgdmlkZW8ubXV0ZWQgPSB2b2x1bWUgPT0gMDsKICAgICAgICAgICAgdmlkZW8udm9sdW1lID0gdm9sdW1lOwogICAgICAgIH0KICAgIH07CgogICAgd2luZG93LmdldFRpa1Rva1ZpZGVvRWxlbWVudCA9IGdldFRpa1Rva1ZpZGVvRWxlbWVudDsKCiAgICAvLyBJbml0aWFsaXplIHRoZSBzY3JpcHQKICAgIC8vZG9jdW1lbnQuYWRkRXZlbnRMaXN0ZW5lcigiRE9NQ29udGVudExvYWRlZCIsIGluaXRpYWxpemUpOwogICAgaW5pdGlhbGl6ZSgpOwp9KSgp"),
                    StandardCharsets.UTF_8), selectorValue);
            int state = WebViewShortFormVideoPlayer.defaultState;
            // runScript only posts the script, so it runs later on the main thread after this
            // callback has returned.
            player.runScript(format);
            // Set after posting: if building the script threw, the flag stays false and the next
            // page-finished call tries again.
            scriptInjected = true;
        }
    }


    /**
     * Calls super before posting; the event carries the WebResourceError and is tagged 9, which
     * keeps it apart from the HTTP and SSL paths below.
     */
    public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
        super.onReceivedError(webView, webResourceRequest, webResourceError);
        p event = new p(9, this, webResourceError);
        player.runOnMainThread(event);
    }


    /**
     * Same pattern with tag 8; the event carries the full WebResourceResponse so status and
     * headers stay available to whoever handles it.
     */
    public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
        super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
        p event = new p(8, this, webResourceResponse);
        player.runOnMainThread(event);
    }


    /**
     * Calling super keeps the default WebViewClient handling, which cancels the load, before the
     * player is told with tag 10.
     */
    public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        super.onReceivedSslError(webView, sslErrorHandler, sslError);
        p event = new p(10, this, sslError);
        player.runOnMainThread(event);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        // Called on a WebView background thread for every request, so the work here is only a
        // string check plus a post.
        String url = request.getUrl().toString();
        // The match is loose: any URL with "video" anywhere in it counts, for example a path
        // segment "videoinfo", as well as names ending in .mp4 or .webm.
        if (url.endsWith(".mp4") || url.endsWith(".webm") || url.contains("video")) {
            // The listeners are walked on the main thread, as case 1 of the merged
            // com.applovin.mediation.nativeAds.adPlacer.a (left out of the build) did; none of
            // them takes an action on a video request.
            Runnable event = () -> { for (Object listener : player.listeners) listener.getClass(); };
            player.runOnMainThread(event);
        }
        // Always returns the default result, so every request, matched or not, loads normally.
        return super.shouldInterceptRequest(view, request);
    }
}
