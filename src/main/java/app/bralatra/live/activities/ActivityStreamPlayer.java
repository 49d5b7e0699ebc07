/*
 * Plays one live or on-demand stream full screen and lets the viewer move between channels without
 * leaving the screen. onCreate reads the channel from the launch intent, or from a VIEW intent's
 * data URI. It either adopts an ExoPlayer handed over through ChannelLogoUtils.player or builds a
 * new one, then prepares a media source chosen from the URL's inferred content type. A session
 * list (sessionChannels with currentChannelIndex) backs up/down zapping, numeric entry and
 * page-by-page API loading. A slide-in overlay of categories and channels shares the focus fields
 * that dispatchKeyEvent moves with the D-pad. Its channel lists come from the active playlist,
 * ChannelCache or API calls whose callbacks reach back into this activity.
 */
package app.bralatra.live.activities;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.bralatra.live.R;
import app.bralatra.live.databases.dao.AppDatabase;
import app.bralatra.live.databases.dao.ChannelDao;
import app.bralatra.live.databases.dao.ChannelEntity;
import app.bralatra.live.models.Category;
import app.bralatra.live.models.Channel;
import app.bralatra.live.models.Playlist;
import app.bralatra.live.rests.ApiClientFactory;
import app.bralatra.live.rests.ApiInterface;
import app.bralatra.live.utils.AppUtils;
import app.bralatra.live.utils.ChannelCache;
import app.bralatra.live.utils.ChannelLogoUtils;
import app.bralatra.live.utils.PlaylistManager;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.BaseMediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.rtsp.RtspMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.util.Log;
import com.google.android.exoplayer2.util.Util;
import com.google.android.material.snackbar.Snackbar;

import java.util.Objects;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Most state is kept in public mutable fields because helper objects built with this activity
 * (runnables, click and touch listeners, API callbacks) are passed the instance. Every Handler
 * here is bound to the main looper, so posted work runs on the UI thread alongside key and
 * lifecycle callbacks.
 */
public class ActivityStreamPlayer extends AppCompatActivity {
    public static final int ZERO;

    // Aspect ratio modes cycled in order: Fit, Zoom, Stretch
    private static final int[] ASPECT_ICONS = {R.drawable.ic_exo_aspect_fit, R.drawable.ic_exo_aspect_fill, R.drawable.ic_exo_aspect_fill};
    /**
     * Indexed by aspectRatioMode in step with ASPECT_ICONS and RESIZE_MODES; cycleAspectRatio
     * wraps with % 3, so all three arrays must keep exactly three entries in the same order.
     */
    private static final String[] ASPECT_LABELS = {"Fit", "Zoom", "Stretch"};
    /**
     * Index 0 letterboxes the video, 1 crops it to fill the view, 2 stretches it to fill the view.
     */
    private static final int[] RESIZE_MODES = {AspectRatioFrameLayout.RESIZE_MODE_FIT, AspectRatioFrameLayout.RESIZE_MODE_ZOOM, AspectRatioFrameLayout.RESIZE_MODE_FILL};

    /**
     * Obtained in onCreate from AppDatabase; loadFavoriteChannels reads the active playlist's
     * favorites through it.
     */
    public ChannelDao database;
    public ImageView aspectRatioButton;
    public TextView aspectRatioLabel;
    public CategoryAdapter categoryAdapter;
    public ChannelOverlayAdapter channelAdapter;
    public TextView actionHud;
    /**
     * Created in onCreate; its y() value is passed to ApiClientFactory.createApi and prefixed to
     * relative logo paths, and its L() value is passed to getActivePlaylist.
     */
    public com.google.android.gms.internal.appset.h apiConfig;
    public com.google.android.gms.internal.consent_sdk.d channelSwitchHelper;
    public androidx.emoji2.viewsintegration.a emojiHelper;
    public View hintOverlay;
    public Snackbar snackbar;
    /**
     * URL of the stream being played; set from the intent in onCreate and from each channel in
     * playChannel, and read again by buildMediaSource and retryPlayback.
     */
    public String channelUrl;
    public View channelInfoOverlay;
    /**
     * The string "default" makes createDataSourceFactory build a Dalvik-style agent; any other
     * value is sent as given.
     */
    public String channelUserAgent;
    public ImageView overlayChannelIcon;
    public StyledPlayerView playerView;
    public TextView overlayChannelName;
    public ExoPlayer player;
    public DefaultDataSource.Factory dataSourceFactory;
    public ProgressBar progressBar;
    public ImageView fullscreenIcon;
    public ImageView rotateScreenButton;
    public View gestureOverlay;
    public View slotChannelWrap;
    public View slotChannelBg;
    public View slotBrightnessBg;
    public View slotVolumeBg;
    public ImageView iv_channel;
    public GestureDetector gestureDetector;
    public ImageView iv_brightness;
    public View channelListOverlay;
    public ImageView iv_volume;
    public RecyclerView categoryRecycler;
    public TextView tv_level;
    public RecyclerView channelRecycler;
    public ImageView iv_arrow_up;
    public ProgressBar channelLoadingBar;
    public ImageView iv_arrow_down;
    /**
     * Compared with a selected channel's channel_id so that picking the channel already on air
     * does not restart it; external links clear it to "".
     */
    public String channelId = "";
    public boolean isFullscreen = false;
    public int gestureDirection = 0;
    public boolean isGestureActive = false;
    /**
     * 0 selects channel switching, 1 brightness and 2 volume, as read by selectGestureSlot and
     * showGestureLevel.
     */
    public int gestureSlot = 0;
    public boolean isSwiping = false;
    public float touchStartX = 0.0F;
    public float touchStartY = 0.0F;
    public float startBrightness = 0.0F;
    public float startVolume = 0.0F;
    public int swipeChannelSteps = 0;
    public final Handler gestureHandler = new Handler(Looper.getMainLooper());
    public PlayerStartRunnable gestureRunnable = null;
    public final Handler aspectLabelHandler = new Handler(Looper.getMainLooper());
    /**
     * Current index into RESIZE_MODES, ASPECT_ICONS and ASPECT_LABELS, always in 0..2 after
     * cycleAspectRatio.
     */
    public int aspectRatioMode = 0;
    /**
     * Reset to FALSE each time playChannel starts a new stream.
     */
    public Boolean isPlaybackStarted = Boolean.FALSE;
    /**
     * The list zapping and numeric entry walk; null until onCreate takes the pending list,
     * replaced by a copy in playChannelAt and handleNumericInput, and extended by
     * appendPlayableChannels.
     */
    public ArrayList sessionChannels = null;
    public int currentChannelIndex = -1;
    /**
     * -1 means the total is unknown; zapChannel only requests more pages while sessionChannels
     * holds fewer than a positive total.
     */
    public int totalChannelCount = -1;
    public int currentPage = 1;
    /**
     * "recent", "favorite" or "category" when set by playChannelAt, or whatever the launch intent
     * passed; zapChannel uses it to pick the paging endpoint.
     */
    public String channelSource = null;
    public int sourceCategoryId = -1;
    /**
     * Set before a page request is enqueued; zapChannel starts no new request while it is true.
     */
    public boolean isLoadingNextPage = false;
    /**
     * When false, the channel overlay, zapping and digit keys are off and the arrow and OK keys
     * drive playback and seeking with the stock controller instead.
     */
    public boolean overlayEnabled = true;
    public boolean isExternalLink = false;
    public boolean usingHeroPlayer = false;
    public boolean hintShown = false;
    public final Handler overlayHandler = new Handler(Looper.getMainLooper());
    public final Handler sessionTimeoutHandler = new Handler(Looper.getMainLooper());
    /**
     * Posted in onCreate 15 minutes after start and removed in onDestroy.
     */
    public final StreamWatchdog sessionTimeoutRunnable = new StreamWatchdog(this, 0);
    /**
     * Reset to zero whenever a new stream or a retry starts.
     */
    public int retryCount = 0;
    public final Handler watchdogHandler = new Handler(Looper.getMainLooper());
    /**
     * Removed from watchdogHandler, together with watchdogRunnable, before every new prepare so
     * that checks for an old stream do not run against the new one.
     */
    public final PlayerActionRunnable stallCheckRunnable = new PlayerActionRunnable(this, 8);
    public int stallCount = 0;
    /**
     * -1 marks no position sample yet; reset with lastCheckTime and stallCount on every start and
     * retry.
     */
    public long lastPosition = -1L;
    public long lastCheckTime = -1L;
    public int reconnectCount = 0;
    public final StreamWatchdog watchdogRunnable = new StreamWatchdog(this, 1);
    public boolean channelListVisible = false;
    // 0 = category column, 1 = channel column, 2 = aspect ratio button
    public int focusColumn = 1;
    /**
     * The category row the D-pad highlight is on; it can differ from selectedCategoryIndex until
     * Right or OK commits it.
     */
    public int focusedCategoryIndex = 0;
    public int focusedChannelIndex = 0;
    /**
     * The category whose channels are listed; currentCategoryId reads its cid.
     */
    public int selectedCategoryIndex = 0;
    /**
     * True only while the channel column actually shows a highlight; setupChannelList passes -1 to
     * the adapter otherwise.
     */
    public boolean channelFocused = false;
    public List categories = null;
    /**
     * Always starts with the synthetic All (-1) and Favorites (-2) rows from buildCategoryList.
     */
    public ArrayList overlayCategories = null;
    public List overlayChannels = null;
    /**
     * Maps a category cid to its filtered channel list, filled by loadChannelsForCategory so
     * returning to a category does not reload it.
     */
    public final HashMap categoryChannelCache = new HashMap<>();
    /**
     * Full list for the All row, loaded once by loadPlaylistChannels; allChannelCount holds its
     * size, or -1 before loading.
     */
    public List allChannels = null;
    public int allChannelCount = -1;
    public final Handler hudHandler = new Handler(Looper.getMainLooper());
    /**
     * Digits typed on a TV remote, kept to at most four and committed by handleNumericInput.
     */
    public final StringBuilder digitBuffer = new StringBuilder();
    public final Handler digitHandler = new Handler(Looper.getMainLooper());
    /**
     * Posted 1200 ms after each digit, so the number is committed once typing pauses.
     */
    public final PlayerActionRunnable commitDigitsRunnable = new PlayerActionRunnable(this, 9);

