/*
 * Shows one channel's details. onCreate reads the channel or its id, takes the channel list from a
 * static hand-off, reads the paging extras and binds the shared detail layout. Online it starts a
 * delayed load through showLoading; offline it fills the views from the serialized channel.
 * setLoading and showFailedMessage switch between the content, shimmer and failure layouts.
 * startFavorite changes the DAO rows for the active playlist and setFavoriteIcon re-reads them,
 * while playChannel forwards the list, index and paging extras to AppUtils.playChannel.
 */
package app.bralatra.live.activities;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.OnBackPressedDispatcher;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.room.util.DBUtil;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.bralatra.live.R;
import app.bralatra.live.databases.dao.AppDatabase;
import app.bralatra.live.databases.dao.AppDatabase_Impl;
import app.bralatra.live.databases.dao.ChannelDao;
import app.bralatra.live.databases.dao.ChannelEntity;
import app.bralatra.live.models.Channel;
import app.bralatra.live.utils.AppBarLayoutBehavior;
import app.bralatra.live.utils.AppUtils;
import app.bralatra.live.utils.ChannelLogoUtils;
import app.bralatra.live.utils.PlaylistManager;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.internal.appset.h;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.snackbar.Snackbar;

import androidx.emoji2.viewsintegration.a;

import java.util.ArrayList;

import retrofit2.Call;

/**
 * Detail screen for a single channel. The channel arrives as a serialized intent extra, or only as
 * an "id" string, and the surrounding channel list is taken from ChannelLogoUtils.pendingItems.
 */
public class ActivityChannelDetail extends AppCompatActivity {
    public LinearLayout mainContent;

    public static final int ZERO = 0;
    /**
     * Pending Retrofit call, null until one is stored here; onDestroy cancels it only while it is
     * still active.
     */
    public Call request = null;
    public String channelId;
    public Channel channel;
    public h settings;
    public AppUtils activityHelper;
    public com.google.android.gms.internal.consent_sdk.d interstitialAd;
    public a adManager;
    public ChannelDao dao;
    /**
     * Last state read by setFavoriteIcon; startFavorite branches on it, so it has to be refreshed
     * after every change to the stored rows.
     */
    public boolean favorite;
    public SwipeRefreshLayout swipeRefresh;
    public ShimmerFrameLayout shimmerView;
    public CoordinatorLayout parentView;
    public TextView titleToolbar;
    public ImageButton favoriteButton;
    public ImageButton overflowButton;
    public ImageView channelImage;
    public TextView channelName;
    public TextView channelCategory;
    public WebView channelDescription;
    public TextView totalViews;
    public RelativeLayout suggestedLayout;
    /**
     * Copy of the list taken from ChannelLogoUtils.pendingItems in onCreate, or null when none was
     * handed over; it goes to AppUtils.playChannel together with channelIndex.
     */
    public ArrayList<Channel> channelList;
    /**
     * A value of -1 here and in channelTotal and channelCategoryId means the intent carried no
     * stream_channel_* extra. playChannel treats a total of 0 or less, or a null channelSource, as
     * having no paging context.
     */
    public int channelIndex = -1;
    public int channelTotal = -1;
    public int channelPage = 1;
    public String channelSource = null;
    public int channelCategoryId = -1;
    public OnBackPressedDispatcher backDispatcher;

    /**
     * setLoading(false) makes mainContent visible, so the content is hidden again right after it.
     * Only the failure layout with failed_text is left on screen.
     */
    public static void showError(ActivityChannelDetail ref) {
        ref.setLoading(false);
        ref.mainContent.setVisibility(View.GONE);
        if (AppUtils.hasInternet(ref)) {
            ref.showFailedMessage(ref.getString(R.string.failed_text), true);
        } else {
            ref.showFailedMessage(ref.getString(R.string.failed_text), true);
        }
    }

