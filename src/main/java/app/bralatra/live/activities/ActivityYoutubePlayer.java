/*
 * Plays one video, named by the "id" extra, in an embedded YouTube player view inside a fullscreen
 * window with black bars, alongside a WebView and a progress bar. onCreate configures and manually
 * initializes the player, reports a view for the "channel_id" extra when online, and may switch to
 * landscape. playerApi and currentTime are never assigned in this class, so whatever sets them
 * drives key handling and seeking. The lifecycle callbacks pause and resume the WebView and the
 * player together, and onDestroy detaches and destroys the WebView. Remote-control and keyboard
 * keys map to play, pause and ten-second seeks.
 */
package app.bralatra.live.activities;

import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import app.bralatra.live.R;
import app.bralatra.live.rests.ApiClientFactory;
import app.bralatra.live.utils.AppUtils;
import app.bralatra.live.webview.MyWebView;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.options.IFramePlayerOptions;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import java.util.concurrent.ExecutorService;

public class ActivityYoutubePlayer extends AppCompatActivity {

    public MyWebView webViewPlayer;
    public FrameLayout fullScreenContainer;
    public RelativeLayout rootView;
    public ProgressBar progressBar;
    public com.google.android.gms.internal.appset.h helper;
    public YouTubePlayerView youTubePlayerView;
    public YouTubePlayer playerApi;
    public String videoId;
    public String channelId = "";
    public float currentTime = 0.0f;
    public boolean pendingLoad = false;
    public static final int DEFAULT_FLAG = 0;
    public boolean isPaused = false;
    public boolean shouldResume = true;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 1024 is WindowManager.LayoutParams.FLAG_FULLSCREEN, passed as both value and mask so
        // only that flag changes.
        getWindow().setFlags(1024, 1024);
        setContentView(R.layout.activity_youtube_player);
        
        AppUtils.applyBlackSystemBars(this);
        // On API 26 and above both bars are painted black and the visibility flags are reset to 0,
        // which clears any light-bar or hidden-bar flags set before.
        if (Build.VERSION.SDK_INT >= 26) {
            getWindow().setNavigationBarColor(ContextCompat.getColor(getApplicationContext(), R.color.color_black));
            getWindow().setStatusBarColor(ContextCompat.getColor(getApplicationContext(), R.color.color_black));
            getWindow().getDecorView().setSystemUiVisibility(0);
        }
        this.helper = new com.google.android.gms.internal.appset.h(this, 10);
        this.channelId = getIntent().getStringExtra("channel_id");
        this.videoId = getIntent().getStringExtra("id");
        this.rootView = (RelativeLayout) findViewById(R.id.root_view);
        this.youTubePlayerView = (YouTubePlayerView) findViewById(R.id.youtube_player);
        this.webViewPlayer = (MyWebView) findViewById(R.id.web_view_player);
        this.fullScreenContainer = (FrameLayout) findViewById(R.id.full_screen_view_container);
        this.progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        
        // This must be false before initialize() is called by hand below, because the library
        // rejects manual initialization otherwise; the check and throw at the end mirror that
        // rule.
        this.youTubePlayerView.setEnableAutomaticInitialization(false);

