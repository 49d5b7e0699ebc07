/*
 * Shows the recent-channels screen for the active playlist in one of two forms. The hero form puts
 * a featured channel previewing in an ExoPlayer above category rows held by HomeAdapter; the other
 * form is a paged list or grid held by ChannelAdapter. loadChannels checks a stored version flag,
 * shows loading and, after a one-second delay, calls loadPlaylist. loadPlaylist fetches by
 * playlist type (KANALIIM through a Retrofit call, M3U/M3U_PLUS through M3uParser, XTREAM through
 * XtreamApiClient) and serves cached lists first; results go to showChannels and failures to
 * onLoadFailed. allChannels, lastPlaylistKey, player and heroChannel are shared state: resetHero
 * clears them and reloads, onResume reloads when the active playlist id changed, and
 * openChannel/openPlayer build a navigation list from allChannels before calling
 * AppUtils.playChannel.
 */
package app.bralatra.live.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.bralatra.live.R;
import app.bralatra.live.activities.ActivitySeriesDetail;
import app.bralatra.live.activities.MainActivity;
import app.bralatra.live.activities.DialogClickListener;
import app.bralatra.live.adapters.HomeRow;
import app.bralatra.live.adapters.HomeAdapter;
import app.bralatra.live.adapters.ChannelAdapter;
import app.bralatra.live.adapters.LayoutWidthListener;
import app.bralatra.live.models.Channel;
import app.bralatra.live.models.Playlist;
import app.bralatra.live.rests.ApiClientFactory;
import app.bralatra.live.utils.AppUtils;
import app.bralatra.live.utils.ChannelCache;
import app.bralatra.live.utils.ChannelLogoUtils;
import app.bralatra.live.utils.M3uParser;
import app.bralatra.live.utils.PlaylistManager;
import app.bralatra.live.utils.XtreamApiClient;

import com.bumptech.glide.Glide;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.imageview.ShapeableImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Call;

public class RecentFragment extends Fragment {

    public RecyclerView recyclerView;
    public ChannelAdapter channelAdapter;
    
    /**
     * Created only in the hero layout, while channelAdapter is created only otherwise, so after
     * onCreateView exactly one of the two adapters is non-null and every later branch checks
     * isHeroLayout before touching either.
     */
    public HomeAdapter heroAdapter;
    /**
     * Decided once in onCreateView: true only when settings.B() returns 0 and the device is not a
     * television.
     */
    public boolean isHeroLayout = false;
    /**
     * Backing list for openChannel and openPlayer navigation. In the hero layout showChannels
     * replaces it with each result; in list/grid layouts each page is appended; resetHero empties
     * it.
     */
    public final ArrayList<Channel> allChannels = new ArrayList<>();
    /**
     * Set by showChannels to the active playlist id at the time channels were shown, and compared
     * with the current id in onResume.
     */
    public String lastPlaylistKey = null; // null = never loaded, triggers initial load

    // Hero Banner
    public FrameLayout heroContainer;
    public View heroView;
    public ShapeableImageView heroImage;
    public TextView heroChannelName;
    public TextView heroCategoryName;
    public StyledPlayerView heroPlayerView;
    public ImageView heroMuteButton;
    /**
     * Hero preview player, or null when there is none. openPlayer hands it to
     * ChannelLogoUtils.player and nulls this field, so this fragment no longer stops or releases
     * that instance.
     */
    public ExoPlayer player;
    /**
     * Chosen in showChannels only while no preview player exists; it keeps its value after
     * openPlayer hands the player off, which lets onResume build a fresh preview for the same
     * channel.
     */
    public Channel heroChannel;

    /**
     * Starts true, is overwritten from MainActivity.isHeroMuted whenever a preview player is
     * built, and is flipped by the mute button.
     */
    public boolean heroMuted = true;

    public View rootView;
    public com.google.android.gms.internal.appset.h settings;
    public AppCompatActivity activity;
    public SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Latest KANALIIM request; onDestroyView and resetHero cancel it only once it has been
     * executed.
     */
    public Call channelCall = null;
    public int channelCount = 0;
    /**
     * Stays 0 until loadPlaylist first runs; onResume uses that to avoid starting a second
     * first-page load, and showChannels checks for 1 before scheduling the television focus task.
     */
    public int lastLoadType = 0;
    /**
     * Counts channel opens while ads apply; openChannel resets it to 0 when it reaches the stored
     * interval.
     */
    public int interstitialCounter = 0;
    public ShimmerFrameLayout shimmerContainer;

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them.
     */
    public RecentFragment() {
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_recent, container, false);

        // activity is assigned in onAttach, which runs before onCreateView, so it is available
        // here.
        settings = new com.google.android.gms.internal.appset.h(activity, 10);
        activity.getSharedPreferences("app.bralatra.live_shared_preferences", Context.MODE_PRIVATE).edit();

        LinearLayout parentView = rootView.findViewById(R.id.parent_view);

        shimmerContainer = rootView.findViewById(R.id.shimmer_view_container);

