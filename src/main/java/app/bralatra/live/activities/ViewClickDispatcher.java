package app.bralatra.live.activities;

import android.content.Intent;
import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.bralatra.live.R;
import app.bralatra.live.adapters.HomeAdapter;
import app.bralatra.live.fragments.CategoryFragment;
import app.bralatra.live.fragments.ChannelClickListener;
import app.bralatra.live.fragments.PlaylistsBottomSheet;
import app.bralatra.live.utils.AppUtils;

import com.applovin.mediation.nativeAds.MaxNativeAd;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.syvarel.ads.nativead.NativeAdViewHolder;

/**
 * One click listener shared by many views. mode picks the branch, and target must be an instance
 * of the type that branch casts to, or the click throws ClassCastException. Any mode outside 0 to
 * 11 falls to the native ad branch.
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
                act.requestAction(act.retryPage);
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
                // The page gets a youtube.com base URL instead of loading as bare data, so the
                // embedded player and the iframe_api script run under that origin. Errors reach
                // Java only when an object named Android is exposed to the page.
                youtubePlayer.webViewPlayer.loadDataWithBaseURL("https://www.youtube.com", html, "text/html", "UTF-8", null);
                return;
            case 3:
                HomeAdapter homeAdapter = (HomeAdapter) obj;
                ChannelClickListener channelClickListener = homeAdapter.bannerFragment;
                // With no bannerFragment the click does nothing. Otherwise the "All" category is
                // chosen with id "0".
                if (channelClickListener != null) {
                    channelClickListener.onCategorySelected("All", "0");
                    return;
                }
                return;
            case 4:
                PlaylistsBottomSheet ps = (PlaylistsBottomSheet) obj;
                ps.X();
                Intent intent = new Intent(ps.K(), ActivityAddPlaylist.class);
                ps.R(intent);
                return;
            case 5:
                ((CategoryFragment) obj).showLoading();
                return;
            case 6:
                ((AppUtils) obj).bottomSheetDialog.dismiss();
                return;
            case 7:
                MaxNativeAdView.b((MaxNativeAd) obj, v);
                return;
            case 8:
                com.google.android.material.datepicker.u picker = (com.google.android.material.datepicker.u) obj;
                // The enabled state is set from the current selection before the mode flips.
                picker.L0.setEnabled(picker.X().isSelectionComplete());
                picker.J0.toggle();
                // y0 flips between two values: anything other than 1 becomes 1, and 1 becomes 0.
                if (picker.y0 != 1) {
                    isChecked = true;
                }
                picker.y0 = isChecked ? 1 : 0;
                View view = picker.J0;
                // The description names the mode a further tap switches to, so it must be read
                // after the flip.
                view.setContentDescription(picker.y0 == 1 ? view.getContext().getString(R.string.mtrl_picker_toggle_to_calendar_input_mode) : view.getContext().getString(R.string.mtrl_picker_toggle_to_text_input_mode));
                picker.a0();
                return;
            case 9:
                com.google.android.material.textfield.c clearDelegate = (com.google.android.material.textfield.c) obj;
                EditText editText = clearDelegate.i;
                // Without an attached EditText nothing is cleared and p() is not called.
                if (editText != null) {
                    Editable text = editText.getText();
                    if (text != null) {
                        text.clear();
                    }
                    clearDelegate.p();
                    return;
                }
                return;
            case 10:
                ((com.google.android.material.textfield.i) obj).t();
                return;
            case 11:
                com.google.android.material.textfield.s passwordDelegate = (com.google.android.material.textfield.s) obj;
                TextView textView = passwordDelegate.f;
                if (textView != null) {
                    // The cursor end is read before the transformation method is swapped and
                    // restored afterwards, so toggling visibility keeps the caret in place. A
                    // value of -1, meaning no selection, is not restored.
                    int selectionEnd = textView.getSelectionEnd();
                    // Masked text is revealed by removing the method. Any other state, including
                    // no method at all, gets masked.
                    if (passwordDelegate.f != null && (passwordDelegate.f.getTransformationMethod() instanceof PasswordTransformationMethod)) {
                        isChecked = true;
                    }
                    if (isChecked) {
                        passwordDelegate.f.setTransformationMethod(null);
                    } else {
                        passwordDelegate.f.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    }
                    if (selectionEnd >= 0) {
                        passwordDelegate.f.setSelection(selectionEnd);
                    }
                    passwordDelegate.p();
                    return;
                }
                return;
            default:
                NativeAdViewHolder.c((NativeAdViewHolder) obj, v);
        }
    }
}