    static {
        ZERO = 0;
    }

    /**
     * Appends only channels that are not YouTube, embed, VOD or series entries; does nothing if
     * either list is null, so results arriving before a session exists are dropped.
     */
    public static void appendPlayableChannels(ActivityStreamPlayer activity, List channels) {
        if (channels != null && activity.sessionChannels != null) {
            for (Object obj : channels) {
                Channel channel = (Channel) obj;
                if (isSpecialChannelType(channel.channel_type)) {
                    continue;
                }
                activity.sessionChannels.add(channel);
            }
        }
    }

    /**
     * Switches playback to a channel: stops stall checks, resets per-stream state, rebuilds the
     * data source with the channel's user agent, prepares the new source, reports a view, shows
     * the info overlay for three seconds and restarts the watchdog.
     */
    public final void playChannel(Channel channel) {
        watchdogHandler.removeCallbacks(stallCheckRunnable);
        watchdogHandler.removeCallbacks(watchdogRunnable);
        stallCount = 0;
        lastPosition = -1L;
        lastCheckTime = -1L;

        // Dismiss any stale snackbar
        if (snackbar != null) { snackbar.dismiss(); snackbar = null; }
        channelId = channel.channel_id;
        channelUrl = channel.channel_url;
        channelUserAgent = channel.user_agent;
        retryCount = 0;
        // Must run before buildMediaSource, which reads the dataSourceFactory field; otherwise the
        // new stream would be fetched with the previous channel's user agent.
        dataSourceFactory = createDataSourceFactory(channelUserAgent);
        isPlaybackStarted = Boolean.FALSE;
        progressBar.setVisibility(android.view.View.VISIBLE);
        BaseMediaSource baseMediaSource = buildMediaSource(Uri.parse(channelUrl));
        // Stopping first drops the old source's buffers before the new one is set and prepared.
        player.stop();
        player.setMediaSource(baseMediaSource);
        player.prepare();
        player.setPlayWhenReady(true);
        String id = channelId;
        // The view report is only sent when a connection is present; its result is handed to a
        // callback and not used here.
        if (AppUtils.hasInternet(ActivityStreamPlayer.this)) {
            ApiClientFactory.createApi(apiConfig.y()).updateView(id).enqueue(new androidx.transition.i(3));
        }

        if (channelInfoOverlay != null) {
            overlayChannelName.setText(channel.channel_name);
            if (overlayChannelIcon != null) {
                String logoUrl = "";
                if (channel.channel_image != null && !channel.channel_image.isEmpty()) {
                    // Absolute http or https URLs are used unchanged; a relative name such as "my
                    // logo.png" becomes apiConfig.y() + "/upload/my%20logo.png", with only spaces
                    // escaped.
                    logoUrl = channel.channel_image.startsWith("http")
                            ? channel.channel_image
                            : apiConfig.y() + "/upload/" + channel.channel_image.replace(" ", "%20");
                }
                // White background with a name-based placeholder
                overlayChannelIcon.setBackgroundResource(R.drawable.channel_placeholder_white);
                // The same generated drawable serves as the loading and error image, so a failed
                // download still shows a logo built from the channel name.
                BitmapDrawable placeholder = ChannelLogoUtils.createLogoDrawable(40, this, channel.channel_name);
                if (logoUrl.isEmpty()) {
                    overlayChannelIcon.setImageDrawable(placeholder);
                } else {
                    com.bumptech.glide.Glide.with(this)
                            .load(logoUrl).placeholder(placeholder).error(placeholder).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.DATA)
                            .into(overlayChannelIcon);
                }
            }
            channelInfoOverlay.setVisibility(View.VISIBLE);
            channelInfoOverlay.setAlpha(1f);
            // Clearing earlier hide callbacks means rapid zapping keeps the overlay up for 3000 ms
            // after the last switch, not the first.
            overlayHandler.removeCallbacksAndMessages(null);
            overlayHandler.postDelayed(new PlayerActionRunnable(this, 7), 3000L);
        }

        // A device counts as TV if it has the leanback feature, or if AppUtils reports a
        // television and emojiHelper.k() is false; channelSwitchHelper.k() runs only for the other
        // devices.
        boolean isTvDevice = getPackageManager().hasSystemFeature("android.software.leanback")
                || (AppUtils.isTelevision(ActivityStreamPlayer.this) && !emojiHelper.k());
        if (!isTvDevice) {
            channelSwitchHelper.k();
        }