        View shimmerList = rootView.findViewById(R.id.lyt_shimmer_channel_list);
        View shimmerGrid2 = rootView.findViewById(R.id.lyt_shimmer_channel_grid2);
        View shimmerGrid3 = rootView.findViewById(R.id.lyt_shimmer_channel_grid3);
        // The loading placeholder follows the layout mode: 0 shows the list shimmer, 1 the
        // two-column grid and 2 the three-column grid. Any other value leaves all three as the
        // layout file inflates them.
        if (settings.B() == 0) {
            shimmerList.setVisibility(View.VISIBLE);
            shimmerGrid2.setVisibility(View.GONE);
            shimmerGrid3.setVisibility(View.GONE);
        } else if (settings.B() == 1) {
            shimmerList.setVisibility(View.GONE);
            shimmerGrid2.setVisibility(View.VISIBLE);
            shimmerGrid3.setVisibility(View.GONE);
        } else if (settings.B() == 2) {
            shimmerList.setVisibility(View.GONE);
            shimmerGrid2.setVisibility(View.GONE);
            shimmerGrid3.setVisibility(View.VISIBLE);
        }

        swipeRefreshLayout = rootView.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setColorSchemeResources(R.color.color_light_primary);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        // Mode 1 uses this resource value as its column count and mode 2 adds one, so a value of 3
        // gives 3 and 4 columns respectively.
        int spanCount = activity.getResources().getInteger(R.integer.channel_grid_columns);

        // On a television, mode 0 falls through to the single-column staggered grid below instead
        // of the hero layout.
        isHeroLayout = (settings.B() == 0 && !AppUtils.isTelevision(activity));

