/*
 * Shows the channels of one category from the active playlist in a list or grid, with shimmer,
 * empty and error states. onCreate reads the category extra and the active playlist, sets up the
 * layout for the grid setting, and calls loadChannels(1). loadChannels picks a source by playlist
 * type. KANALIIM uses the shared ChannelCache or a delayed runnable. Other types use the channels
 * PlaylistManager returns for the playlist id, filtered locally, or a network load through an M3U
 * parser or Xtream client when none are returned. Every loaded list ends in showChannels, which
 * turns loading off and decides whether ads are mixed in.
 */
package app.bralatra.live.activities;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.bralatra.live.R;
import app.bralatra.live.adapters.ChannelAdapter;
import app.bralatra.live.models.Category;
import app.bralatra.live.models.Channel;
import app.bralatra.live.models.Playlist;
import app.bralatra.live.utils.PlaylistManager;

import retrofit2.Call;

public class ActivityCategoryDetail extends androidx.appcompat.app.AppCompatActivity {

    public static final int DEFAULT_FLAG = 0;
    public Category category;
    public Playlist playlist;
    public PlaylistManager playlistManager;
    public ChannelAdapter channelAdapter;
    public RecyclerView recyclerView;
    public com.facebook.shimmer.ShimmerFrameLayout shimmerView;
    public SwipeRefreshLayout swipeRefresh;
    public androidx.activity.OnBackPressedDispatcher backDispatcher;
    public com.google.android.gms.internal.appset.h settings;
    public androidx.emoji2.viewsintegration.a adsHolder;
    /**
     * Cancelled in onDestroy, but only once it has been executed.
     */
    public Call call = null;
    public com.google.android.gms.internal.consent_sdk.d consentManager;
    /**
     * Reset to the current list size whenever a full list is shown.
     */
    public int totalItems = 0;
    /**
     * Holds the last error type passed to showError.
     */
    public int errorState = 0;
    /**
     * Reset to 1 on each full load.
     */
    public int pageNumber = 1;

    public final void setLoading(final boolean loading) {
        if (loading) {
            // Turning loading on is posted to the refresh layout, so it runs on a later UI pass.
            // Turning it off takes effect immediately.
            swipeRefresh.post(new ActivityTaskRunnable(0, this, loading));
        } else {
            // Disable both shimmer and swipeRefresh spinner
            swipeRefresh.setRefreshing(false);
            shimmerView.setVisibility(android.view.View.GONE);
            shimmerView.stopShimmer();
        }
    }

    /**
     * The message text is set even when hiding, and the retry listener is reattached on every
     * call.
     */
    public final void showFailedMessage(String message, boolean show) {
        View lytFailed = findViewById(R.id.lyt_failed);
        ((TextView) findViewById(R.id.failed_message)).setText(message);
        // The list and the failure view are shown as alternatives, never together.
        if (show) {
            recyclerView.setVisibility(View.GONE);
            lytFailed.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            lytFailed.setVisibility(View.GONE);
        }
        findViewById(R.id.failed_retry).setOnClickListener(new ViewClickDispatcher(this, 0));
    }

    public final void showNoItem(boolean show) {
        View lytNoItem = findViewById(R.id.lyt_no_item);
        ((TextView) findViewById(R.id.no_item_message)).setText(R.string.no_post_found);
        // The list and the empty view are shown as alternatives, never together.
        if (show) {
            recyclerView.setVisibility(View.GONE);
            lytNoItem.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            lytNoItem.setVisibility(View.GONE);
        }
    }

    // Filter channels locally from a pre-loaded list
    public final void filterChannels(java.util.List<Channel> all) {
        // Picks the matching channels. The All category with cid 0 copies the whole list. M3U and
        // M3U_PLUS match on category name. Other types match the cid as text, so cid 12 matches a
        // category_id of "12".
        java.util.ArrayList<Channel> channels;
        if ("All".equals(category.category_name) && category.cid == 0) {
            channels = new java.util.ArrayList<>(all);
        } else {
            channels = new java.util.ArrayList<>();
            for (Channel ch : all) {
                if ("M3U".equals(playlist.type) || "M3U_PLUS".equals(playlist.type)) {
                    if (category.category_name.equals(ch.category_name))
                        channels.add(ch);
                } else {
                    if (String.valueOf(category.cid).equals(ch.category_id))
                        channels.add(ch);
                }
            }
            // When the type-specific match finds nothing, a second pass matches on category name
            // for any playlist type. A null category name still leaves the list empty.
            if (channels.isEmpty()) {
                for (Channel ch : all) {
                    if (category.category_name != null &&
                            category.category_name.equals(ch.category_name)) {
                        channels.add(ch);
                    }
                }
            }
        }
        // Loading is stopped and the counters are reset before the list reaches the adapter.
        setLoading(false);
        totalItems = channels.size();
        pageNumber = 1;
        channelAdapter.removeNullItems();
        showChannels(channels);
    }