    public final void setFavoriteIcon() {
        // The channel counts as a favourite when A returns a row for this channel id and the
        // active playlist id. channel must already be set, so this only runs once a channel object
        // exists.
        favorite = ((h) dao).A(channel.channel_id, PlaylistManager.getInstance(this).getActivePlaylistId()) != null;
        if (favorite) {
            favoriteButton.setImageResource(R.drawable.ic_menu_favorite);
        } else {
            favoriteButton.setImageResource(R.drawable.ic_menu_favorite_outline);
        }
    }

    /**
     * Clears any failure message and hides the content. ChannelDetailRunnable(this, 0) is then
     * posted to the main looper, so it runs on the main thread 200 ms later rather than inside the
     * caller.
     */
    public final void showLoading() {
        showFailedMessage("", false);
        setLoading(true);
        new Handler(Looper.getMainLooper()).postDelayed(new ChannelDetailRunnable(this, 0), 200);
    }

    /**
     * The retry listener is attached again on every call, including when the layout is being
     * hidden with an empty message.
     */
    public final void showFailedMessage(String msg, boolean show) {
        View lytFailed = findViewById(R.id.lyt_failed_home);
        ((TextView) findViewById(R.id.failed_message)).setText(msg);
        if (show) {
            lytFailed.setVisibility(View.VISIBLE);
        } else {
            lytFailed.setVisibility(View.GONE);
        }
        findViewById(R.id.failed_retry).setOnClickListener(new DetailClickListener(this, 3));
    }

    /**
     * Counts calls in interstitial_ad_counter, which starts at 1, and calls interstitialAd.k()
     * only once the count reaches adManager.l(), then starts again at 1. For example, with l()
     * returning 3, the first two calls store 2 and 3, and the third resets the counter to 1 and
     * calls k(). Leanback devices are skipped, and other television devices pass only when
     * adManager.k() is true.
     */
    public final void showInterstitialAd() {
        if (!this.getPackageManager().hasSystemFeature("android.software.leanback") && (!AppUtils.isTelevision(this) || this.adManager.k())) {
            if (((SharedPreferences) this.adManager.b_3).getInt("interstitial_ad_counter", 1) < this.adManager.l()) {
                int counter = ((SharedPreferences) this.adManager.b_3).getInt("interstitial_ad_counter", 1);
                SharedPreferences.Editor editor = (SharedPreferences.Editor) this.adManager.c;
                editor.putInt("interstitial_ad_counter", counter + 1);
                editor.apply();
            } else {
                SharedPreferences.Editor editor = (SharedPreferences.Editor) this.adManager.c;
                editor.putInt("interstitial_ad_counter", 1);
                editor.apply();
                this.interstitialAd.k();
            }
        }
    }

    /**
     * When favorite is already set, calls e with the channel id and active playlist id and reports
     * favorite_removed. Otherwise it runs a blocking Room call on the database, builds a
     * ChannelEntity for this playlist with sort_order 0, hands it to J and reports favorite_added.
     */
    public final void startFavorite() {
        String playlistId = PlaylistManager.getInstance(this).getActivePlaylistId();
        String message;
        if (favorite) {
            ((h) dao).e(channel.channel_id, playlistId);
            message = getString(R.string.favorite_removed);
        } else {
            DBUtil.performBlocking((AppDatabase_Impl) ((h) dao).b_3, false, true, new androidx.room.support.e(playlistId, 2));
            ChannelEntity channelInfo = ChannelEntity.entity(channel, playlistId);
            channelInfo.sort_order = 0;
            ((h) dao).J(channelInfo);
            message = getString(R.string.favorite_added);
        }
        Snackbar.make(parentView, message, Snackbar.LENGTH_SHORT).show();
        // Reads the state back from the DAO instead of flipping the flag, so the flag and the icon
        // follow what was actually stored.
        setFavoriteIcon();
    }

