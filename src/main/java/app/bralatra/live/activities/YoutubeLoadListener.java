/*
 * Runs after the delay the WebView client schedules. Kind 0, used after a clean finish, hides the
 * progress indicator and shows the player WebView. Any other kind, used after an error, only hides
 * the progress indicator, so the WebView stays gone.
 */
package app.bralatra.live.activities;

import android.view.View;

import app.bralatra.live.listener.CompleteListener;

public final class YoutubeLoadListener implements CompleteListener {
    public final int kind;
    public final YoutubeWebViewClient holder;

    public YoutubeLoadListener(YoutubeWebViewClient youtubeWebViewClient, int i) {
        this.kind = i;
        this.holder = youtubeWebViewClient;
    }

    @Override
    public final void onComplete() {
        switch (this.kind) {
            case 0:
                ActivityYoutubePlayer actYoutube = this.holder.player;
                int defaultFlag = ActivityYoutubePlayer.DEFAULT_FLAG;
                actYoutube.setProgressVisible(false);
                // The WebView becomes visible only on this path, which the client schedules 1500
                // ms after a page finishes without a preceding error.
                actYoutube.webViewPlayer.setVisibility(View.VISIBLE);
                return;
            default:
                ActivityYoutubePlayer actYoutube2 = this.holder.player;
                int defaultFlag2 = ActivityYoutubePlayer.DEFAULT_FLAG;
                actYoutube2.setProgressVisible(false);
                return;
        }
    }
}
