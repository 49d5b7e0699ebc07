package app.bralatra.live.activities;

import android.content.DialogInterface;

public final class YoutubeDialogListener implements DialogInterface.OnClickListener {

    public final int mode;
    public final ActivityYoutubePlayer player;

    public YoutubeDialogListener(ActivityYoutubePlayer player, int mode) {
        this.mode = mode;
        this.player = player;
    }

    @Override
    public final void onClick(DialogInterface di, int i) {
        switch (mode) {
            case 0:
                // Any pending web player load is stopped before the video is fetched again, so the
                // retry starts fresh. Any other mode closes the screen.
                player.webViewPlayer.stopLoading();
                player.fetchVideo();
                break;
            default:
                player.finish();
                break;
        }
    }
}