        if (isHeroLayout) {
            heroContainer = rootView.findViewById(R.id.hero_container);
            heroView = LayoutInflater.from(activity).inflate(R.layout.item_home_hero, heroContainer, false);
            heroContainer.addView(heroView);
            heroImage = heroView.findViewById(R.id.hero_image);
            heroChannelName = heroView.findViewById(R.id.hero_channel_name);
            heroCategoryName = heroView.findViewById(R.id.hero_channel_category);
            heroPlayerView = heroView.findViewById(R.id.hero_player_view);
            heroMuteButton = heroView.findViewById(R.id.hero_btn_mute);
            heroView.setOnClickListener(v -> openPlayer());
            View heroWatch = heroView.findViewById(R.id.hero_btn_watch);
            if (heroWatch != null) heroWatch.setOnClickListener(v -> openPlayer());
            // The toggle acts only while a preview player exists; volume is either 0 or full.
            heroMuteButton.setOnClickListener(v -> {
                if (player != null) {
                    heroMuted = !heroMuted;
                    player.setVolume(heroMuted ? 0f : 1f);
                    heroMuteButton.setImageResource(heroMuted ? R.drawable.ic_volume_off : R.drawable.ic_volume_on);
                }
            });
            recyclerView.setLayoutManager(new LinearLayoutManager(activity));
            recyclerView.setClipToPadding(false);
            // With clipToPadding off, this leaves 80dp of scrollable space under the last row; at
            // a density of 2.0 that is 160 px.
            int bottomPadding = (int) (80 * getResources().getDisplayMetrics().density);
            recyclerView.setPadding(0, 0, 0, bottomPadding);
            heroAdapter = new HomeAdapter(activity, settings.y());
            recyclerView.setAdapter(heroAdapter);
            // A channel card in a row previews that channel in the hero (homeFragment). A row
            // header or "see all" opens its category, and the ALL CHANNELS banner opens "All"
            // (bannerFragment, ChannelClickListener.openCategory).
            ChannelClickListener heroClickListener = new ChannelClickListener(this);
            heroAdapter.homeFragment = heroClickListener;
            heroAdapter.bannerFragment = heroClickListener;
        } else {
            if (settings.B() == 0) {
                // Mode 0 without the hero still uses a staggered grid, with one span, so the same
                // adapter serves the list and the grids.
                recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
            } else if (settings.B() == 1) {
                recyclerView.setLayoutManager(new StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.VERTICAL));
            } else if (settings.B() == 2) {
                recyclerView.setLayoutManager(new StaggeredGridLayoutManager(spanCount + 1, StaggeredGridLayoutManager.VERTICAL));
            }
            // The list pads only top and bottom so rows span the full width, while grids pad all
            // four sides.
            int spacing = getResources().getDimensionPixelOffset(R.dimen.grid_space_channel);
            if (settings.B() == 0) {
                recyclerView.setPadding(0, spacing, 0, spacing);
            } else {
                recyclerView.setPadding(spacing, spacing, spacing, spacing);
            }
            channelAdapter = new ChannelAdapter(activity, recyclerView, new ArrayList<>());
            recyclerView.setAdapter(channelAdapter);
        }

        // Click and paging listeners are wired only for ChannelAdapter; the hero adapter was wired
        // above.
        if (!isHeroLayout) {
            channelAdapter.clickListener = (view, channel) -> openChannel(channel);

            // The adapter reports how many pages it holds; ChannelClickListener.onPositionChange
            // asks for the next page while the total is not reached.
            channelAdapter.listener = new ChannelClickListener(this);
        }

        // Pull-to-refresh runs a full reset, which also drops the cached channel list for the
        // active playlist.
        swipeRefreshLayout.setOnRefreshListener(this::resetHero);
        loadChannels(1);
        return rootView;
    }

    /**
     * A phone here means a non-television device whose smallest width is below 600dp; a null
     * activity yields false. The result drives the portrait lock and the landscape hiding of the
     * hero.
     */
    public static boolean isPhoneLayout(AppCompatActivity activity) {
        return activity != null && !AppUtils.isTelevision(activity) && activity.getResources().getConfiguration().smallestScreenWidthDp < 600;
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Stopping rather than releasing keeps the instance; onResume sees the idle state and
        // prepares the same channel again.
        if (player != null) player.stop();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Auto-refresh if playlist changed while away
        String currentKey = PlaylistManager.getInstance(activity).getActivePlaylistId();
        // A null key means nothing has been shown yet, so the first resume never triggers a reset.
        if (lastPlaylistKey != null && !lastPlaylistKey.equals(currentKey)) {
            resetHero();
            return;
        }
        // If hero adapter is empty, retry once a load has run; on the first resume the first load
        // is still on its way, and a second would show the channels twice (grid pages append).
        if (isHeroLayout && heroAdapter != null && heroAdapter.items.size() == 0 && lastLoadType != 0) {
            loadChannels(1);
            return;
        }
        // If channel adapter is empty, same recovery for grid/list layouts
        if (!isHeroLayout && channelAdapter != null && channelAdapter.items.size() == 0 && lastLoadType != 0) {
            loadChannels(1);
            return;
        }
        if (isHeroLayout && heroAdapter != null) {
            heroAdapter.notifyDataSetChanged();
        }
        if (player != null) {
            if (heroPlayerView != null) heroPlayerView.setPlayer(player);
            // After onStop the player is idle, so the media item must be set and prepared again
            // before play has any effect.
            if (player.getPlaybackState() == Player.STATE_IDLE && heroChannel != null) {
                player.setMediaItem(MediaItem.fromUri(heroChannel.channel_url));
                player.prepare();
            }
            player.play();
        } else if (heroChannel != null && isHeroLayout) {
            // Posted to the RecyclerView so the player is built on a later main-thread pass rather
            // than inside onResume.
            recyclerView.post(() -> {
                player = new ExoPlayer.Builder(activity).build();
                heroPlayerView.setPlayer(player);
                heroPlayerView.setUseController(false);
                heroPlayerView.setControllerAutoShow(false);
                heroPlayerView.setControllerHideOnTouch(false);
                heroPlayerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM);
                // Unlike showChannels, this path makes the player view and mute button visible at
                // once instead of waiting for the first frame.
                heroPlayerView.setVisibility(View.VISIBLE);

                // Retrieve global mute state from MainActivity
                MainActivity mainActivity = (MainActivity) getActivity();
                if (mainActivity != null) {
                    heroMuted = mainActivity.isHeroMuted();
                }

                heroMuteButton.setImageResource(heroMuted ? R.drawable.ic_volume_off : R.drawable.ic_volume_on);
                player.setVolume(heroMuted ? 0f : 1f);
                heroMuteButton.setVisibility(View.VISIBLE);
                heroMuteButton.bringToFront();


                player.setMediaItem(MediaItem.fromUri(heroChannel.channel_url));
                player.prepare();
                player.setPlayWhenReady(true);
                // Reveal the player once the first video frame is rendered
                player.addListener(new Player.Listener() {
                    @Override
                    public void onRenderedFirstFrame() {
                        heroPlayerView.setVisibility(View.VISIBLE);
                        heroView.findViewById(R.id.hero_loading).setVisibility(View.GONE);
                        player.removeListener(this);
                    }
                });
            });
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public final void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // On televisions and large screens a configuration change recreates the activity, so the
        // code below runs only for phones or when activity is null.
        if (!isPhoneLayout(activity)) {
            if (activity != null) {
                activity.recreate();
                return;
            }
        }
        if (heroContainer != null && heroChannel != null) {
            boolean isLandscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
            // Only when a hero exists: in phone landscape the hero container is hidden and the
            // preview paused, and in portrait it is shown and resumed.
            boolean show = isPhoneLayout(activity) && isLandscape;
            heroContainer.setVisibility(show ? View.GONE : View.VISIBLE);
            if (!show && player != null) player.play();
            if (show && player != null) player.pause();
        }
    }

    @Override
    public final void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host must be an AppCompatActivity; other code here further casts it to MainActivity.
        activity = (AppCompatActivity) context;
        // Phones are locked to portrait while attached; onDetach releases the lock with the same
        // test.
        if (isPhoneLayout(activity)) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        if (isPhoneLayout(activity)) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Clears the refresh indicator and stops the shimmer before the views go away.
        setLoading(false);
        if (null != channelCall && channelCall.isExecuted()) {
            channelCall.cancel();
        }
        if (player != null) {
            // Nulling after release keeps onResume and openPlayer from using a released player.
            player.release();
            player = null;
        }
        shimmerContainer.stopShimmer();
    }

    /**
     * Returns the first channel marked is_featured "1" that is neither YOUTUBE nor EMBED and has a
     * non-empty channel_url, or null when none matches. The fragment argument is not read.
     */
    public static Channel findHeroChannel(RecentFragment fragment, List<Channel> channels) {
        for (Channel ch : channels) {
            if ("1".equals(ch.is_featured)
                    && !"YOUTUBE".equals(ch.channel_type)
                    && !"EMBED".equals(ch.channel_type)
                    && ch.channel_url != null && !ch.channel_url.isEmpty()) return ch;
        }
        return null;
    }


    /**
     * YOUTUBE and EMBED channels play without a list, SERIES opens the series screen, and VOD
     * plays as a one-item list at position 0. Every other type gets a navigation list of its
     * category's playable channels.
     */
    public final void openChannel(Channel channel) {
        if ("YOUTUBE".equals(channel.channel_type) || "EMBED".equals(channel.channel_type)) {
            AppUtils.playChannel(activity, null, channel, null, -1, null);
            return;
        }
        if ("SERIES".equals(channel.channel_type)) {
            Intent intent = new Intent(activity, ActivitySeriesDetail.class);
            intent.putExtra("extra_channel", channel);
            startActivity(intent);
            return;
        }
        if ("VOD".equals(channel.channel_type)) {
            ArrayList<Channel> vodList = new ArrayList<>();
            vodList.add(channel);
            AppUtils.playChannel(activity, null, channel, vodList, 0, null);
            return;
        }
        // Narrow list to same category, fall back to full channel list when category is empty
        List<Channel> allItems = new ArrayList<>();
        if (channel.category_id != null && !channel.category_id.isEmpty()) {
            for (Channel ch : allChannels) {
                if (ch != null && channel.category_id.equals(ch.category_id)) allItems.add(ch);
            }
        }
        if (allItems.isEmpty()) allItems = allChannels;
        ArrayList<Channel> channelNavList = new ArrayList<>();
        int lastPosition = -1;
        // The navigation list skips nameless, YOUTUBE, EMBED, SERIES and VOD channels;
        // lastPosition is the index of the entry whose channel_id matches the clicked one, the
        // last such entry if several match, and stays -1 when none does.
        for (Channel ch : allItems) {
            if (ch == null || ch.channel_name == null || ch.channel_name.isEmpty()) continue;
            if ("YOUTUBE".equals(ch.channel_type) || "EMBED".equals(ch.channel_type)) continue;
            if ("SERIES".equals(ch.channel_type)) continue;
            if ("VOD".equals(ch.channel_type)) continue;
            if (ch.channel_id != null && ch.channel_id.equals(channel.channel_id)) lastPosition = channelNavList.size();
            channelNavList.add(ch);
        }
        SharedPreferences ad_sharedPref = activity.getSharedPreferences("app.bralatra.live_ads_preferences", Context.MODE_PRIVATE);
        // Ads are counted only on non-leanback devices, and on televisions only while
        // box_ads_enabled is true, which is the default.
        if (!AppUtils.isLeanbackDevice(activity) && (!AppUtils.isTelevision(activity) || ad_sharedPref.getBoolean("box_ads_enabled", true))) {
            interstitialCounter++;
            // With the default interval of 3, the third counted open calls showPrivacyForm and
            // resets the counter; an interval of 0 or less never fires.
            if (interstitialCounter >= ad_sharedPref.getInt("interstitial_ad_interval", 3) && ad_sharedPref.getInt("interstitial_ad_interval", 3) > 0) {
                interstitialCounter = 0;
                ((MainActivity)activity).showPrivacyForm();
            }
        }
        // Cap list window to 200 channels (keep 100 before the current one where possible)
        if (channelNavList.size() > 200 && lastPosition >= 0) {
            int from = Math.max(0, lastPosition - 100);
            int to = Math.min(channelNavList.size(), from + 200);
            from = Math.max(0, to - 200);
            channelNavList = new ArrayList<>(channelNavList.subList(from, to));
            lastPosition = lastPosition - from;
        }
        // A numeric category id is used as is, and a non-numeric one becomes its hash with the
        // sign bit cleared, so the result is never negative. Only a missing or empty category
        // leaves -1, which marks the source as "recent" rather than "category".
        int category_id = -1;
        if (channel.category_id != null && !channel.category_id.isEmpty()) {
            try { category_id = Integer.parseInt(channel.category_id); } catch (NumberFormatException ignored) { category_id = channel.category_id.hashCode() & Integer.MAX_VALUE; }
        }
        Bundle extras = new Bundle();
        extras.putString("channel_source", category_id != -1 ? "category" : "recent");
        extras.putInt("channel_category_id", category_id);
        // An empty navigation list is passed as null.
        AppUtils.playChannel(activity, rootView, channel, channelNavList.isEmpty() ? null : channelNavList, lastPosition, extras);
    }

    /**
     * loadType: 1 index page loading, higher values load further pages
     */
    public final void loadChannels(final int loadType) {
        // Nothing loads until the stored version_check_passed flag is true; otherwise the blocking
        // update dialog is shown.
        SharedPreferences widthSp = (SharedPreferences) settings.b_3;
        if (!widthSp.getBoolean("version_check_passed", false)) {
            showUpdateDialog();
            return;
        }
        // Hides any earlier failure or empty state before a new attempt.
        showMessage("", false);
        showEmptyState(false);
        // Check whether the active playlist is a KANALIIM playlist
        Playlist kanaliimPlaylist = PlaylistManager.getInstance(activity).getActivePlaylist(settings.L());
        boolean isKanaliim = kanaliimPlaylist != null && "KANALIIM".equals(kanaliimPlaylist.type);
        // Serve cached channels instantly for hero layout kanaliim playlists
        if (isHeroLayout && loadType == 1 && isKanaliim && ChannelCache.INSTANCE.loaded) {
            setLoading(false);
            showChannels(ChannelCache.INSTANCE.getFilteredChannels());
            new Handler(Looper.getMainLooper()).postDelayed(() -> loadPlaylist(loadType), 1000);
            return;
        }
        // The first page uses the swipe-refresh indicator; later pages in list/grid layouts show
        // the adapter's own loading item instead.
        if (loadType == 1) {
            setLoading(true);
        } else if (!isHeroLayout && channelAdapter != null) {
            channelAdapter.showLoading();
        }
        // loadPlaylist runs one second later on the main thread, so any resume or reset in between
        // can start another load.
        new Handler(Looper.getMainLooper()).postDelayed(() -> loadPlaylist(loadType), 1000);
    }

    public final void loadPlaylist(final int loadType) {
        // Recorded before any outcome, so onResume sees a non-zero value even when this load
        // fails.
        this.lastLoadType = loadType;
        PlaylistManager pm = PlaylistManager.getInstance(activity);
        Playlist playlist = pm.getActivePlaylist(settings.L());
        // Without an active playlist the empty state is shown, and its message is replaced with
        // the add-playlist hint after showEmptyState has set the default text.
        if (playlist == null) {
            setLoading(false);
            showEmptyState(true);
            ((TextView) rootView.findViewById(R.id.no_item_message)).setText(R.string.hint_add_playlist);
            return;
        }
        if ("KANALIIM".equals(playlist.type)) {
            // If ChannelCache already has data and this is a fresh load (loadType==1),
            // show it immediately before the API request.
            if (isHeroLayout && loadType == 1 && ChannelCache.INSTANCE.loaded && allChannels.isEmpty()) {
                java.util.List<Channel> cached = new java.util.ArrayList<>(ChannelCache.INSTANCE.getFilteredChannels());
                if (!cached.isEmpty()) {
                    channelCount = cached.size();
                    showChannels(cached);
                }
            }
            // The hero layout asks for 9999 channels so all arrive in one response, while
            // list/grid layouts ask for 12 per page; loadType is sent as the page number.
            channelCall = ApiClientFactory.createApi(settings.y()).getRecentChannel(loadType, isHeroLayout ? 9999 : 12, "YOUR_API_KEY");
            channelCall.enqueue(new androidx.core.provider.k(loadType, 1, this));
        } else if ("M3U".equals(playlist.type) || "M3U_PLUS".equals(playlist.type)) {
            // M3U playlists first use the per-playlist list held by PlaylistManager; only when
            // that is empty is the URL downloaded and parsed, with a 30 s connect and 60 s read
            // timeout.
            List<Channel> cached = pm.getChannels(playlist.id);
            if (cached != null && !cached.isEmpty()) {
                channelCount = cached.size();
                showChannels(cached);
                pm.putChannels(playlist.id, cached);
            } else {
                OkHttpClient client = new OkHttpClient.Builder()
                        .connectTimeout(30, TimeUnit.SECONDS).readTimeout(60, TimeUnit.SECONDS).build();
                // The parser calls back later, so the fragment may be detached by then.
                // PlaylistCallback drops results unless it is still added, and otherwise sets the
                // count, stores the list for the playlist and shows it.
                new M3uParser(client).loadUrl(playlist.m3uUrl, new PlaylistCallback(this, pm, playlist, 0));
            }
        } else if ("XTREAM".equals(playlist.type)) {
            // XTREAM playlists follow the same cache-first rule, fetching through the Xtream
            // server credentials only when nothing is cached.
            List<Channel> cached = pm.getChannels(playlist.id);
            if (cached != null && !cached.isEmpty()) {
                channelCount = cached.size();
                showChannels(cached);
            } else {
                OkHttpClient client = new OkHttpClient.Builder()
                        .connectTimeout(30, TimeUnit.SECONDS).readTimeout(60, TimeUnit.SECONDS).build();
                XtreamApiClient newClient = new XtreamApiClient(client, playlist.xcServer, playlist.xcUsername, playlist.xcPassword);
                newClient.loadChannelsAsync(new PlaylistCallback(this, pm, playlist, 1));
            }
        } else {
            // Any other playlist type goes straight to the failure path.
            onLoadFailed(loadType);
        }
    }

    public final void showChannels(List<Channel> items) {
        // Results can arrive from callbacks after the fragment has been removed, in which case
        // they are dropped.
        if (!isAdded()) return;
        lastPlaylistKey = PlaylistManager.getInstance(activity).getActivePlaylistId();
        if (isHeroLayout) {
            allChannels.clear();
            allChannels.addAll(items);
            // Group channels into category rows
            LinkedHashMap<String, List<Channel>> catMap = new LinkedHashMap<>();
            LinkedHashMap<String, String> catIdMap = new LinkedHashMap<>();
            for (Channel ch : allChannels) {
                String catName = (ch.category_name != null && !ch.category_name.isEmpty()) ? ch.category_name : "Other";
                // Rows are keyed by id and name, so the same name under two ids forms two rows; a
                // missing name becomes "Other" and a null id gives a key such as "_News".
                // LinkedHashMap keeps rows in the order their first channel appears.
                String key = (ch.category_id != null ? ch.category_id : "") + "_" + catName;
                if (!catMap.containsKey(key)) {
                    catMap.put(key, new ArrayList<>());
                    catIdMap.put(key, ch.category_id != null ? ch.category_id : "");
                }
                catMap.get(key).add(ch);
            }
            List<HomeRow> rows = new ArrayList<>();
            // The banner row holding every channel is added first and only when there is at least
            // one channel.
            if (!allChannels.isEmpty()) {
                HomeRow allRow = new HomeRow("ALL CHANNELS", "", "", allChannels);
                allRow.isBanner = true;
                rows.add(allRow);
            }
            int rowIndex = 0;
            for (Map.Entry<String, List<Channel>> entry : catMap.entrySet()) {
                String catId = catIdMap.get(entry.getKey());
                String rawKey = entry.getKey();
                // The row title is the text after the first underscore of the key, so "5_News" is
                // shown as "News".
                String displayName = rawKey.contains("_") ? rawKey.substring(rawKey.indexOf('_') + 1) : rawKey;
                // Use category_image from first channel that has one
                String catImg = "";
                for (Channel ch : entry.getValue()) {
                    if (ch.category_image != null && !ch.category_image.isEmpty()) {
                        catImg = "category/" + ch.category_image;
                        break;
                    }
                }
                rows.add(new HomeRow(displayName, catId, catImg, entry.getValue()));
                rowIndex++;
                // Insert an ad every 3 category rows
                if (rowIndex % 3 == 0) {
                    HomeRow adRow = new HomeRow(null, null, null, Collections.emptyList());
                    adRow.isAd = true;
                    rows.add(adRow);
                }
            }
            heroAdapter.items.clear();
            heroAdapter.items.addAll(rows);
            heroAdapter.notifyDataSetChanged();
            // Move ALL CHANNELS from the RecyclerView to its fixed slot
            FrameLayout slot = rootView.findViewById(R.id.all_channels_slot);
            if (slot != null) {
                HomeRow allChannelsRow = null;
                for (int i = 0; i < heroAdapter.items.size(); i++) {
                    if (heroAdapter.items.get(i).isBanner) {
                        allChannelsRow = heroAdapter.items.remove(i);
                        heroAdapter.notifyDataSetChanged();
                        break;
                    }
                }
                if (allChannelsRow != null) {
                    slot.removeAllViews();
                    View bannerView = LayoutInflater.from(activity).inflate(R.layout.item_home_all_channels_banner, slot, false);
                    slot.addView(bannerView);
                    if (bannerView != null) {
                        bannerView.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutWidthListener(heroAdapter, bannerView, allChannelsRow));
                    }
                }
            }
            // A hero is chosen and a preview built only when no player exists, so reloads while a
            // preview runs keep the current hero. If no featured channel is found, an earlier
            // heroChannel is kept.
            if (player == null) {
                Channel featured = findHeroChannel(this, allChannels);
                if (featured != null) heroChannel = featured;
                // The fallback takes the first non-YOUTUBE, non-EMBED channel with a URL, which
                // can be a VOD or SERIES entry.
                if (heroChannel == null) {
                    // Fallback: use first channel with a valid stream URL
                    for (Channel ch : allChannels) {
                        if (!"YOUTUBE".equals(ch.channel_type) && !"EMBED".equals(ch.channel_type)
                                && ch.channel_url != null && !ch.channel_url.isEmpty()) {
                            heroChannel = ch;
                            break;
                        }
                    }
                }
                if (heroChannel != null) {
                    heroChannelName.setText(heroChannel.channel_name);
                    heroChannelName.setSelected(true); // Start the marquee scroll
                    heroCategoryName.setText(heroChannel.category_name);
                    String imgUrl = (heroChannel.channel_image != null && !heroChannel.channel_image.isEmpty())
                            ? (heroChannel.channel_image.startsWith("http") ? heroChannel.channel_image : settings.y() + "/upload/" + heroChannel.channel_image.replace(" ", "%20")) : "";
                    // Glide is called with the application context, and only while the fragment is
                    // added and the activity is alive.
                    if (isAdded() && activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
                        Glide.with(activity.getApplicationContext()).load(imgUrl)
                                .placeholder(R.color.color_shimmer).centerCrop().into(heroImage);
                    }
                    boolean isPhoneLand = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE && isPhoneLayout(activity);
                    heroContainer.setVisibility(isPhoneLand ? View.GONE : View.VISIBLE);
                    recyclerView.post(() -> {
                        player = new ExoPlayer.Builder(activity).build();
                        // Captured so the listener removes itself from this instance even if the
                        // player field is replaced or nulled first.
                        final ExoPlayer previewPlayer = player;
                        heroPlayerView.setPlayer(player);
                        heroPlayerView.setUseController(false);
                        heroPlayerView.setControllerAutoShow(false);
                        heroPlayerView.setControllerHideOnTouch(false);
                        heroPlayerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM);
                        // The player view and mute button stay hidden until the first frame
                        // renders; the listener below then shows them and hides the loading view.
                        heroPlayerView.setVisibility(View.GONE);

                        // Retrieve global mute state from MainActivity
                        MainActivity mainActivity = (MainActivity) getActivity();
                        if (mainActivity != null) {
                            heroMuted = mainActivity.isHeroMuted();
                        }

                        heroMuteButton.setImageResource(heroMuted ? R.drawable.ic_volume_off : R.drawable.ic_volume_on);
                        player.setVolume(heroMuted ? 0f : 1f);
                        heroMuteButton.setVisibility(View.GONE);
                        heroMuteButton.bringToFront();

                        player.setMediaItem(MediaItem.fromUri(heroChannel.channel_url));
                        player.prepare();
                        player.setPlayWhenReady(true);
                        // Reveal the player once the first video frame is rendered
                        player.addListener(new Player.Listener() {
                            @Override public void onRenderedFirstFrame() {
                                heroPlayerView.setVisibility(View.VISIBLE);
                                heroMuteButton.setVisibility(View.VISIBLE);
                                heroView.findViewById(R.id.hero_loading).setVisibility(View.GONE);
                                previewPlayer.removeListener(this);
                            }
                        });
                    });
                }
            }
        } else {
            // Leanback devices never get ad items, televisions get them unless box_ads_enabled is
            // false, and all other devices always get them.
            if (!AppUtils.isLeanbackDevice(activity)) {
                if (AppUtils.isTelevision(activity)) {
                    SharedPreferences ad_sp = activity.getSharedPreferences("app.bralatra.live_ads_preferences", Context.MODE_PRIVATE);
                    if (!ad_sp.getBoolean("box_ads_enabled", true)) {
                        channelAdapter.appendItems(items);
                    } else {
                        channelAdapter.appendItemsWithAds(items);
                    }
                } else {
                    channelAdapter.appendItemsWithAds(items);
                }
            } else {
                channelAdapter.appendItems(items);
            }
            allChannels.addAll(items);
        }
        setLoading(false);
        // An empty result shows the empty state, and in list/grid layouts this also happens when a
        // later page comes back empty.
        if (items.size() == 0) {
            showEmptyState(true);
        }
        // On televisions the first page schedules a task 100 ms later, after the adapter has been
        // filled.
        if (lastLoadType == 1 && AppUtils.isTelevision(activity) && channelAdapter != null) {
            recyclerView.postDelayed(new FragmentTask2(this, 1), 100);
        }
    }

    /**
     * Preview playback is continued on the player screen. Channel types without a preview, or a
     * missing player, fall back to openChannel.
     */
    public final void openPlayer() {
        if (heroChannel == null) return;
        // YouTube/embed/series/movie channels, or no running preview, go through the regular channel opener
        if ("YOUTUBE".equals(heroChannel.channel_type) || "EMBED".equals(heroChannel.channel_type)
                || "VOD".equals(heroChannel.channel_type) || "SERIES".equals(heroChannel.channel_type)
                || player == null) {
            openChannel(heroChannel);
            return;
        }
        // Detach the preview player from the view and hand it over to the player screen
        heroPlayerView.setPlayer(null);
        ChannelLogoUtils.player = player;
        player = null;

        List<Channel> allItems = new ArrayList<>();
        if (heroChannel.category_id != null && !heroChannel.category_id.isEmpty()) {
            for (Channel ch : allChannels) {
                if (ch != null && heroChannel.category_id.equals(ch.category_id)) {
                    allItems.add(ch);
                }
            }
            // Unlike openChannel, the category filter runs only when the hero has a category, and
            // falls back to the whole list when nothing matches.
            if (allItems.isEmpty()) allItems = allChannels;
        } else {
            allItems = allChannels;
        }
        ArrayList<Channel> playerList = new ArrayList<>();
        int lastPosition = -1;
        for (Channel ch : allItems) {
            if (ch == null || ch.channel_name == null || ch.channel_name.isEmpty()) continue;
            if ("YOUTUBE".equals(ch.channel_type) || "EMBED".equals(ch.channel_type)) continue;
            if ("SERIES".equals(ch.channel_type)) continue;
            if ("VOD".equals(ch.channel_type)) continue;
            if (ch.channel_id != null && ch.channel_id.equals(heroChannel.channel_id)) {
                lastPosition = playerList.size();
            }
            playerList.add(ch);
        }
        // Cap list window to 200 channels (keep 100 before the current one where possible)
        if (playerList.size() > 200 && lastPosition >= 0) {
            int from = Math.max(0, lastPosition - 100);
            int to = Math.min(playerList.size(), from + 200);
            from = Math.max(0, to - 200);
            playerList = new ArrayList<>(playerList.subList(from, to));
            lastPosition = lastPosition - from;
        }
        int catId = -1;
        if (heroChannel.category_id != null && !heroChannel.category_id.isEmpty()) {
            try { catId = Integer.parseInt(heroChannel.category_id); } catch (NumberFormatException ignored) { catId = heroChannel.category_id.hashCode() & Integer.MAX_VALUE; }
        }
        Bundle heroExtras = new Bundle();
        heroExtras.putString("channel_source", catId != -1 ? "category" : "recent");
        heroExtras.putInt("channel_category_id", catId);
        heroExtras.putBoolean("continue_hero", true);
        AppUtils.playChannel(activity, rootView, heroChannel, playerList.isEmpty() ? null : playerList, lastPosition, heroExtras);
    }

    /**
     * Null placeholder items are removed first, and if either adapter still has items the failure
     * is not shown, so a failed later page leaves the visible list in place. Otherwise the message
     * depends on connectivity.
     */
    public final void onLoadFailed(int loadType) {
        if (!isAdded()) return;
        currentLoadType = loadType;
        if (!isHeroLayout && channelAdapter != null) {
            channelAdapter.removeNullItems();
        }
        setLoading(false);
        if ((isHeroLayout && heroAdapter != null && heroAdapter.items.size() > 0)
                || (!isHeroLayout && channelAdapter != null && channelAdapter.items.size() > 0)) {
            return;
        }
        if (AppUtils.hasInternet(activity)) {
            showMessage(getString(R.string.failed_text), true);
        } else {
            showMessage(getString(R.string.no_internet_text), true);
        }
    }

    public int currentLoadType = 0;

    /**
     * Dropping the active playlist's entry from PlaylistManager's cache makes M3U and XTREAM
     * playlists download again. The pending request is then cancelled, lists and preview state are
     * cleared, and page 1 loads.
     */
    public final void resetHero() {
        PlaylistManager pm = PlaylistManager.getInstance(activity);
        Playlist active = pm.getActivePlaylist(settings.L());
        if (active != null) pm.channelCache.remove(active.id);
        if (null != channelCall && channelCall.isExecuted()) channelCall.cancel();
        if (!isHeroLayout && channelAdapter != null) channelAdapter.clearItems();
        allChannels.clear();
        if (isHeroLayout) {
            if (heroAdapter != null) {
                heroAdapter.items.clear();
                heroAdapter.notifyDataSetChanged();
            }
            if (player != null) {
                player.release(); player = null;
            }
            heroChannel = null;
            // Mute is reset to true here, but the next preview reads MainActivity.isHeroMuted when
            // it is built.
            heroMuted = true;
            if (heroMuteButton != null) {
                heroMuteButton.setImageResource(R.drawable.ic_volume_off);
                heroMuteButton.setVisibility(View.GONE);
            }
            if (heroPlayerView != null) heroPlayerView.setVisibility(View.INVISIBLE);
            // The hero stays hidden until showChannels picks a hero channel and sets its
            // visibility again.
            if (heroContainer != null) heroContainer.setVisibility(View.GONE);
        }
        loadChannels(1);
    }

    /**
     * The failure layout and the list swap visibility, and the retry button is set to resetHero on
     * every call.
     */
    public final void showMessage(String msg, boolean show) {
        View failed = rootView.findViewById(R.id.lyt_failed_home);
        ((TextView) rootView.findViewById(R.id.failed_message)).setText(msg);
        if (show) {
            recyclerView.setVisibility(View.GONE);
            failed.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            failed.setVisibility(View.GONE);
        }
        rootView.findViewById(R.id.failed_retry).setOnClickListener(view -> resetHero());
    }

    /**
     * The default no-items text is written each time, so callers that need another message set it
     * afterwards.
     */
    public final void showEmptyState(boolean show) {
        View noItem = rootView.findViewById(R.id.lyt_no_item_home);
        ((TextView) rootView.findViewById(R.id.no_item_message)).setText(R.string.no_post_found);
        if (show) {
            recyclerView.setVisibility(View.GONE);
            noItem.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            noItem.setVisibility(View.GONE);
        }
    }

    /**
     * The dialog cannot be dismissed by back or outside taps; its single button is handled by
     * DialogClickListener.
     */
    public final void showUpdateDialog() {
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity, 0)
                .setTitle(getString(R.string.app_update_required))
                .setMessage(getString(R.string.version_check_required));
        builder.setPositiveButton(getString(R.string.dialog_ok), new DialogClickListener(this, 1));
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * The hero layout turns the indicator on directly, while list/grid layouts post the change to
     * the layout's queue. Turning loading off also hides and stops the shimmer, which nothing here
     * makes visible again.
     */
    public final void setLoading(boolean status) {
        if (status) {
            if (isHeroLayout) {
                swipeRefreshLayout.setRefreshing(true);
            } else {
                swipeRefreshLayout.post(() -> swipeRefreshLayout.setRefreshing(true));
            }
        } else {
            swipeRefreshLayout.setRefreshing(false);
            shimmerContainer.setVisibility(View.GONE);
            shimmerContainer.stopShimmer();
        }
    }

}
