/*
 * Shows a detail screen keyed only by the "id" extra, reusing the channel detail layout and its
 * view ids. onCreate always starts loading: showLoading posts DetailLoadTask, and the favourite
 * icon is set straight away from the DAO using that id and the active playlist. setLoading and
 * showFailedMessage switch between content, shimmer and failure layouts, and retry calls
 * showLoading again. onDestroy cancels any pending request, and ad calls follow the same device
 * gate as the channel screen.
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.bralatra.live.R;
import app.bralatra.live.databases.dao.AppDatabase;
import app.bralatra.live.databases.dao.ChannelDao;
import app.bralatra.live.utils.AppBarLayoutBehavior;
import app.bralatra.live.utils.AppUtils;
import app.bralatra.live.utils.PlaylistManager;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.internal.appset.h;
import com.google.android.material.appbar.AppBarLayout;

import androidx.emoji2.viewsintegration.a;

import retrofit2.Call;

public class ActivityNotificationDetail extends AppCompatActivity {
    public LinearLayout mainContent;

    public static final int ZERO = 0;
    /**
     * Pending Retrofit call, null until one is stored here; onDestroy cancels it if it is still
     * active.
     */
    public Call request = null;
    /**
     * Value of the "id" intent extra, or null when the extra is missing; updateFavoriteIcon also
     * uses it as the key for the favourite lookup.
     */
    public String notificationId;
    public h settings;
    public AppUtils activityHelper;
    public com.google.android.gms.internal.consent_sdk.d interstitialAd;
    public a adManager;
    public ChannelDao dao;
    public boolean favorite;
    public SwipeRefreshLayout swipeRefresh;
    public ShimmerFrameLayout shimmerView;
    public CoordinatorLayout parentView;
    public TextView titleToolbar;
    public ImageButton favoriteButton;
    public ImageButton overflowButton;
    public ImageView notificationImage;
    public TextView nameView;
    public TextView categoryView;
    public WebView descriptionView;
    public TextView totalViews;
    public RelativeLayout suggestedLayout;
    public OnBackPressedDispatcher backDispatcher;

    /**
     * Runs setLoading(false) first because it makes mainContent visible, then hides that content
     * again so only the failure layout with failed_text shows.
     */
    public static void showError(ActivityNotificationDetail ref) {
        ref.setLoading(false);
        ref.mainContent.setVisibility(View.GONE);
        if (AppUtils.hasInternet(ref)) {
            ref.showFailedMessage(ref.getString(R.string.failed_text), true);
        } else {
            ref.showFailedMessage(ref.getString(R.string.failed_text), true);
        }
    }

    public final void updateFavoriteIcon() {
        // Looks up a row for notificationId in the active playlist; a non-null result marks it as
        // a favourite and picks the filled icon.
        favorite = ((h) dao).A(notificationId, PlaylistManager.getInstance(this).getActivePlaylistId()) != null;
        if (favorite) {
            favoriteButton.setImageResource(R.drawable.ic_menu_favorite);
        } else {
            favoriteButton.setImageResource(R.drawable.ic_menu_favorite_outline);
        }
    }

    /**
     * Clears the failure layout and hides the content, then runs DetailLoadTask(this, 0) on the
     * main looper 200 ms later.
     */
    public final void showLoading() {
        showFailedMessage("", false);
        setLoading(true);
        new Handler(Looper.getMainLooper()).postDelayed(new DetailLoadTask(this, 0), 200);
    }

    public final void showFailedMessage(String msg, boolean show) {
        View lytFailed = findViewById(R.id.lyt_failed_home);
        ((TextView) findViewById(R.id.failed_message)).setText(msg);
        if (show) {
            lytFailed.setVisibility(View.VISIBLE);
        } else {
            lytFailed.setVisibility(View.GONE);
        }
        // The lambda is set again on every call; a tap starts another load through showLoading.
        findViewById(R.id.failed_retry).setOnClickListener(view -> showLoading());
    }

    /**
     * Counter cycle: interstitial_ad_counter starts at 1 and goes up on each call while it is
     * below adManager.l(). Once it reaches that value it is reset to 1 and interstitialAd.k() is
     * called. With l() returning 2, calls alternate between storing 2 and resetting with k().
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
     * Only the false branch touches the spinner and the shimmer; true just hides the content.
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
        notificationId = getIntent().getStringExtra("id");
        this.activityHelper = new AppUtils(this);
        this.settings = new h(this, 10);
        this.adManager = new a(this);
        this.interstitialAd = new com.google.android.gms.internal.consent_sdk.d(this);
        // Ad setup runs only off leanback, and on a television only when adManager.k() is true.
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
        notificationImage = findViewById(R.id.channel_image);
        nameView = findViewById(R.id.channel_name);
        categoryView = findViewById(R.id.channel_category);
        descriptionView = findViewById(R.id.channel_description);
        totalViews = findViewById(R.id.total_views);
        suggestedLayout = findViewById(R.id.lyt_suggested);
        // There is no offline branch here: loading starts whatever the network state, and the
        // refresh listener and favourite icon are set up at once.
        showLoading();
        swipeRefresh.setOnRefreshListener(new NotificationDetailCallbacks(this));
        updateFavoriteIcon();

        // initialize the Action Bar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // settings.C() picks color_dark_toolbar when true and color_light_primary otherwise.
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
        // The toolbar home button goes through this dispatcher too, so the h0 callback handles
        // both ways of leaving the screen.
        backDispatcher.addCallback(this, new androidx.activity.h0(this, 4));
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // No menu is inflated; returning true keeps the empty options menu.
        return true;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        shimmerView.stopShimmer();
        // Cancelling the active call stops a late response from reaching views of a destroyed
        // activity.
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
        // Leanback devices do nothing here; others call interstitialAd.j() when not a television
        // or when adManager.k() is true.
        if (this.getPackageManager().hasSystemFeature("android.software.leanback")) {
        } else {
            if (!AppUtils.isTelevision(this) || this.adManager.k())
                this.interstitialAd.j();
        }
    }
}
