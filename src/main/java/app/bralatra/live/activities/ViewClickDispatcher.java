/*
 * Routes clicks from many screens to the single action each one needs, from retrying a category
 * load to loading a YouTube player page or dismissing sheets. The branches share no state; each
 * reads only the object it was built with.
 */
package app.bralatra.live.activities;

import android.content.Intent;
import android.view.View;

import app.bralatra.live.adapters.HomeAdapter;
import app.bralatra.live.fragments.CategoryFragment;
import app.bralatra.live.fragments.ChannelClickListener;
import app.bralatra.live.fragments.PlaylistsBottomSheet;
import app.bralatra.live.utils.AppUtils;

/**
 * One click listener shared by many views. mode picks the branch, and target must be an instance
 * of the type that branch casts to, or the click throws ClassCastException. Any mode outside 0 to
 * 6 does nothing.
 */
public final class ViewClickDispatcher implements View.OnClickListener {
    public final int mode;
    public final Object target;

    public ViewClickDispatcher(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        int mode = this.mode;
        boolean isChecked = false;
        Object obj = this.target;
        switch (mode) {
            case 0:
                ActivityCategoryDetail act = (ActivityCategoryDetail) obj;
                // The retry passes the activity's own errorState back to loadChannels.
                act.loadChannels(act.errorState);
                return;
            case 1:
                ActivityNotificationDetail notificationDetail = (ActivityNotificationDetail) obj;
                int i = ActivityNotificationDetail.ZERO;
                notificationDetail.showLoading();
                return;
            case 2:
                ActivityYoutubePlayer youtubePlayer = (ActivityYoutubePlayer) obj;
                // YouTube IFrame player page for the current video
                String html = "<html>\n" +
                        "\n" +
                        "    <body style=\"margin:0px;padding:0px;\">\n" +
                        "       <div id=\"player\"></div>\n" +
                        "        <script>\n" +
                        "            var player;\n" +
                        "            function onYouTubeIframeAPIReady() {\n" +
                        "                player = new YT.Player('player', {\n" +
                        "                    height: '100%',\n" +
                        "                    width: '100%',\n" +
                        "                    videoId: '" + youtubePlayer.videoId + "',\n" +
                        "                    playerVars: {\n" +
                        "                        'playsinline': 1\n" +
                        "                    },\n" +
                        "                    events: {\n" +
                        "                        'onReady': onPlayerReady,\n" +
                        "                        'onError': onPlayerError // <-- 1. ADDED: YouTube error handler\n" +
                        "                    }\n" +
                        "                });\n" +
                        "            }\n" +
                        "            function onPlayerReady(event) {\n" +
                        "                player.playVideo();\n" +
                        "                // Player is ready\n" +
                        "            }\n" +
                        "\n" +
                        "            // 2. ADDED: Function to handle YouTube player errors\n" +
                        "            function onPlayerError(event) {\n" +
                        "                var errorCode = event.data;\n" +
                        "                // Use the Android bridge to pass the error code to your Java/Kotlin code\n" +
                        "                if (window.Android) {\n" +
                        "                    Android.onVideoError(errorCode);\n" +
                        "                }\n" +
                        "            }\n" +
                        "\n" +
                        "            function seekTo(time) {\n" +
                        "                player.seekTo(time, true);\n" +
                        "            }\n" +
                        "              function playVideo() {\n" +
                        "                player.playVideo();\n" +
                        "            }\n" +
                        "            function pauseVideo() {\n" +
                        "                player.pauseVideo();\n" +
                        "            }\n" +
                        "        </script>\n" +
                        "        <script src=\"https://www.youtube.com/iframe_api\"></script>\n" +
                        "    </body>\n" +
                        "</html>\n";
                youtubePlayer.webViewPlayer.loadDataWithBaseURL("https://www.youtube.com", html, "text/html", "UTF-8", null);
                return;
            case 3:
                HomeAdapter homeAdapter = (HomeAdapter) obj;
                ChannelClickListener channelClickListener = homeAdapter.bannerFragment;
                // bannerFragment may be null, and then the click does nothing. Otherwise the
                // category named "All" with id "0" opens.
                if (channelClickListener != null) {
                    channelClickListener.openCategory("All", "0");
                    return;
                }
                return;
            case 4:
                PlaylistsBottomSheet ps = (PlaylistsBottomSheet) obj;
                // The sheet is dismissed first, and then ActivityAddPlaylist is started from it.
                // requireContext throws IllegalStateException if the fragment has no context.
                ps.dismiss();
                Intent intent = new Intent(ps.requireContext(), ActivityAddPlaylist.class);
                ps.startActivity(intent);
                return;
            // The target here is a CategoryFragment, and the click reruns its showLoading.
            case 5:
                ((CategoryFragment) obj).showLoading();
                return;
            // The target here is an AppUtils instance, and the click closes its bottomSheetDialog.
            case 6:
                ((AppUtils) obj).bottomSheetDialog.dismiss();
                return;
            default:
                // Modes 7 to 11 and the default were ad SDK and Material internals; no app view
                // uses them.
        }
    }
}