    /**
     * The bundle is built only when a positive total and a source were both passed in; otherwise
     * null is passed. channel_category_id is added only for ids of 0 or more. For example, total
     * 40 with a source and category -1 gives total, page and source but no category.
     */
    public final void playChannel(Channel channel) {
        Bundle extra = null;
        if (channelTotal > 0 && channelSource != null) {
            extra = new Bundle();
            extra.putInt( "channel_total",  channelTotal);
            extra.putInt( "channel_page", channelPage);
            extra.putString("channel_source", channelSource);
            if (channelCategoryId >= 0) {
                extra.putInt( "channel_category_id", channelCategoryId);
            }
        }
        AppUtils.playChannel(this, parentView, channel,channelList, channelIndex , extra);
    }

    /**
     * true only hides the content and leaves the shimmer untouched. false stops the refresh
     * spinner, hides and stops the shimmer, and shows the content.
     */
    public final void setLoading(boolean loading) {
        if (!loading) {
            swipeRefresh.setRefreshing(loading);
            shimmerView.setVisibility(View.GONE);
            shimmerView.stopShimmer();
            mainContent.setVisibility(View.VISIBLE);
        } else {
            mainContent.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.applyTheme(this);
        setContentView(R.layout.activity_detail);
        AppUtils.applyNavigationBarTheme(this);
        // The serialized extra takes priority and the "id" string is read only when it is missing,
        // so channelId stays null whenever channel is set.
        channel = (Channel) getIntent().getSerializableExtra("key.EXTRA_OBJC");
        if (channel == null) {
            channelId = getIntent().getStringExtra("id");
        }
        // take over the channel list handed in by the previous screen
        ArrayList<Channel> pending = ChannelLogoUtils.pendingItems;
        // The static field is cleared at once, so the hand-off is used only once and a later
        // detail screen cannot pick up a stale list. The new ArrayList keeps this screen's order
        // and size apart from the handed-over list object.
        ChannelLogoUtils.pendingItems = null;
        channelList = pending != null ? new ArrayList<>(pending) : null;
        channelIndex = getIntent().getIntExtra("stream_channel_index", -1);
        channelTotal = getIntent().getIntExtra("stream_channel_total", -1);
        channelPage = getIntent().getIntExtra("stream_channel_page", 1);
        channelSource = getIntent().getStringExtra("stream_channel_source");
        channelCategoryId = getIntent().getIntExtra("stream_channel_category_id", -1);
        this.activityHelper = new AppUtils(this);
        this.settings = new h(this, 10);
        this.adManager = new a(this);
        this.interstitialAd = new com.google.android.gms.internal.consent_sdk.d(this);
        // The same device gate as showInterstitialAd and onResume: the interstitial and native ad
        // setup runs only off leanback, and on a television only when adManager.k() is true.
        if (!this.getPackageManager().hasSystemFeature("android.software.leanback") && (!AppUtils.isTelevision(this) || this.adManager.k())) {
            this.interstitialAd.f();
            this.interstitialAd.g(1);
            AppUtils.addNativeAd(this, findViewById(R.id.native_ad_view), "large");
            this.interstitialAd.h("large");
        }
        dao = AppDatabase.getDatabase(this).get();
        CoordinatorLayout.LayoutParams appLayoutParams = (CoordinatorLayout.LayoutParams) ((AppBarLayout) findViewById(R.id.appbar)).getLayoutParams();
        appLayoutParams.setBehavior(new AppBarLayoutBehavior());
        swipeRefresh = findViewById(R.id.swipe_refresh_layout);
        swipeRefresh.setColorSchemeResources(R.color.color_light_primary);
        swipeRefresh.setRefreshing(false);
        mainContent = findViewById(R.id.lyt_main_content);
        shimmerView = findViewById(R.id.shimmer_view_container);
        parentView = findViewById(R.id.parent_view);
        titleToolbar = findViewById(R.id.title_toolbar);
        favoriteButton = findViewById(R.id.btn_favorite);
        overflowButton = findViewById(R.id.btn_overflow);
        channelImage = findViewById(R.id.channel_image);
        channelName = findViewById(R.id.channel_name);
        channelCategory = findViewById(R.id.channel_category);
        channelDescription = findViewById(R.id.channel_description);
        totalViews = findViewById(R.id.total_views);
        suggestedLayout = findViewById(R.id.lyt_suggested);
        // When offline, the screen is filled straight from the intent's channel, with no request.
        // This branch reads channel fields, so without the serialized extra the failure layout is shown;
        // online, the loaded detail sets the toolbar title and the favourite icon.
        if (AppUtils.hasInternet(this)) {
            showLoading();
            swipeRefresh.setOnRefreshListener(new ChannelDetailListener(this));
        } else if (channel == null) {
            showError(this);
        } else {
            com.bumptech.glide.load.engine.DiskCacheStrategy caching = com.bumptech.glide.load.engine.DiskCacheStrategy.DATA;
            channelName.setText(channel.channel_name);
            channelCategory.setText(channel.category_name);
            channelCategory.setVisibility(View.VISIBLE);
            // A YouTube channel with an empty image uses the video thumbnail built from video_id.
            // Every other image name is loaded from settings.y() + "/upload/", with spaces encoded,
            // for example "my logo.png" → "my%20logo.png"; a web address is loaded as it is.
            if (channel.channel_type != null && channel.channel_type.equals("YOUTUBE")) {
                if (!channel.channel_image.equals("")) {
                    (com.bumptech.glide.Glide.with(this).load(channel.channel_image.startsWith("http") ? channel.channel_image : this.settings.y() + "/upload/" + channel.channel_image.replace(" ", "%20")).placeholder(R.drawable.ic_thumbnail)).diskCacheStrategy(caching).into(channelImage);
                } else {
                    (com.bumptech.glide.Glide.with(this).load("https://img.youtube.com/vi/" + channel.video_id + "/mqdefault.jpg")
                            .placeholder(R.drawable.ic_thumbnail)).diskCacheStrategy(caching).into(channelImage);
                }
            } else {
                (com.bumptech.glide.Glide.with(this).load(channel.channel_image.startsWith("http") ? channel.channel_image : this.settings.y() + "/upload/" + channel.channel_image.replace(" ", "%20"))
                        .placeholder(R.drawable.ic_thumbnail)).diskCacheStrategy(caching).into(channelImage);
            }
            channelImage.setOnClickListener(new DetailClickListener(this, 0));
            overflowButton.setOnClickListener(new DetailClickListener(this, 1));
            AppUtils.loadHtmlBody(this, channelDescription, channel.channel_description);
            favoriteButton.setOnClickListener(new DetailClickListener(this, 2));
            suggestedLayout.setVisibility(View.GONE);
            setLoading(false);
            // No refresh listener is set on this offline path, so pull-to-refresh is turned off
            // instead of being left able to spin.
            swipeRefresh.setEnabled(false);
            titleToolbar.setText(channel.category_name);
            setFavoriteIcon();
        }

        // initialize the Action Bar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // When settings.C() returns true the toolbar takes color_dark_toolbar, otherwise
        // color_light_primary.
        if (settings.C()) {
            toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.color_dark_toolbar));
        } else {
            toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.color_light_primary));
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setTitle("");
        }
        backDispatcher = getOnBackPressedDispatcher();
        // onOptionsItemSelected sends Up through this dispatcher, so the h0 callback registered
        // here handles both the back gesture and the toolbar home button.
        backDispatcher.addCallback(this, new androidx.activity.h0(this, 3));
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating a menu, so the toolbar holds only the home button set up
        // in onCreate.
        return true;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        shimmerView.stopShimmer();
        // A request that is still running is cancelled so its callback does not touch the views
        // after the activity is destroyed.
        if (request != null && !request.isCanceled()) {
            request.cancel();
        }
        this.interstitialAd.d();
    }

    // used to handle menu item select from the Action Bar
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                backDispatcher.onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Nothing happens on leanback devices; elsewhere interstitialAd.j() is called under the
        // same television rule as in onCreate.
        if (this.getPackageManager().hasSystemFeature("android.software.leanback")) {
        } else {
            if (!AppUtils.isTelevision(this) || this.adManager.k())
                this.interstitialAd.j();
        }
    }
}