    // Show channels in adapter (with or without ads)
    public final void showChannels(java.util.List<Channel> channelList) {
        boolean isLeanback = getPackageManager().hasSystemFeature("android.software.leanback");
        // A leanback device always gets the plain append. Other devices get ads when they are not
        // a TV, or when adsHolder.k() is true.
        if (!isLeanback && (!app.bralatra.live.utils.AppUtils.isTelevision(this) || adsHolder.k())) {
            channelAdapter.appendItemsWithAds(channelList);
        } else {
            channelAdapter.appendItems(channelList);
        }
        setLoading(false);
        // The empty view appears only after loading has stopped, and only when this batch has no
        // channels.
        if (channelList.size() == 0) showNoItem(true);
    }

    // Main channel loader
    public final void loadChannels(final int initLoad) {
        // Clears any earlier failure and empty state before choosing a source.
        showFailedMessage("", false);
        showNoItem(false);

        // With no active playlist the screen goes straight to the empty state, with no load
        // attempted.
        if (playlist == null) {
            setLoading(false);
            showNoItem(true);
            return;
        }

        if ("KANALIIM".equals(playlist.type)) {
            final boolean isAll = "All".equals(category.category_name) && category.cid == 0;

            // The cache is used only on the initial load (1) and only once it reports loaded. Any
            // other initLoad value bypasses it.
            if (initLoad == 1 && app.bralatra.live.utils.ChannelCache.INSTANCE.loaded) {
                java.util.List<Channel> cached = isAll
                        ? app.bralatra.live.utils.ChannelCache.INSTANCE.getFilteredChannels()
                        : app.bralatra.live.utils.ChannelCache.INSTANCE.getChannelsByCategory(
                                String.valueOf(category.cid));
                java.util.ArrayList<Channel> filtered = new java.util.ArrayList<>(cached);
                totalItems = filtered.size();
                pageNumber = 1;
                channelAdapter.removeNullItems();
                showChannels(filtered);
                return;
            }

            // An initial load shows the full-screen loading state. Other values show the adapter's
            // own loading item instead.
            if (initLoad == 1) setLoading(true);
            else channelAdapter.showLoading();

            // Both branches wait 1000 ms on the main looper. The third runnable argument is 0 for
            // the All category and 1 for a single category.
            if (isAll) {
                new android.os.Handler(android.os.Looper.getMainLooper())
                        .postDelayed(new ChannelLoadRunnable(this, initLoad, 0), 1000);
            } else {
                new android.os.Handler(android.os.Looper.getMainLooper())
                        .postDelayed(new ChannelLoadRunnable(this, initLoad, 1), 1000);
            }
        } else {
            java.util.List<Channel> cached =
                    playlistManager.getChannels(playlist.id);
            // A null or empty stored list falls through to the network load below.
            if (cached != null && !cached.isEmpty()) {
                filterChannels(cached);
                return;
            }

            // Fallback: call API
            setLoading(true);
            // A new client is built per load, with a 30 s connect timeout and a 60 s read timeout.
            okhttp3.OkHttpClient httpClient = new okhttp3.OkHttpClient.Builder()
                    .connectTimeout(30, java.util.concurrent.TimeUnit.SECONDS)
                    .readTimeout(60, java.util.concurrent.TimeUnit.SECONDS)
                    .build();

            // M3U and M3U_PLUS use the URL parser. Every other type is treated as an Xtream login.
            // Each callback object receives this activity.
            if ("M3U".equals(playlist.type) || "M3U_PLUS".equals(playlist.type)) {
                new app.bralatra.live.utils.M3uParser(httpClient).loadUrl(
                        playlist.m3uUrl, new org.greenrobot.eventbus.f(this, 17));
            } else {
                new app.bralatra.live.utils.XtreamApiClient(
                        httpClient, playlist.xcServer, playlist.xcUsername, playlist.xcPassword)
                        .loadChannelsAsync(new androidx.webkit.internal.j(this, 18));
            }
        }
    }

    // Error handler for network failures
    public static void showError(ActivityCategoryDetail activity, int errorType) {
        // Static and given the activity explicitly. It stops loading, then picks the failure text
        // or the no-internet text by the current connectivity check.
        activity.errorState = errorType;
        activity.channelAdapter.removeNullItems();
        activity.setLoading(false);
        if (app.bralatra.live.utils.AppUtils.hasInternet(activity.getApplicationContext()))
            activity.showFailedMessage(activity.getString(R.string.failed_text), true);
        else
            activity.showFailedMessage(activity.getString(R.string.no_internet_text), true);
    }