        watchdogHandler.post(watchdogRunnable);
    }

    /**
     * Shows a category's channels as the D-pad moves over it: -1 lists all channels, -2 favorites,
     * a cached category appears at once, and any other category shows an empty list with the
     * loading bar until loadChannelsForCategory fills it. Positions past the end are ignored.
     */
    public final void selectCategoryAt(int position) {
        if (overlayCategories != null && position < overlayCategories.size()) {
            int catId = ((Category) overlayCategories.get(position)).cid;
            focusedChannelIndex = 0;
            if (catId == -1) {
                // Falls back to the filtered session list until loadPlaylistChannels has set
                // allChannels.
                overlayChannels = allChannels == null ? filterValidChannels(sessionChannels) : allChannels;
                setupChannelList();
                return;
            }
            if (catId == -2) {
                overlayChannels = loadFavoriteChannels();
                setupChannelList();
                return;
            }
            // A cid with no matching loaded category leaves the previous channel list on screen.
            Category cat = findCategory(catId);
            if (cat != null) {
                if (categoryChannelCache.containsKey(cat.cid)) {
                    overlayChannels = (List) categoryChannelCache.get(cat.cid);
                    setupChannelList();
                    return;
                }
                overlayChannels = new ArrayList<>();
                // The empty list is shown first so the old category's channels are not left
                // visible during the load, which may finish before this method returns or later
                // through an API callback.
                setupChannelList();
                channelLoadingBar.setVisibility(android.view.View.VISIBLE);
                loadChannelsForCategory(cat);
            }
        }
    }

    /**
     * Re-prepares the current channelUrl with the existing data source factory, without stopping
     * the player first; reconnectCount grows on every call while retryCount and the stall counters
     * restart from zero.
     */
    public final void retryPlayback() {
        watchdogHandler.removeCallbacks(stallCheckRunnable);
        watchdogHandler.removeCallbacks(watchdogRunnable);
        stallCount = 0;
        lastPosition = -1L;
        lastCheckTime = -1L;
        retryCount = 0;
        reconnectCount++;
        BaseMediaSource backup = buildMediaSource(Uri.parse(channelUrl));
        player.setMediaSource(backup);
        player.prepare();
        player.setPlayWhenReady(true);
        watchdogHandler.post(watchdogRunnable);
    }

    /**
     * Returns -1, the same as the All row, when the overlay list is missing or the selected index
     * is out of range, so callers treat that case as All.
     */
    public final int currentCategoryId() {
        return (overlayCategories != null && selectedCategoryIndex < overlayCategories.size())
                ? ((Category) overlayCategories.get(selectedCategoryIndex)).cid : -1;
    }

    /**
     * Hides the system bars (a swipe shows them briefly), hides the action bar and requests sensor
     * landscape; outside multi-window mode the player view is also set to MATCH_PARENT (-1) in
     * both dimensions.
     */
    public final void enterFullscreen() {
        fullscreenIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_exo_fullscreen_close));
        Window window = getWindow();
        android.view.View decorView = getWindow().getDecorView();
        WindowInsetsControllerCompat windowInsetsControllerCompat = new WindowInsetsControllerCompat(window, decorView);

        windowInsetsControllerCompat.hide(WindowInsetsCompat.Type.systemBars());
        windowInsetsControllerCompat.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        // isInMultiWindowMode exists from API 24; in multi-window mode only the flag changes and
        // the layout parameters are left alone.
        if (Build.VERSION.SDK_INT >= 24 && isInMultiWindowMode()) {

            isFullscreen = true;
        } else {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) playerView.getLayoutParams();
            layoutParams.width = -1;
            layoutParams.height = -1;
            playerView.setLayoutParams(layoutParams);
            isFullscreen = true;
        }
    }

    /**
     * Restores visible system UI and the action bar, forces portrait and resets the player view to
     * MATCH_PARENT (-1) in both dimensions.
     */
    public final void exitFullscreen() {
        fullscreenIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_exo_fullscreen_open));

        View decorView = getWindow().getDecorView();
        int uiOptions = View.SYSTEM_UI_FLAG_VISIBLE;
        decorView.setSystemUiVisibility(uiOptions);
        if (getSupportActionBar() != null) {
            getSupportActionBar().show();
        }
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) playerView.getLayoutParams();
        layoutParams.width = -1;
        layoutParams.height = -1;
        playerView.setLayoutParams(layoutParams);
        isFullscreen = false;
    }

    public final void setupCategoryList() {
        overlayCategories = buildCategoryList();
        // The category adapter gets a highlight index only when focus is in the category column;
        // -1 means no highlighted row.
        int i = focusColumn == 0 ? focusedCategoryIndex : -1;
        // A new adapter is built on every call, so selection and highlight come from the fields
        // passed in here.
        categoryAdapter = new CategoryAdapter(overlayCategories, selectedCategoryIndex, i, new StreamPlayerHolder(this));
        categoryRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        categoryRecycler.setAdapter(categoryAdapter);

        categoryRecycler.scrollToPosition(selectedCategoryIndex);
    }

    /**
     * Rebuilds the channel column from overlayChannels, marking the playing channel by channelId
     * and the highlight only if the channel column has focus.
     */
    public final void setupChannelList() {
        int i = (focusColumn == 1 && channelFocused) ? focusedChannelIndex : -1;
        channelAdapter = new ChannelOverlayAdapter(this, overlayChannels, channelId, apiConfig.y(), i, new StreamPlayerHolder(this));

        channelRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        channelRecycler.setItemAnimator(null);
        channelRecycler.setAdapter(channelAdapter);
        int i2 = focusedChannelIndex;
        // Clamps the scroll target into the list: index 7 with 5 channels scrolls to 4, and an
        // empty list gives max(0, -1) = 0.
        int max = Math.max(0, Math.min(i2, overlayChannels.size() - 1));
        channelRecycler.scrollToPosition(max);
    }

    /**
     * Opens the overlay on the category the session came from: Favorites for "favorite", the
     * source category for "category" when it is still listed, otherwise All. It then focuses the
     * playing channel and slides the panel in from the left over 250 ms. Does nothing when the
     * overlay is disabled or missing from the layout.
     */
    public final void showChannelList() {
        if (!overlayEnabled || channelListOverlay == null) return;

        channelListVisible = true;
        // Focus always starts in the channel column with no highlight; the first Up or Down press
        // shows it.
        focusColumn = 1;
        channelFocused = false;
        channelLoadingBar.setVisibility(android.view.View.GONE);

        overlayCategories = buildCategoryList();

        int initialCatPos = 0;
        if ("favorite".equals(channelSource)) {
            for (int ci = 0; ci < overlayCategories.size(); ci++) {
                if (((Category) overlayCategories.get(ci)).cid == -2) { initialCatPos = ci; break; }
            }
        } else if ("category".equals(channelSource) && sourceCategoryId > 0) {
            for (int ci = 0; ci < overlayCategories.size(); ci++) {
                if (((Category) overlayCategories.get(ci)).cid == sourceCategoryId) { initialCatPos = ci; break; }
            }
        }
        selectedCategoryIndex = initialCatPos;
        focusedCategoryIndex = initialCatPos;
        // buildCategoryList always supplies at least the two synthetic rows, so index 0 is valid
        // and the -1 fallback only guards the bound.
        int catId = initialCatPos < overlayCategories.size() ? ((Category) overlayCategories.get(initialCatPos)).cid : -1;

        if (catId == -1) {
            if (allChannels != null) {
                overlayChannels = allChannels;
            } else {
                overlayChannels = filterValidChannels(sessionChannels);
                // Shows the session list at once; loadPlaylistChannels swaps in the full list when
                // it is ready and All is still selected.
                loadPlaylistChannels();
            }
            // indexOfChannel returns -1 when the playing channel is absent; Math.max turns that
            // into the first row.
            focusedChannelIndex = Math.max(0, indexOfChannel(channelId, overlayChannels));
        } else if (catId == -2) {
            overlayChannels = loadFavoriteChannels();
            focusedChannelIndex = Math.max(0, indexOfChannel(channelId, overlayChannels));
        } else {
            Category cat = findCategory(catId);
            if (cat != null && categoryChannelCache.containsKey(cat.cid)) {
                overlayChannels = (List) categoryChannelCache.get(cat.cid);
                focusedChannelIndex = Math.max(0, indexOfChannel(channelId, overlayChannels));
            } else if (cat != null) {
                overlayChannels = new ArrayList<>();
                focusedChannelIndex = 0;
                channelLoadingBar.setVisibility(android.view.View.VISIBLE);
                loadChannelsForCategory(cat);
            }
        }

        setupCategoryList();

        setupChannelList();

        // Starts 1000 px to the left and animates to 0 over 250 ms; hideChannelList reverses this.
        channelListOverlay.setTranslationX(-1000f);
        channelListOverlay.setVisibility(android.view.View.VISIBLE);
        channelListOverlay.animate().translationX(0f).setDuration(250).start();

        // The aspect and rotate buttons are shown with the list only on non-TV devices.
        if (aspectRatioButton != null && !AppUtils.isTelevision(ActivityStreamPlayer.this)) {
            aspectRatioButton.setVisibility(android.view.View.VISIBLE);
        }
        if (rotateScreenButton != null && !AppUtils.isTelevision(ActivityStreamPlayer.this)) {
            rotateScreenButton.setVisibility(android.view.View.VISIBLE);
        }
        // Categories are loaded only on the first opening that finds them still null.
        if (categories == null) loadCategories();
    }

    /**
     * Shows the gesture or remote hint once: hintShown blocks repeats within this activity, and
     * the stored preference flag blocks it on later launches. The mobile sheet or the TV card is
     * chosen by device type, and on TV the OK button takes focus so the remote can dismiss it.
     */
    public final void showHintOverlay() {
        if (hintShown) return;

        android.content.SharedPreferences prefs = getSharedPreferences("player_hints", MODE_PRIVATE);
        if (prefs.getBoolean("hint_overlay_shown_v4", false)) return; // already shown; skip forever
        hintShown = true;

        boolean isTv = AppUtils.isTelevision(this);
        android.view.View mobileSheet = findViewById(R.id.hint_mobile_sheet);
        android.view.View tvCard = findViewById(R.id.hint_tv_card);

        if (mobileSheet != null) mobileSheet.setVisibility(isTv ? android.view.View.GONE : android.view.View.VISIBLE);
        if (tvCard != null) tvCard.setVisibility(isTv ? android.view.View.VISIBLE : android.view.View.GONE);

        android.view.View gotItBtn = findViewById(R.id.hint_got_it_button);
        if (gotItBtn != null) gotItBtn.setOnClickListener(new PlayerClickListener(this, 0));

        android.view.View okBtn = findViewById(R.id.hint_tv_ok_button);
        if (okBtn != null) {
            okBtn.setOnClickListener(new PlayerClickListener(this, 1));
            if (isTv) okBtn.requestFocus();
        }

        Objects.toString(mobileSheet);
        Objects.toString(tvCard);
        hintOverlay.setVisibility(android.view.View.VISIBLE);
    }

    /**
     * The preference flag is written only if the overlay was actually visible, so an early key
     * press with the hint hidden does not mark it as seen.
     */
    public final void dismissHint() {
        if (hintOverlay.getVisibility() != android.view.View.VISIBLE) return;
        hintOverlay.setVisibility(android.view.View.GONE);
        getSharedPreferences("player_hints", MODE_PRIVATE)
            .edit().putBoolean("hint_overlay_shown_v4", true).apply();
    }

    /**
     * Fills categories for the active playlist. Playlists other than KANALIIM derive categories
     * from their own channels. Each category takes its first-seen position and a cid parsed from
     * the category id, or a positive hash of the key. Categories with no playable channels are
     * dropped. KANALIIM playlists fetch categories from the API, and only while apiConfig.L() is
     * true.
     */
    public final void loadCategories() {
        PlaylistManager pm = PlaylistManager.getInstance(this);
        boolean enabled = apiConfig.L();
        Playlist activePlaylist = pm.getActivePlaylist(enabled);
        if (activePlaylist == null) return;

        if (!"KANALIIM".equals(activePlaylist.type)) {
            // Non-KANALIIM playlists: derive categories from the loaded channels

            List channels = pm.getChannels(activePlaylist.id);
            if (channels == null || channels.isEmpty()) return;


            LinkedHashMap catMap = new LinkedHashMap<>();   // catKey → Category
            LinkedHashMap countMap = new LinkedHashMap<>(); // catKey → count

            for (Object obj : channels) {
                Channel ch = (Channel) obj;
                // The key falls back from category_id to category_name to "Other", so channels
                // with neither share one "Other" group.
                String key = ch.category_id != null ? ch.category_id
                           : (ch.category_name != null ? ch.category_name : "Other");
                String name = ch.category_name != null ? ch.category_name : "Other";

                if (!catMap.containsKey(key)) {
                    Category cat = new Category();
                    try { cat.cid = Integer.parseInt(key); }
                    catch (NumberFormatException e) { cat.cid = key.hashCode() & 0x7FFFFFFF; }
                    cat.category_name = name;
                    cat.show_overlay = 1;
                    catMap.put(key, cat);
                    countMap.put(key, 0);
                }

                // A category is still created for special channel types, but only playable ones
                // raise its count; a category holding only VOD entries keeps a count of 0.
                if (!isSpecialChannelType(ch.channel_type))
                    countMap.put(key, (Integer) countMap.get(key) + 1);
            }

            // Keep only categories with playable channels
            categories = new ArrayList<>();
            for (Object e : catMap.entrySet()) {
                Map.Entry entry = (Map.Entry) e;
                if ((Integer) countMap.get(entry.getKey()) > 0)
                    categories.add((Category) entry.getValue());
            }

            // Re-evaluated now because updateOverlayVisibility returns early while categories is
            // null.
            updateOverlayVisibility();
            // A list that is already open is rebuilt so the new categories appear without
            // reopening it.
            if (channelListVisible && categories != null && !categories.isEmpty()) {
                overlayCategories = buildCategoryList();
                setupCategoryList();
            }
            return;
        }

        // The API path runs only for KANALIIM playlists and only when apiConfig.L() is true.
        if (!enabled) return;

        ApiClientFactory.createApi(apiConfig.y()).getAllCategories("YOUR_API_KEY")
            .enqueue(new org.greenrobot.eventbus.f(this, 21));
    }

    /**
     * Loads and caches one category's channels. Non-KANALIIM playlists filter their own channels,
     * deriving each channel's cid exactly as loadCategories does, so the two derivations must stay
     * identical or categories will list no channels. Other cases read ChannelCache when it is
     * loaded, or request the first 300 channels from the API. The open list is refreshed only if
     * this category is still selected or highlighted, since the user may have moved on while it
     * loaded.
     */
    public final void loadChannelsForCategory(Category category) {
        PlaylistManager pm = PlaylistManager.getInstance(this);
        Playlist activePlaylist = pm.getActivePlaylist(apiConfig.L());

        // With no active playlist the code falls through to the ChannelCache and API branch below.
        if (activePlaylist != null && !"KANALIIM".equals(activePlaylist.type)) {
            List allChannelsOfPlaylist = pm.getChannels(activePlaylist.id);
            if (allChannelsOfPlaylist != null) {
                ArrayList filtered = new ArrayList<>();
                for (Object obj : allChannelsOfPlaylist) {
                    Channel ch = (Channel) obj;
                    String catKey = ch.category_id != null ? ch.category_id
                           : (ch.category_name != null ? ch.category_name : "Other");
                    int id; try { id = Integer.parseInt(catKey); } catch (NumberFormatException e) { id = catKey.hashCode() & 0x7FFFFFFF; }
                    if (id == category.cid) filtered.add(ch);
                }
                ArrayList filtered2 = filterValidChannels(filtered);
                categoryChannelCache.put(category.cid, filtered2);
                channelLoadingBar.setVisibility(android.view.View.GONE);
                if (channelListVisible) {
                    boolean isCurrent = currentCategoryId() == category.cid;
                    boolean isFocused = focusColumn == 0 && overlayCategories != null
                            && focusedCategoryIndex < overlayCategories.size()
                            && ((Category) overlayCategories.get(focusedCategoryIndex)).cid == category.cid;
                    if (isCurrent || isFocused) {
                        overlayChannels = filtered2;
                        // An existing channel highlight is left alone; otherwise the selected
                        // category focuses the playing channel and a merely highlighted one starts
                        // at row 0.
                        if (!channelFocused) focusedChannelIndex = isCurrent ? Math.max(0, indexOfChannel(channelId, filtered2)) : 0;
                        setupChannelList();
                    }
                }
            }
            return;
        }

        // Reached for KANALIIM playlists and when no playlist is active.
        ChannelCache cache = ChannelCache.INSTANCE;
        if (cache.loaded) {
            // Cache loaded: filter and display
            ArrayList fromCache = new ArrayList<>(cache.getChannelsByCategory(String.valueOf(category.cid)));
            ArrayList filtered = filterValidChannels(fromCache);
            categoryChannelCache.put(category.cid, filtered);
            channelLoadingBar.setVisibility(android.view.View.GONE);
            if (channelListVisible) {
                boolean isCurrent = currentCategoryId() == category.cid;
                boolean isFocused = focusColumn == 0 && overlayCategories != null
                        && focusedCategoryIndex < overlayCategories.size()
                        && ((Category) overlayCategories.get(focusedCategoryIndex)).cid == category.cid;
                if (isCurrent || isFocused) {
                    overlayChannels = filtered;
                    if (!channelFocused) focusedChannelIndex = isCurrent ? Math.max(0, indexOfChannel(channelId, filtered)) : 0;
                    setupChannelList();
                }
            }
        } else {
            // Cache not ready: fetch from API
            ApiClientFactory.createApi(apiConfig.y())
                .getChannelByCategory(category.cid, 1, 300, "YOUR_API_KEY")
                .enqueue(new androidx.emoji2.viewsintegration.a(7, this, category));
        }
    }

    /**
     * Loads the All list once; it returns at once when allChannels is already set. KANALIIM
     * playlists need apiConfig.L() and take ChannelCache's filtered channels limited to visible
     * categories, or request the first 300 recent channels when the cache is not loaded. Other
     * playlists use all of their own channels. The open list is refreshed only while All is
     * selected.
     */
    public final void loadPlaylistChannels() {
        if (allChannels != null) return;

        PlaylistManager pm = PlaylistManager.getInstance(this);
        boolean enabled = apiConfig.L();
        Playlist activePlaylist = pm.getActivePlaylist(enabled);
        if (activePlaylist == null) return;

        if ("KANALIIM".equals(activePlaylist.type)) {
            if (!enabled) return;

            ChannelCache cache = ChannelCache.INSTANCE;
            if (cache.loaded) {
                // filterByOverlayCategories returns its input unchanged while categories are not
                // loaded, so this list is not narrowed by category in that case.
                allChannels = filterByOverlayCategories(filterValidChannels(new ArrayList(cache.getFilteredChannels())));
                allChannelCount = allChannels.size();
                if (channelListVisible && currentCategoryId() == -1) {
                    overlayChannels = allChannels;
                    if (!channelFocused) focusedChannelIndex = Math.max(0, indexOfChannel(channelId, overlayChannels));
                    setupChannelList();
                }
            } else {
                ApiClientFactory.createApi(apiConfig.y())
                    .getRecentChannel(1, 300, "YOUR_API_KEY")
                    .enqueue(new androidx.webkit.internal.j(this, 21));
            }
        } else {
            List all = pm.getChannels(activePlaylist.id);
            if (all == null || all.isEmpty()) return;

            ArrayList fromPlaylist = filterValidChannels(new ArrayList(all));
            allChannels = fromPlaylist;
            allChannelCount = fromPlaylist.size();
            if (channelListVisible && currentCategoryId() == -1) {
                overlayChannels = allChannels;
                if (!channelFocused) focusedChannelIndex = Math.max(0, indexOfChannel(channelId, overlayChannels));
                setupChannelList();
            }
        }
    }

    /**
     * Reads the stored favorites of the active playlist and converts each entity with original();
     * the result is filtered to named, non-special channels, and for the "kanaliim_builtin"
     * playlist also to visible categories.
     */
    public final List loadFavoriteChannels() {
        String activeId = PlaylistManager.getInstance(this).getActivePlaylistId();
        List roomFavs = ((com.google.android.gms.internal.appset.h) database).x(activeId);
        ArrayList favs = new ArrayList();
        for (Object entity : roomFavs) {
            ChannelEntity ce = (ChannelEntity) entity;
            favs.add(ce.original());
        }
        // For kanaliim_builtin: only include favorites that belong to an enabled (show_overlay) category
        if ("kanaliim_builtin".equals(activeId)) {
            return filterByOverlayCategories(filterValidChannels(favs));
        }
        return filterValidChannels(favs);
    }

    /**
     * VOD and SERIES entries are also what updateOverlayVisibility uses to turn the overlay off; a
     * null type matches none of the four and counts as playable.
     */
    public static boolean isSpecialChannelType(String type) {
        return "YOUTUBE".equals(type)
                || "EMBED".equals(type)
                || "VOD".equals(type)
                || "SERIES".equals(type);
    }

    /**
     * Keeps channels whose category_id string equals the cid of a category with show_overlay 1:
     * with cid 5 visible, "5" passes but "05" and null ids do not. With no categories loaded, the
     * same list object is returned, not a copy.
     */
    public final List filterByOverlayCategories(List channels) {
        if (categories == null || categories.isEmpty()) return channels;
        HashSet allowed = new HashSet();
        for (Object obj : categories) {
            Category c = (Category) obj;
            if (c.show_overlay == 1) allowed.add(String.valueOf(c.cid));
        }
        ArrayList result = new ArrayList();
        for (Object obj : channels) {
            Channel ch = (Channel) obj;
            if (ch.category_id != null && allowed.contains(ch.category_id)) result.add(ch);
        }
        return result;
    }

    /**
     * Always returns a new list, empty for null input, and drops null entries, unnamed channels
     * and special types.
     */
    public static ArrayList filterValidChannels(List channels) {
        ArrayList valid = new ArrayList();
        if (channels != null) {
            for (Object o : channels) {
                Channel ch = (Channel) o;
                if (ch != null && ch.channel_name != null && !ch.channel_name.isEmpty()
                        && !isSpecialChannelType(ch.channel_type)) {
                    valid.add(ch);
                }
            }
        }
        return valid;
    }

    /**
     * Commits a category when OK is pressed on it: it becomes both selected and highlighted, focus
     * moves to the channel column at row 0, and the channel list is filled the same way
     * selectCategoryAt does it. An empty Favorites list sends focus back to the category column.
     */
    public final void selectCategoryAndChannel(int categoryIndex, boolean focusChannel) {
        selectedCategoryIndex = categoryIndex;
        focusedCategoryIndex = categoryIndex;
        focusColumn = 1;
        focusedChannelIndex = 0;
        channelFocused = focusChannel;
        if (categoryAdapter != null) {
            categoryAdapter.setFocusedPosition(categoryIndex);
            // The adapter is told to mark categoryIndex as the chosen row and to clear its
            // highlight, since focus leaves the category column.
            categoryAdapter.setSelectedPosition(-1);
        }
        int catId = currentCategoryId();
        channelLoadingBar.setVisibility(android.view.View.GONE);
        if (catId == -1) {
            List list = allChannels;
            if (list == null) list = filterValidChannels(sessionChannels);
            overlayChannels = list;
            setupChannelList();
            return;
        }
        if (catId == -2) {
            overlayChannels = loadFavoriteChannels();
            if (overlayChannels.isEmpty()) { focusColumn = 0; channelFocused = false; }
            setupChannelList();
            return;
        }
        Category cat = findCategory(catId);
        if (cat == null) return;
        if (categoryChannelCache.containsKey(cat.cid)) {
            overlayChannels = (List) categoryChannelCache.get(cat.cid);
            setupChannelList();
        } else {
            overlayChannels = new ArrayList();
            setupChannelList();
            channelLoadingBar.setVisibility(android.view.View.VISIBLE);
            loadChannelsForCategory(cat);
        }
    }

    /**
     * Plays the overlay row at channelIndex and makes the list it came from the new session, so
     * later zapping and numbering walk that list. An index out of range only closes the overlay.
     * Choosing the channel already playing closes it without restarting playback.
     */
    public final void playChannelAt(int channelIndex) {
        if (overlayChannels == null || channelIndex < 0 || channelIndex >= overlayChannels.size()) {
            hideChannelList();
            return;
        }

        Channel selectedChannel = (Channel) overlayChannels.get(channelIndex);
        int categoryId = currentCategoryId();
        if (categoryId == -1) {
            List list = allChannels != null ? allChannels : overlayChannels;
            sessionChannels = new ArrayList<>(list);
            channelSource = "recent";
            currentPage = 1;
            // For All, the total prefers allChannelCount; before that is known it falls back to
            // the copied list's size, so no further pages are requested.
            totalChannelCount = allChannelCount > 0 ? allChannelCount : sessionChannels.size();
        } else if (categoryId == -2) {
            sessionChannels = new ArrayList<>(overlayChannels);
            channelSource = "favorite";
            currentPage = 1;
            totalChannelCount = sessionChannels.size();

        } else {
            sessionChannels = new ArrayList<>(overlayChannels);
            channelSource = "category";
            sourceCategoryId = categoryId;
            currentPage = 1;
            totalChannelCount = sessionChannels.size();
        }
        currentChannelIndex = channelIndex;
        // Runs before playback so the overlay and controller mode match the newly selected
        // channel's type and category.
        updateOverlayVisibility();
        hideChannelList();
        if (selectedChannel.channel_id != null && selectedChannel.channel_id.equals(channelId)) {
            return;
        }
        playChannel(selectedChannel);
    }

    /**
     * Moves to the next resize mode (0 to 1 to 2 to 0) and shows its label; earlier pending label
     * callbacks are cleared, so only the runnable posted 2000 ms after the last press remains.
     */
    public final void cycleAspectRatio() {
        aspectRatioMode = (aspectRatioMode + 1) % 3;
        playerView.setResizeMode(RESIZE_MODES[aspectRatioMode]);
        if (aspectRatioButton != null) {
            aspectRatioButton.setImageResource(ASPECT_ICONS[aspectRatioMode]);
        }
        if (aspectRatioLabel != null) {
            aspectRatioLabel.setText(ASPECT_LABELS[aspectRatioMode]);
            aspectRatioLabel.setVisibility(android.view.View.VISIBLE);
            aspectLabelHandler.removeCallbacksAndMessages(null);
            aspectLabelHandler.postDelayed(new PlayerActionRunnable(this, 10), 2000L);
        }
    }

    /**
     * Turns a 0..1 level into a rounded percentage, so 0.456 shows 46%; slot 0 leaves the label
     * unchanged, and the volume icon switches to muted once the stream volume reaches 0.
     */
    public final void showGestureLevel(float level) {
        if (tv_level == null) return;
        int pct = Math.round(level * 100);
        if (gestureSlot == 1) {
            tv_level.setText("BRIGHTNESS " + pct + "%");
        } else if (gestureSlot == 2) {
            tv_level.setText("VOLUME " + pct + "%");
            if (iv_volume != null) {
                iv_volume.setImageResource(getVolumeLevel() <= 0f ? R.drawable.ic_volume_off : R.drawable.ic_volume_on);
            }
        }
    }

    /**
     * A negative window brightness means the window has no override, so the system setting
     * (0..255) is scaled instead: 128 gives about 0.50. If the setting cannot be read, 0.5 is
     * used.
     */
    public final float getScreenBrightness() {
        float v = getWindow().getAttributes().screenBrightness;
        if (v < 0) {
            try {
                v = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS) / 255f;
            } catch (Exception e) {
                v = 0.5f;
            }
        }
        return v;
    }

    /**
     * Music stream volume as a fraction of its maximum, so 7 of 15 gives about 0.47; a maximum of
     * 0 yields 0 and avoids dividing by zero.
     */
    public final float getVolumeLevel() {
        AudioManager am = (AudioManager) getSystemService(AUDIO_SERVICE);
        int max = am.getStreamMaxVolume(android.media.AudioManager.STREAM_MUSIC);
        int cur = am.getStreamVolume(android.media.AudioManager.STREAM_MUSIC);
        return max == 0 ? 0f : (float) cur / max;
    }

    /**
     * Slides the overlay 1000 px left over 200 ms and posts the end action; it acts only when the
     * list is marked visible, so repeated calls are harmless.
     */
    public final void hideChannelList() {
        if (channelListVisible && channelListOverlay != null) {
            channelListVisible = false;
            channelListOverlay.animate().translationX(-1000f).setDuration(200)
               .withEndAction(new PlayerActionRunnable(this, 6)).start();
            if (aspectRatioButton != null) aspectRatioButton.setVisibility(android.view.View.GONE);
            if (rotateScreenButton != null) rotateScreenButton.setVisibility(android.view.View.GONE);
            // Reset focus to the channel column
            focusColumn = 1;
        }
    }

    /**
     * Returns the first position whose channel_id equals id, or -1 when absent or when id or the
     * list is null; callers clamp -1 to 0 with Math.max.
     */
    public static int indexOfChannel(String id, List channels) {
        if (channels == null || id == null) return -1;
        for (int i = 0; i < channels.size(); i++) {
            if (id.equals(((Channel) channels.get(i)).channel_id)) return i;
        }
        return -1;
    }

    /**
     * Moves step positions through sessionChannels (+1 or -1), passing over channels whose
     * category is loaded and has show_overlay 0. Going before the start does nothing. Going past
     * the end requests the next 12 channels only when step is positive, fewer than
     * totalChannelCount are held, a source is known and no request is in flight. Playback does not
     * change until that page arrives.
     */
    public final void zapChannel(int step) {
        if (sessionChannels == null || sessionChannels.isEmpty()) return;
        int next = currentChannelIndex + step;
        // Skip channels whose category hides the overlay
        while (next >= 0
                && next < sessionChannels.size()
                && categories != null
                && !categories.isEmpty()) {
            String catId_ = ((Channel) sessionChannels.get(next)).category_id;
            if (catId_ == null || catId_.isEmpty()) break;
            Category cat = null;
            for (Object c : categories) { Category cx = (Category) c; if (String.valueOf(cx.cid).equals(catId_)) { cat = cx; break; } }
            // From index 3 with step +1, if channel 4's category is hidden and channel 5's is
            // visible, next ends at 5; channels with no category id or an unknown one stop the
            // skipping.
            if (cat != null && cat.show_overlay == 0) next += step; else break;
        }

        if (next < 0) return;
        if (next >= sessionChannels.size()) {
            // Favorite sessions set the total to their own size, so they never page.
            if (step > 0 && totalChannelCount > 0 && sessionChannels.size() < totalChannelCount && channelSource != null && !isLoadingNextPage) {
                isLoadingNextPage = true;
                int nextPage = currentPage + 1;
                ApiInterface api = ApiClientFactory.createApi(apiConfig.y());
                // Only "category" sessions page by category; every other source, including
                // intent-supplied ones, pages through recent channels.
                if ("category".equals(channelSource)) {
                    api.getChannelByCategory(sourceCategoryId, nextPage, 12, "YOUR_API_KEY")
                       .enqueue(new StreamPageCallback(ActivityStreamPlayer.this, nextPage, step, 0));
                } else {
                    api.getRecentChannel(nextPage, 12, "YOUR_API_KEY")
                       .enqueue(new StreamPageCallback(ActivityStreamPlayer.this, nextPage, step, 1));
                }
            }
            return;
        }
        currentChannelIndex = next;
        updateOverlayVisibility();
        hideChannelList();
        playChannel((Channel) sessionChannels.get(next));
    }

    public final void updateGestureArrows(int deltaY) {
        if (iv_arrow_up != null) iv_arrow_up.setAlpha(deltaY > 0 ? 1f : 0.35f);
        if (iv_arrow_down != null) iv_arrow_down.setAlpha(deltaY < 0 ? 1f : 0.35f);
    }

    public final void selectGestureSlot(int slot) {
        if (slotChannelBg != null) slotChannelBg.setVisibility(slot == 0 ? android.view.View.VISIBLE : android.view.View.GONE);
        if (slotBrightnessBg != null) slotBrightnessBg.setVisibility(slot == 1 ? android.view.View.VISIBLE : android.view.View.GONE);
        if (slotVolumeBg != null) slotVolumeBg.setVisibility(slot == 2 ? android.view.View.VISIBLE : android.view.View.GONE);

        if (iv_channel != null) {
            iv_channel.setColorFilter(slot == 0 ? 0xFF111111 : 0x8CFFFFFF);
        }
        if (iv_brightness != null) {
            iv_brightness.setColorFilter(slot == 1 ? 0xFF111111 : 0x8CFFFFFF);
        }
        if (iv_volume != null) {
            iv_volume.setColorFilter(slot == 2 ? 0xFF111111 : 0x8CFFFFFF);
        }

        if (tv_level != null) {
            if (slot == 0) tv_level.setText("CHANNEL");
            else if (slot == 1) {
                int pct = Math.round(getScreenBrightness() * 100);
                tv_level.setText("BRIGHTNESS " + pct + "%");
            } else if (slot == 2) {
                int pct = Math.round(getVolumeLevel() * 100);
                tv_level.setText("VOLUME " + pct + "%");
            }
        }
    }

    /**
     * Interprets remote and keyboard keys on key-down only, in three modes: while the channel list
     * is open the arrows move between the category, channel and aspect columns; with the overlay
     * enabled the keys zap, open the list, change volume on TV or collect digits; with the overlay
     * disabled they control playback and seeking. Any key first dismisses a visible hint.
     */
    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (hintOverlay != null && hintOverlay.getVisibility() == android.view.View.VISIBLE) {
                dismissHint();
                return true;
            }
            int code = event.getKeyCode();
            // Media previous and next act as Up and Down, so media remotes can zap too.
            boolean isUp    = code == KeyEvent.KEYCODE_DPAD_UP    || code == KeyEvent.KEYCODE_MEDIA_PREVIOUS;
            boolean isDown  = code == KeyEvent.KEYCODE_DPAD_DOWN  || code == KeyEvent.KEYCODE_MEDIA_NEXT;
            boolean isLeft  = code == KeyEvent.KEYCODE_DPAD_LEFT;
            boolean isRight = code == KeyEvent.KEYCODE_DPAD_RIGHT;
            boolean isOk    = code == KeyEvent.KEYCODE_DPAD_CENTER || code == KeyEvent.KEYCODE_ENTER;

            if (channelListVisible) {
                // Column 2 is the aspect button; Left returns to the channel column and restores
                // its highlight.
                if (focusColumn == 2) {
                    if (isLeft) {
                        focusColumn = 1;
                        if (aspectRatioButton != null) aspectRatioButton.setBackgroundColor(0x66000000);
                        channelFocused = true;
                        if (channelAdapter != null) channelAdapter.setSelectedPosition(focusedChannelIndex);
                        return true;
                    }
                    if (isOk) {
                        cycleAspectRatio();
                        return true;
                    }
                } else if (focusColumn == 1) {
                    // Right moves focus to the aspect button, clearing the channel highlight and
                    // lighting the button background.
                    if (isRight) {
                        focusColumn = 2;
                        channelFocused = false;
                        if (channelAdapter != null) channelAdapter.setSelectedPosition(-1);
                        if (aspectRatioButton != null) aspectRatioButton.setBackgroundColor(0x66FFFFFF);
                        return true;
                    }
                    if (isLeft) {
                        focusColumn = 0;
                        channelFocused = false;
                        if (channelAdapter != null) channelAdapter.setSelectedPosition(-1);
                        if (categoryAdapter != null) categoryAdapter.setSelectedPosition(focusedCategoryIndex);
                        categoryRecycler.scrollToPosition(focusedCategoryIndex);
                        return true;
                    }
                    // Up and Down stop at the list ends instead of wrapping.
                    if (isUp) {
                        channelFocused = true;
                        if (focusedChannelIndex > 0) focusedChannelIndex--;
                        if (channelAdapter != null) channelAdapter.setSelectedPosition(focusedChannelIndex);
                        channelRecycler.scrollToPosition(focusedChannelIndex);
                        return true;
                    }
                    if (isDown) {
                        if (overlayChannels != null) {
                            channelFocused = true;
                            if (focusedChannelIndex < overlayChannels.size() - 1) focusedChannelIndex++;
                            if (channelAdapter != null) channelAdapter.setSelectedPosition(focusedChannelIndex);
                            channelRecycler.scrollToPosition(focusedChannelIndex);
                            return true;
                        }
                    }
                    if (isOk) {
                        playChannelAt(focusedChannelIndex);
                        return true;
                    }
                } else {
                    // Falls back to a fresh category list only to bound Down when the overlay list
                    // has not been built.
                    List cats = overlayCategories != null ? overlayCategories : buildCategoryList();
                    if (isRight) {
                        // Right commits the highlighted category as the selected one before moving
                        // into its channels at row 0.
                        if (selectedCategoryIndex != focusedCategoryIndex) {
                            selectedCategoryIndex = focusedCategoryIndex;
                            if (categoryAdapter != null) categoryAdapter.setFocusedPosition(focusedCategoryIndex);
                        }
                        focusColumn = 1;
                        if (categoryAdapter != null) categoryAdapter.setSelectedPosition(-1);
                        channelFocused = true;
                        focusedChannelIndex = 0;
                        if (channelAdapter != null) channelAdapter.setSelectedPosition(0);
                        channelRecycler.scrollToPosition(focusedChannelIndex);
                        return true;
                    }
                    if (isUp) {
                        if (focusedCategoryIndex > 0) {
                            focusedCategoryIndex--;
                            if (categoryAdapter != null) categoryAdapter.setSelectedPosition(focusedCategoryIndex);
                            categoryRecycler.scrollToPosition(focusedCategoryIndex);
                            // Moving through categories previews each one's channels immediately
                            // via selectCategoryAt.
                            selectCategoryAt(focusedCategoryIndex);
                            return true;
                        }
                    } else if (isDown) {
                        if (focusedCategoryIndex < cats.size() - 1) {
                            focusedCategoryIndex++;
                            if (categoryAdapter != null) categoryAdapter.setSelectedPosition(focusedCategoryIndex);
                            categoryRecycler.scrollToPosition(focusedCategoryIndex);
                            selectCategoryAt(focusedCategoryIndex);
                            return true;
                        }
                    } else if (isOk) {
                        selectCategoryAndChannel(focusedCategoryIndex, true);
                        return true;
                    }
                }
                // Arrow and OK keys not handled above are still consumed while the list is open,
                // so focus cannot leave the overlay.
                if (isUp || isDown || isLeft || isRight || isOk) return true;
                // Other keys fall through to super
            } else if (overlayEnabled) {
                if (isUp || isDown) {
                    // Without a session list the key is swallowed so the view does not move focus.
                    if (sessionChannels == null || sessionChannels.isEmpty()) return true;
                    // Up goes to the next index (+1) and Down to the previous one (-1).
                    zapChannel(isUp ? 1 : -1);
                    return true;
                }
                PlayerActionRunnable commitDigits = commitDigitsRunnable;
                if (isOk) {
                    // OK commits pending digits at once, cancelling the delayed commit; with no
                    // digits it opens the channel list.
                    if (digitBuffer.length() > 0) {
                        digitHandler.removeCallbacks(commitDigits);
                        handleNumericInput();
                    } else {
                        showChannelList();
                    }
                    return true;
                }
                // Left/Right volume and digit entry exist only on TV; elsewhere these keys fall
                // through to super.
                if (AppUtils.isTelevision(ActivityStreamPlayer.this)) {
                    if (isLeft || isRight) {
                        int step = isRight ? 1 : -1;
                        AudioManager am = (AudioManager) getSystemService(AUDIO_SERVICE);
                        if (am != null) {
                            int max = am.getStreamMaxVolume(android.media.AudioManager.STREAM_MUSIC);
                            int cur = am.getStreamVolume(android.media.AudioManager.STREAM_MUSIC);
                            // The new volume is clamped to 0..max: at 15 of 15, Right stays at 15
                            // and shows 100%.
                            int nv = Math.max(0, Math.min(max, cur + step));
                            am.setStreamVolume(android.media.AudioManager.STREAM_MUSIC, nv, 0);
                            // With max 15 and a new level of 7, 100 × 7 / 15 = 46.67 rounds to
                            // 47%; a max of 0 shows 0%.
                            int pct = max == 0 ? 0 : Math.round(100f * nv / max);
                            showHud(1200, (nv == 0 ? "🔇  " : "🔊  ") + "Volume " + pct + "%");
                        }
                        return true;
                    } else if (code >= KeyEvent.KEYCODE_0 && code <= KeyEvent.KEYCODE_9) {
                        digitBuffer.append(code - KeyEvent.KEYCODE_0);
                        // Only the last four digits are kept: typing 1, 2, 3, 4, 5 leaves "2345".
                        if (digitBuffer.length() > 4) digitBuffer.deleteCharAt(0); // cap length
                        showHud(1400, "Channel " + digitBuffer);
                        digitHandler.removeCallbacks(commitDigits);
                        // Each digit restarts the 1200 ms wait, so the number commits only after
                        // typing pauses.
                        digitHandler.postDelayed(commitDigits, 1200L);
                        return true;
                    }
                }
            } else {

                // Without the overlay, OK, play/pause and space toggle playback.
                if (isOk || code == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE || code == KeyEvent.KEYCODE_SPACE) {
                    if (player != null) { if (player.isPlaying()) player.pause(); else player.play(); }
                    return true;
                }
                if (code == KeyEvent.KEYCODE_MEDIA_PLAY)  { if (player != null) player.play();  return true; }
                if (code == KeyEvent.KEYCODE_MEDIA_PAUSE) { if (player != null) player.pause(); return true; }
                if (isLeft && player != null) {
                    // Rewinds 10 seconds, clamped at 0, and shows the controller so the new
                    // position is visible.
                    player.seekTo(Math.max(0, player.getCurrentPosition() - 10_000L));
                    playerView.showController();
                    return true;
                }
                if (isRight && player != null) {
                    long dur = player.getDuration();
                    long target = player.getCurrentPosition() + 10_000L;
                    // When the duration is unknown (negative), the forward target is not clamped.
                    player.seekTo(dur > 0 ? Math.min(dur, target) : target);
                    playerView.showController();
                    return true;
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Jumps to the channel number typed, counted from 1, so "12" selects index 11. For "category"
     * sessions the number indexes ChannelCache's list for the playing channel's category, which
     * then replaces the session; other sessions index sessionChannels directly. Out-of-range
     * numbers, including 0, only show how many channels exist.
     */
    public final void handleNumericInput() {

        if (digitBuffer.length() == 0) return;
        int parsed;
        try { parsed = Integer.parseInt(digitBuffer.toString()); }
        catch (NumberFormatException e) { digitBuffer.setLength(0); return; }
        // The buffer is cleared before any early return below, so a rejected number does not carry
        // into the next entry.
        digitBuffer.setLength(0);

        if (sessionChannels == null || sessionChannels.isEmpty()) return;

        List sourceList = sessionChannels;
        int targetPos = parsed - 1;

        if ("category".equals(channelSource)) {

            Channel cur = (currentChannelIndex >= 0 && currentChannelIndex < sessionChannels.size()) ? (Channel) sessionChannels.get(currentChannelIndex) : null;
            String catId = cur != null ? cur.category_id : null;
            if (catId == null || catId.isEmpty()) { showHud(1200, "No category"); return; }

            List cached = ChannelCache.INSTANCE.getChannelsByCategory(catId);
            if (cached == null || cached.isEmpty()) { showHud(1500, "Category not loaded"); return; }
            sourceList = cached;
        }

        if (targetPos >= 0 && targetPos < sourceList.size()) {
            Channel target = (Channel) sourceList.get(targetPos);
            if (target == null) return;
            if ("category".equals(channelSource)) {
                // Copy cached category list into the session
                sessionChannels = new ArrayList<>(sourceList);
                currentChannelIndex = targetPos;
                totalChannelCount = sourceList.size();
            } else {
                currentChannelIndex = targetPos;
            }
            // The channel already playing gets a short HUD confirmation instead of a restart.
            if (target.channel_id != null && target.channel_id.equals(channelId)) {
                showHud(800, "Channel " + parsed);
            } else {
                playChannel(target);
            }
        } else {
            showHud(1500, "Only " + sourceList.size() + " channels");
        }
    }

    /**
     * Shows text in the HUD for durationMs: any running fade is cancelled and earlier hide
     * callbacks are cleared, so only the runnable for the latest message remains.
     */
    public final void showHud(int durationMs, String text) {
        if (actionHud == null) actionHud = (TextView) findViewById(R.id.tv_action_hud);
        if (actionHud == null) return;          // no HUD in layout
        actionHud.setText(text);
        actionHud.animate().cancel();
        actionHud.setAlpha(1f);
        actionHud.setVisibility(android.view.View.VISIBLE);
        hudHandler.removeCallbacksAndMessages(null);
        hudHandler.postDelayed(new PlayerActionRunnable(this, 2), durationMs);
    }

    /**
     * Sets up the screen, decides between an in-app channel and an external link, adopts or builds
     * the player and starts playback, binds the views and listeners, then loads channels and
     * categories for in-app sessions. The channel fields must be set before
     * createDataSourceFactory and buildMediaSource read them.
     */
    @Override
    public final void onCreate(Bundle instanceState) {
        super.onCreate(instanceState);
        // Fullscreen keeps the status bar hidden and keep-screen-on stops the display sleeping
        // during playback.
        getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN,
                android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_streaming);
        AppUtils.applyBlackSystemBars(this);
        apiConfig = new com.google.android.gms.internal.appset.h(this, 10);

        this.emojiHelper = new androidx.emoji2.viewsintegration.a(this);
        this.channelSwitchHelper = new com.google.android.gms.internal.consent_sdk.d(this);
        database = AppDatabase.getDatabase(this).get();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getWindow().setNavigationBarColor(ContextCompat.getColor(getApplicationContext(), R.color.color_black));
            getWindow().setStatusBarColor(ContextCompat.getColor(getApplicationContext(), R.color.color_black));
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }

        Intent intent = getIntent();
        boolean isDynamicLink = false;
        // A VIEW intent with a data URI plays that URI directly, with no channel id, default agent
        // handling by the data source, and the overlay off.
        if ("android.intent.action.VIEW".equals(intent.getAction()) && (intent.getData() != null)) {
            isDynamicLink = true;
        }
        isExternalLink = isDynamicLink;
        if (isDynamicLink) {
            channelUrl = intent.getData().toString();
            channelId = "";
            channelUserAgent = null;
            overlayEnabled = false;
        } else {
            channelId = intent.getStringExtra("channel_id");
            channelUrl = intent.getStringExtra("url");
            channelUserAgent = intent.getStringExtra("user_agent");
        }
        // The pending list is a static hand-off; clearing it here means only this launch consumes
        // it, and the copy keeps later changes out of the static list.
        ArrayList pendingChannels = ChannelLogoUtils.pendingItems;
        ChannelLogoUtils.pendingItems = null;
        sessionChannels = pendingChannels != null ? new ArrayList<>(pendingChannels) : null;
        currentChannelIndex = intent.getIntExtra("channel_index", -1);

        // An in-app launch with no channel id and no session list is treated like an external
        // link, so overlay features stay off.
        if (!isExternalLink && (channelId == null || channelId.isEmpty())) {
            if (sessionChannels == null || sessionChannels.isEmpty()) {
                isExternalLink = true;
                overlayEnabled = false;
            }
        }
        // Paging state from the launching screen: -1 total means unknown, and the page defaults to
        // 1.
        totalChannelCount = intent.getIntExtra("channel_total", -1);
        currentPage = intent.getIntExtra("channel_page", 1);
        channelSource = intent.getStringExtra("channel_source");
        sourceCategoryId = intent.getIntExtra("channel_category_id", -1);

        // The heartbeat first fires after 15 * 60 * 1000 = 900000 ms and then re-posts itself every
        // 15 minutes. It is removed in onDestroy.
        sessionTimeoutHandler.postDelayed(sessionTimeoutRunnable, 15 * 60 * 1000L);
        // The inverse of playChannel's TV test: non-TV devices call channelSwitchHelper.g with
        // emojiHelper.l().
        if ((!getPackageManager().hasSystemFeature("android.software.leanback"))
                && ((!AppUtils.isTelevision(ActivityStreamPlayer.this)) || emojiHelper.k()))
            channelSwitchHelper.g(emojiHelper.l());

        String id = channelId;
        if (AppUtils.hasInternet(ActivityStreamPlayer.this)) {
            ApiClientFactory.createApi(apiConfig.y()).updateView(id).enqueue(new androidx.transition.i(3));
        }

        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        // Created before the player exists because buildMediaSource further down reads it.
        dataSourceFactory = createDataSourceFactory(channelUserAgent);
        playerView = (StyledPlayerView) findViewById(R.id.exoPlayerView);
        ExoPlayer player2 = null;
        // A player continued from a previous screen is taken from the static field, which is then
        // cleared so no other screen reuses it; it is already playing, so no new source is
        // prepared for it.
        if (intent.getBooleanExtra("continue_hero", false)) {
            player2 = ChannelLogoUtils.player;
            ChannelLogoUtils.player = null;
        }
        if (player2 != null) {
            player = player2;
            player2.setVolume(1.0f);
            playerView.setPlayer(player);
            playerView.setUseController(false);
            playerView.requestFocus();
            usingHeroPlayer = true;
        } else {
            // Buffers 15 to 50 seconds of media, starts after 2.5 seconds and resumes after a
            // rebuffer once 5 seconds are ready; time thresholds take priority over size
            // thresholds.
            DefaultLoadControl loadControl = new DefaultLoadControl.Builder()
                    .setBufferDurationsMs(15_000, 50_000, 2_500, 5_000)
                    .setTargetBufferBytes(-1)
                    .setPrioritizeTimeOverSizeThresholds(true)
                    .build();
            AdaptiveTrackSelection.Factory trackSelectionFactory = new AdaptiveTrackSelection.Factory();
            DefaultTrackSelector trackSelector = new DefaultTrackSelector(ActivityStreamPlayer.this, trackSelectionFactory);
            DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(this);
            // Extension renderers are enabled, used when the platform ones cannot decode a format.
            renderersFactory.setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON);
            ExoPlayer player3 = new ExoPlayer.Builder(this)
                    .setRenderersFactory(renderersFactory)
                    .setTrackSelector(trackSelector)
                    .setLoadControl(loadControl)
                    .build();
            player = player3;
            playerView.setPlayer(player3);
            playerView.setUseController(false);
            playerView.requestFocus();
        }

        channelInfoOverlay = findViewById(R.id.channel_info_overlay);
        overlayChannelIcon = (ImageView) findViewById(R.id.overlay_channel_icon);
        overlayChannelName = (TextView) findViewById(R.id.overlay_channel_name);

        channelListOverlay = findViewById(R.id.channel_list_overlay);
        categoryRecycler = (RecyclerView) findViewById(R.id.overlay_category_recycler);
        channelRecycler = (RecyclerView) findViewById(R.id.overlay_channel_recycler);
        channelLoadingBar = (ProgressBar) findViewById(R.id.overlay_channel_loading);

        hintOverlay = findViewById(R.id.hint_overlay);
        // Touching the hint overlay is handled by a click listener, in addition to the key
        // handling in dispatchKeyEvent.
        hintOverlay.setOnClickListener(new PlayerClickListener(this, 7));

        ImageView fullscreenIcon2 = (ImageView) playerView.findViewById(R.id.exo_fullscreen_icon);
        fullscreenIcon = fullscreenIcon2;
        fullscreenIcon2.setOnClickListener(new PlayerClickListener(this, 2));

        ImageView aspectBtn = (ImageView) findViewById(R.id.btn_aspect_ratio);
        aspectRatioButton = aspectBtn;
        if (aspectBtn != null) {
            // On TV the aspect button stays hidden here and is reached through the channel list's
            // third focus column instead.
            if (AppUtils.isTelevision(this)) {
                aspectBtn.setVisibility(android.view.View.GONE);
            } else {
                aspectBtn.setOnClickListener(new PlayerClickListener(this, 3));
            }
        }
        aspectRatioLabel = (TextView) findViewById(R.id.aspect_ratio_label);

        ImageView rotate = (ImageView) findViewById(R.id.btn_rotate_screen);
        rotateScreenButton = rotate;
        if (rotate != null) {
            rotate.setOnClickListener(new PlayerClickListener(this, 4));
        }

        ImageView aspectBtnVod = (ImageView) findViewById(R.id.btn_aspect_ratio_vod);
        if ((aspectBtnVod != null) && !AppUtils.isTelevision(ActivityStreamPlayer.this)) {
            aspectBtnVod.setOnClickListener(new PlayerClickListener(this, 5));
        }
        if ((aspectBtnVod != null) && AppUtils.isTelevision(ActivityStreamPlayer.this)) {
            aspectBtnVod.setVisibility(android.view.View.GONE);
        }

        ImageView rotateVod = (ImageView) findViewById(R.id.btn_rotate_screen_vod);
        if (rotateVod != null) {
            rotateVod.setOnClickListener(new PlayerClickListener(this, 6));
        }
        if ((rotateVod != null) && AppUtils.isTelevision(ActivityStreamPlayer.this)) {
            rotateVod.setVisibility(android.view.View.GONE);
        }

        gestureOverlay = findViewById(R.id.gesture_overlay);
        slotChannelWrap = findViewById(R.id.slot_channel_wrap);
        slotChannelBg = findViewById(R.id.slot_channel_bg);
        slotBrightnessBg = findViewById(R.id.slot_brightness_bg);
        slotVolumeBg = findViewById(R.id.slot_volume_bg);
        iv_channel = (ImageView) findViewById(R.id.slot_channel_icon);
        iv_brightness = (ImageView) findViewById(R.id.slot_brightness_icon);
        iv_volume = (ImageView) findViewById(R.id.slot_volume_icon);
        tv_level = (TextView) findViewById(R.id.gesture_label);
        iv_arrow_up = (ImageView) findViewById(R.id.gesture_arrow_up);
        iv_arrow_down = (ImageView) findViewById(R.id.gesture_arrow_down);

        // Starts in fullscreen when apiConfig.F() returns 1.
        if (apiConfig.F() == 1) enterFullscreen();

        // External links get the stock controller straight away, since updateOverlayVisibility
        // does nothing for them.
        if (isExternalLink) updateControllerVisibility();

        if (usingHeroPlayer) {
            progressBar.setVisibility(android.view.View.GONE);
        }
        // Only a newly built player is prepared here; the adopted one keeps its current media.
        if (!usingHeroPlayer) {
            BaseMediaSource mediaSource = buildMediaSource(Uri.parse(channelUrl));
            player.setMediaSource(mediaSource);
            player.prepare();
            player.setPlayWhenReady(true);
        }
        // The watchdog starts in both cases, and the listener is attached after the first prepare
        // call.
        watchdogHandler.post(watchdogRunnable);
        player.addListener(new StreamPlayerListener(this));

        View trackSelection = playerView.findViewById(R.id.exo_track_selection_view);
        if (trackSelection != null) {
            trackSelection.setOnClickListener(new PlayerClickListener(this, 8));
        }

        View castButton = playerView.findViewById(R.id.btn_cast);
        if (castButton != null) {
            castButton.setVisibility(android.view.View.GONE);
        }

        // Touch gestures are attached only off TV; TV input goes through dispatchKeyEvent.
        if (!AppUtils.isTelevision(this)) {
            gestureDetector = new GestureDetector(this, new StreamGestureListener(this));
            playerView.setOnTouchListener(new GestureTouchListener(this, 0));
        }

        getOnBackPressedDispatcher().addCallback(this, new androidx.activity.h0(this, 9));

        // Runs a delayed action 800 ms after creation.
        new Handler(Looper.getMainLooper()).postDelayed(new PlayerActionRunnable(this, 0), 800L);

        // External links skip channel and category loading entirely.
        if (!isExternalLink) {
            loadPlaylistChannels();
            loadCategories();
        }
    }

    /**
     * Releasing the player frees its decoders and network resources; the null check covers a
     * player that was never assigned.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Pending watchdog, session, overlay and digit callbacks are removed before the player is
        // released.
        sessionTimeoutHandler.removeCallbacksAndMessages(null);
        digitHandler.removeCallbacksAndMessages(null);
        watchdogHandler.removeCallbacksAndMessages(null);
        overlayHandler.removeCallbacksAndMessages(null);
        if (player != null) {
            player.stop();
            player.release();
        }
    }

    /**
     * Pausing through playWhenReady keeps the prepared source, so onResume can continue without
     * preparing again.
     */
    @Override
    public final void onPause() {
        super.onPause();
        player.setPlayWhenReady(false);
        player.getPlaybackState();
    }

    @Override
    public final void onResume() {
        super.onResume();
        player.setPlayWhenReady(true);
        player.getPlaybackState();
    }

    /**
     * Searches only the loaded categories, not the overlay list, so the synthetic All and
     * Favorites rows are handled by callers first; returns null before categories load.
     */
    public final Category findCategory(int categoryId) {
        if (categories == null) return null;
        for (Object obj : categories) {
            Category c = (Category) obj;
            if (c.cid == categoryId) return c;
        }
        return null;
    }

    /**
     * Builds the HTTP stack for every stream: 30-second connect and read timeouts, redirects
     * between http and https allowed, and the user agent either generated for "default" or passed
     * through as given.
     */
    public final DefaultDataSource.Factory createDataSourceFactory(String agent) {
        DefaultHttpDataSource.Factory httpFactory;
        String logLabel = "ActivityStreamPlayer";
        if ("default".equals(agent)) {
            httpFactory = new DefaultHttpDataSource.Factory()
                    .setAllowCrossProtocolRedirects(true)
                    .setUserAgent(buildUserAgent())
                    .setConnectTimeoutMs(30000)
                    .setReadTimeoutMs(30000);
            Log.d(logLabel, "user agent : " + buildUserAgent());
        } else {
            httpFactory = new DefaultHttpDataSource.Factory()
                    .setAllowCrossProtocolRedirects(true)
                    .setUserAgent(agent)
                    .setConnectTimeoutMs(30000)
                    .setReadTimeoutMs(30000);
            Log.d(logLabel, "user agent : " + agent);
        }
        return new DefaultDataSource.Factory(getApplicationContext(), httpFactory);
    }

    /**
     * Builds a Dalvik-style agent such as "Dalvik/<vm version> (Linux; U; Android <release>;
     * <model> Build/<id>)". An empty release becomes "1.0", the model is added only on release
     * builds (codename "REL"), and the build id only when present.
     */
    public static String buildUserAgent() {
        StringBuilder sb = new StringBuilder(64);
        sb.append("Dalvik/").append(System.getProperty("java.vm.version"));
        sb.append(" (Linux; U; Android ");
        String rel = Build.VERSION.RELEASE;
        sb.append(rel.length() > 0 ? rel : "1.0");
        if ("REL".equals(Build.VERSION.CODENAME) && Build.MODEL.length() > 0) {
            sb.append("; ").append(Build.MODEL);
        }
        if (Build.ID.length() > 0) sb.append(" Build/").append(Build.ID);
        sb.append(")");
        return sb.toString();
    }

    public final BaseMediaSource buildMediaSource(Uri uri) {
        MediaItem item = MediaItem.fromUri(Uri.parse(String.valueOf(uri)));
        // The condition is always true, so the content type always comes from
        // Util.inferContentType(uri), which uses the URI's scheme and extension, for example .m3u8
        // for HLS and .mpd for DASH.
        int contentType = TextUtils.isEmpty(null) ? Util.inferContentType(uri) : Util.inferContentType(".null");
        // ExoPlayer content types are mapped as 0 = DASH, 2 = HLS, 3 = RTSP and 4 = other; type 1
        // reaches the unsupported branch, which throws IllegalStateException.
        if (contentType == 0) {
            return new DashMediaSource.Factory(dataSourceFactory).createMediaSource(item);
        } else if (contentType == 2) {
            return new HlsMediaSource.Factory(dataSourceFactory).setAllowChunklessPreparation(true).createMediaSource(item);
        } else if (contentType == 3) {
            // The RTSP source is built without dataSourceFactory, so the channel's user agent and
            // timeouts do not apply to it.
            return new RtspMediaSource.Factory().createMediaSource(MediaItem.fromUri(uri));
        } else if (contentType != 4) {
            throw new IllegalStateException("Unsupported type: " + contentType);
        } else if (channelUrl.contains("hls")) {
            return new HlsMediaSource.Factory(dataSourceFactory).setAllowChunklessPreparation(true).createMediaSource(item);
        } else {
            return new ProgressiveMediaSource.Factory(dataSourceFactory, new DefaultExtractorsFactory()).createMediaSource(item);
        }
    }

    /**
     * With the overlay enabled, the stock controller is hidden and turned off so keys and gestures
     * reach the activity; otherwise the controller is shown, hides after 3000 ms and also hides on
     * touch.
     */
    public final void updateControllerVisibility() {
        if (overlayEnabled) {
            playerView.setControllerShowTimeoutMs(0);
            playerView.setUseController(false);
            playerView.hideController();
        } else {
            playerView.setControllerShowTimeoutMs(3000);
            playerView.setControllerHideOnTouch(true);
            playerView.setUseController(true);
            playerView.requestFocus();
            playerView.showController();
        }
    }

    /**
     * Decides overlayEnabled for the current channel. External links are left unchanged, VOD and
     * SERIES channels turn the overlay off, and nothing more is decided before categories load.
     * Otherwise the category id is sourceCategoryId when positive, else the channel's parsed
     * category_id. The overlay then follows that category's show_overlay, or is on when the id is
     * missing or not found.
     */
    public final void updateOverlayVisibility() {
        if (isExternalLink) return;

        if (sessionChannels != null && currentChannelIndex >= 0 && currentChannelIndex < sessionChannels.size()) {
            String type = ((Channel) sessionChannels.get(currentChannelIndex)).channel_type;
            if ("VOD".equals(type) || "SERIES".equals(type)) {
                overlayEnabled = false;
                updateControllerVisibility();
                return;
            }
        }
        if (categories == null) return;

        int categoryId = sourceCategoryId;
        if (categoryId <= 0 && sessionChannels != null && currentChannelIndex >= 0 && currentChannelIndex < sessionChannels.size()) {
            try {
                // Integer.parseInt also throws NumberFormatException for a null category_id, so
                // missing ids keep the previous value.
                categoryId = Integer.parseInt(((Channel) sessionChannels.get(currentChannelIndex)).category_id);
            } catch (NumberFormatException e) {
                // leave categoryId unchanged
            }
        }

        if (categoryId <= 0) {
            overlayEnabled = true;
            updateControllerVisibility();
            return;
        }

        for (Object obj : categories) {
            Category cat = (Category) obj;
            if (cat.cid == categoryId) {
                overlayEnabled = cat.show_overlay == 1;
                updateControllerVisibility();
                return;
            }
        }
        overlayEnabled = true;
        updateControllerVisibility();
    }

    /**
     * Builds a new list on each call: "All Channels" (cid -1) and "Favorites" (cid -2) always take
     * positions 0 and 1, followed by loaded categories with show_overlay 1 in their stored order.
     */
    public final ArrayList buildCategoryList() {
        ArrayList list = new ArrayList();
        Category all = new Category();
        all.cid = -1;
        all.category_name = "All Channels";
        list.add(all);
        Category favorites = new Category();
        favorites.cid = -2;
        favorites.category_name = "Favorites";
        list.add(favorites);
        if (categories != null) {
            for (Object obj : categories) {
                Category cat = (Category) obj;
                if (cat.show_overlay == 1) list.add(cat);
            }
        }
        return list;
    }

}