        com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.b playerCallback = new com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.b(this, 2);
        IFramePlayerOptions.Builder optionsBuilder = new IFramePlayerOptions.Builder();
        // These builder values become the IFrame player parameters of the same names: controls and
        // fullscreen are 1, rel and cc_load_policy are 0, and iv_load_policy is 3.
        optionsBuilder.controls(1);
        optionsBuilder.fullscreen(1);
        optionsBuilder.rel(0);
        optionsBuilder.ivLoadPolicy(3);
        optionsBuilder.ccLoadPolicy(0);
        IFramePlayerOptions playerOptions = optionsBuilder.build();
        this.youTubePlayerView.addFullscreenListener(new FullscreenHandler(this, 0));
        YouTubePlayerView playerView = this.youTubePlayerView;
        // Initialize the player manually, unless it was already initialized
        if (!playerView.getEnableAutomaticInitialization()) {
            playerView.initialize(playerCallback, true, playerOptions);
            // The player view is registered as a lifecycle observer so it receives this activity's
            // lifecycle events.
            getLifecycle().addObserver(this.youTubePlayerView);
            String chId = this.channelId;
            // The view-count request is sent only when a connection is available, so offline
            // playback skips it silently.
            if (AppUtils.hasInternet(this)) {
                ApiClientFactory.createApi(this.helper.y()).updateView(chId).enqueue(new androidx.transition.i(5));
            }
            if (this.helper.F() == 1) {
                setLandscapeFullscreen();
            }
            // The callback is registered with this activity as lifecycle owner, so it is active
            // only while the activity is started and is removed on destroy.
            getOnBackPressedDispatcher().addCallback(this, new androidx.activity.h0(this, 12));
            // This return skips the throw below, which is reached only when automatic
            // initialization is still on.
            return;
        }
        throw new IllegalStateException("YouTubePlayerView: If you want to initialize this view manually, you need to set 'enableAutomaticInitialization' to false.");
    }


    /**
     * Loads the video off the main thread. The progress bar is shown first, then the id and a
     * callback are handed to an ExecutorService held by a newly built helper. With no "id" extra
     * there is nothing to load, so the error dialog appears and the progress bar is hidden at
     * once.
     */
    public final void fetchVideo() {
        setProgressVisible(true);
        com.google.android.gms.internal.appset.h h = new com.google.android.gms.internal.appset.h(11);
        String vid = this.videoId;
        androidx.webkit.internal.j cb = new androidx.webkit.internal.j(this, 22);
        if (vid != null) {
            ((ExecutorService) h.b_3).execute(new androidx.emoji2.text.l(h, vid, cb, 11));
        } else {
            showErrorDialog();
            setProgressVisible(false);
        }
    }

    /**
     * Returns the screen to portrait with both bars visible and content laid out behind them. The
     * light navigation bar flag is added only when helper.C() is false.
     */
    public final void setPortraitMode() {
        View decorView = getWindow().getDecorView();
        // Content is laid out behind the bars while they stay visible.
        int layoutFlags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        decorView.setSystemUiVisibility(layoutFlags);
        // SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR exists only from API 26.
        if (!this.helper.C() && Build.VERSION.SDK_INT >= 26) {
            decorView.setSystemUiVisibility(layoutFlags | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
        }
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * Called at startup when helper.F() returns 1. The non-sticky immersive flag means the bars
     * stay visible after a swipe until this method runs again.
     */
    public final void setLandscapeFullscreen() {
        View decorView = getWindow().getDecorView();
        // Both bars are hidden until the user swipes.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    /**
     * GONE rather than INVISIBLE, so the hidden bar takes no layout space.
     */
    public final void setProgressVisible(boolean visible) {
        View v = this.progressBar;
        if (visible) {
            v.setVisibility(View.VISIBLE);
        } else {
            v.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The WebView is removed from its parent and cleared of children before destroy(). Each
        // step has its own try, so a missing parent does not skip the final destroy(); a null
        // getParent() would make removeView throw.
        MyWebView webView = this.webViewPlayer;
        if (webView != null) {
            ViewGroup viewGroup;
            try {
                viewGroup = (ViewGroup) webView.getParent();
                viewGroup.removeView(webView);
            } catch (Exception ignored) {
            }
            try {
                webView.removeAllViews();
            } catch (Exception ignored) {
            }
            webView.destroy();
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // The WebView and the player are paused together, and isPaused is set so the next OK or
        // play-pause key press plays instead of pausing.
        WebView webView = this.webViewPlayer;
        if (webView != null) {
            webView.onPause();
        }
        this.isPaused = true;
        YouTubePlayer playerApi = this.playerApi;
        if (playerApi != null) {
            playerApi.pause();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        MyWebView webView = this.webViewPlayer;
        if (webView != null) {
            webView.onResume();
        }
        YouTubePlayer playerApi = this.playerApi;
        // Playback restarts at once. When shouldResume is true, a YoutubePlayerListener task is
        // also scheduled 1000 ms later. When playerApi is null, nothing is started.
        if (playerApi != null) {
            playerApi.play();
            if (!this.shouldResume) {
                return;
            }
            AppUtils.runDelayed(new YoutubePlayerListener(this), 1000);
        }
    }

    /**
     * The dialog cannot be dismissed by Back or by tapping outside, so the user must pick retry or
     * cancel. Both buttons use YoutubeDialogListener, with 0 for retry and 1 for cancel.
     */
    public final void showErrorDialog() {
        MaterialAlertDialogBuilder materialDialog = new MaterialAlertDialogBuilder(this).setTitle(getString(R.string.whops));
        materialDialog.setCancelable(false);
        materialDialog.setMessage(getString(R.string.msg_failed));
        DialogInterface.OnClickListener retryClickListener = new YoutubeDialogListener(this, 0);
        materialDialog.setPositiveButton(getString(R.string.option_retry), retryClickListener);
        String cancelText = getString(R.string.dialog_cancel);
        DialogInterface.OnClickListener cancelClickListener = new YoutubeDialogListener(this, 1);
        materialDialog.setNegativeButton(cancelText, cancelClickListener);
        materialDialog.show();
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        // Only key-down events (action 0) are handled, so each press acts once. Key-up events, and
        // every key while playerApi is null, fall through to the default dispatch.
        if (event.getAction() == 0) {
            YouTubePlayer playerApi = this.playerApi;
            if (playerApi != null) {
                int keyCode = event.getKeyCode();
                // Key codes 23, 66 and 85 are DPAD_CENTER, ENTER and MEDIA_PLAY_PAUSE, which
                // toggle play and pause based on isPaused. 126 and 127 are MEDIA_PLAY and
                // MEDIA_PAUSE.
                if (keyCode != 23 && keyCode != 66 && keyCode != 85) {
                    if (keyCode == 126) {
                        playerApi.play();
                        return true;
                    }
                    if (keyCode == 127) {
                        playerApi.pause();
                        return true;
                    }
                    // 21 and 22 are DPAD_LEFT and DPAD_RIGHT, which seek ten seconds from
                    // currentTime. Going back is clamped at zero, so from 6.5 s the seek goes to
                    // 0; going forward has no upper clamp here.
                    if (keyCode == 21) {
                        float newTime = Math.max(0.0f, this.currentTime - 10.0f);
                        playerApi.seekTo(newTime);
                        return true;
                    }
                    if (keyCode == 22) {
                        float newTime = this.currentTime + 10.0f;
                        playerApi.seekTo(newTime);
                        return true;
                    }
                } else {
                    boolean paused = this.isPaused;
                    if (paused) {
                        playerApi.play();
                        return true;
                    }
                    playerApi.pause();
                    return true;
                }
            }
        }
        // Handled keys return true, so the system does not also act on them.
        return super.dispatchKeyEvent(event);
    }
}
