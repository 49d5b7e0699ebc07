package com.applovin.impl;

import com.obrazo.sdk.shortformvideo.player.ShortFormWebViewClient;
import com.obrazo.sdk.shortformvideo.player.WebViewShortFormVideoPlayer;

/**
 * An obrazo main-thread task merged into this class; kind 1 loads a short-form video page into the
 * player, with the client that injects the metrics script for the page's video selector.
 */
public final class pa implements Runnable {
    public final Object a;
    public final Object b;
    public final Object c;
    public final int d;

    public pa(Object player, Object url, Object selector, int kind) {
        this.a = player;
        this.b = url;
        this.c = selector;
        this.d = kind;
    }

    @Override
    public final void run() {
        WebViewShortFormVideoPlayer player = (WebViewShortFormVideoPlayer) this.a;
        player.setWebViewClient(new ShortFormWebViewClient(player, this.c == null ? "" : (String) this.c));
        player.loadUrl((String) this.b);
    }
}