    @Override
    public final boolean onCreateOptionsMenu(android.view.Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search, menu);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(android.view.MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            // Up is routed through the back dispatcher, so the callback registered in onCreate
            // handles it the same way as a back press.
            backDispatcher.onBackPressed();
            return true;
        }
        if (itemId == R.id.search) {
            startActivity(new android.content.Intent(getApplicationContext(), ActivitySearch.class));
            consentManager.d();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app.bralatra.live.utils.AppUtils.applyTheme(this);
        setContentView(R.layout.activity_category_details);
        app.bralatra.live.utils.AppUtils.applyNavigationBarTheme(this);

        getSharedPreferences("app.bralatra.live_shared_preferences", MODE_PRIVATE).edit();
        // settings must be created before getActivePlaylist below, because its L() value selects
        // the active playlist.
        settings = new com.google.android.gms.internal.appset.h(this, 10);
        adsHolder = new androidx.emoji2.viewsintegration.a(this);
        consentManager = new com.google.android.gms.internal.consent_sdk.d(this);

        final boolean isLeanback = getPackageManager().hasSystemFeature("android.software.leanback");
        // The same device and ads condition as in showChannels and onResume. It decides whether
        // the consent calls run.
        if (!isLeanback && (!app.bralatra.live.utils.AppUtils.isTelevision(this) || adsHolder.k())) {
            consentManager.f();
            consentManager.g(adsHolder.l());
        }

        // The screen requires this extra: setupToolbar reads category.category_name on every
        // create.
        category = (Category) getIntent().getSerializableExtra("key.EXTRA_OBJC");

        playlistManager = PlaylistManager.getInstance(this);
        playlist = playlistManager.getActivePlaylist(settings.L());

        CoordinatorLayout ll = findViewById(R.id.parent_view);
        shimmerView = findViewById(R.id.shimmer_view_container);

        // Show correct shimmer layout based on grid setting
        View shimmerList  = findViewById(R.id.lyt_shimmer_channel_list);
        View shimmerGrid2 = findViewById(R.id.lyt_shimmer_channel_grid2);
        View shimmerGrid3 = findViewById(R.id.lyt_shimmer_channel_grid3);

        // Value 0 shows the list shimmer, 1 the two-column one and 2 the three-column one. Any
        // other value changes no visibility here.
        if (settings.B() != 0) {
            if (settings.B() == 1) {
                shimmerList.setVisibility(View.GONE);
                shimmerGrid2.setVisibility(View.VISIBLE);
                shimmerGrid3.setVisibility(View.GONE);
            } else if (settings.B() == 2) {
                shimmerList.setVisibility(View.GONE);
                shimmerGrid2.setVisibility(View.GONE);
                shimmerGrid3.setVisibility(View.VISIBLE);
            }
        } else {
            shimmerList.setVisibility(View.VISIBLE);
            shimmerGrid2.setVisibility(View.GONE);
            shimmerGrid3.setVisibility(View.GONE);
        }

        swipeRefresh = findViewById(R.id.swipe_refresh_layout);
        swipeRefresh.setColorSchemeResources(R.color.color_light_primary);
        recyclerView = findViewById(R.id.recyclerView);

        // The span count follows the same setting: 1, 2 or 3 columns for values 0, 1 and 2.
        if (settings.B() != 0) {
            if (settings.B() == 1) {
                recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
            } else if (settings.B() == 2) {
                recyclerView.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
            }
        } else {
            recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        }

        int spacingInPx = getResources().getDimensionPixelOffset(R.dimen.grid_space_channel);
        // The list layout gets vertical padding only. Grids get the spacing on all four sides.
        if (settings.B() == 0) {
            recyclerView.setPadding(0, spacingInPx, 0, spacingInPx);
        } else {
            recyclerView.setPadding(spacingInPx, spacingInPx, spacingInPx, spacingInPx);
        }

        channelAdapter = new ChannelAdapter(this, recyclerView, new java.util.ArrayList<>());
        recyclerView.setAdapter(channelAdapter);

        // Separate instances of the same callbacks class serve item clicks, the adapter listener
        // and pull-to-refresh.
        channelAdapter.clickListener = new CategoryDetailCallbacks(this);
        channelAdapter.listener = new CategoryDetailCallbacks(this);

        swipeRefresh.setOnRefreshListener(new CategoryDetailCallbacks(this));

        // initLoad 1 lets a loaded KANALIIM cache fill the screen without the delayed load.
        loadChannels(1);

        Toolbar toolbar = findViewById(R.id.toolbar);
        app.bralatra.live.utils.AppUtils.setupToolbar(this, toolbar, category.category_name, true);
        backDispatcher = getOnBackPressedDispatcher();
        backDispatcher.addCallback(this, new androidx.activity.h0(this, 2));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Stops the refresh spinner and shimmer so neither keeps running after the screen is gone.
        setLoading(false);

        if (call != null && call.isExecuted()) {
            call.cancel();
        }

        shimmerView.stopShimmer();
        consentManager.d();
    }

    @Override
    public final void onResume() {
        super.onResume();
        final boolean isLeanback2 = getPackageManager().hasSystemFeature("android.software.leanback");
        // Checked again on each resume, because the condition is not stored from onCreate.
        if (!isLeanback2 && (!app.bralatra.live.utils.AppUtils.isTelevision(this) || adsHolder.k())) {
            consentManager.j();
        }
    }
}
