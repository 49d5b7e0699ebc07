/*
 * Searches the channels of the active playlist by name and shows matches in a staggered grid. The
 * grid's column count follows the stored layout value B() (0, 1 or 2 gives one, two or three
 * columns). performSearch clears the failure and empty panels and then takes one of two paths. For
 * playlists of type "KANALIIM" it shows the shimmer and posts a task after one second; otherwise
 * it filters the locally stored channels case-insensitively. showFailure, showNoItem and
 * setLoading switch between the results list, message panels and placeholder. consentManager is
 * set up in onCreate and called again in onResume and onDestroy.
 */
package app.bralatra.live.activities;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.bralatra.live.R;
import app.bralatra.live.adapters.ChannelAdapter;
import app.bralatra.live.models.Channel;
import app.bralatra.live.models.Playlist;
import app.bralatra.live.utils.AppUtils;
import app.bralatra.live.utils.PlaylistManager;

import com.facebook.shimmer.ShimmerFrameLayout;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class ActivitySearch extends AppCompatActivity {
    public static final int FIELD_DEFAULT_INT = 0;
    public RelativeLayout parentView;
    public ShimmerFrameLayout shimmerContainer;
    public LinearLayout bannerContainer;
    public com.google.android.gms.internal.appset.h prefsHelper;
    public RecyclerView resultsList;
    public ChannelAdapter channelAdapter;
    public EditText searchInput;
    public ImageButton clearButton;
    public PlaylistManager playlistRepo;
    public Playlist playlist;
    public com.google.android.gms.internal.consent_sdk.d consentManager;
    public androidx.emoji2.viewsintegration.a emojiSupport;
    public Call pendingCall = null;
    public androidx.activity.OnBackPressedDispatcher backCallback;
    /**
     * Built at construction with this activity and attached to the search field in onCreate.
     */
    public final SearchTextWatcher searchWatcher = new SearchTextWatcher(this);

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.applyTheme(this);
        setContentView(R.layout.activity_search);
        AppUtils.applyNavigationBarTheme(this);
        androidx.core.view.ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.background_view), new androidx.work.impl.model.a(11));
        getSharedPreferences("app.bralatra.live_shared_preferences", 0).edit();
        this.prefsHelper = new com.google.android.gms.internal.appset.h(this, 10);
        this.emojiSupport = new androidx.emoji2.viewsintegration.a(this);
        this.playlistRepo = PlaylistManager.getInstance(this);
        this.playlist = this.playlistRepo.getActivePlaylist(this.prefsHelper.L());
        this.consentManager = new com.google.android.gms.internal.consent_sdk.d(this);
        // The consent calls run only when the device lacks the leanback feature and is either not
        // detected as TV or emojiSupport.k() returns true. onResume repeats the same test.
        if (!getPackageManager().hasSystemFeature("android.software.leanback") && (!AppUtils.isTelevision(this) || this.emojiSupport.k())) {
            this.consentManager.f();
            this.consentManager.g(this.emojiSupport.l());
        }
        this.parentView = (RelativeLayout) findViewById(R.id.parent_view);
        this.searchInput = (EditText) findViewById(R.id.et_search);
        this.clearButton = (ImageButton) findViewById(R.id.bt_clear);
        // 8 is View.GONE, so the clear button starts hidden.
        this.clearButton.setVisibility(8);
        this.shimmerContainer = (ShimmerFrameLayout) findViewById(R.id.shimmer_view_container);
        this.bannerContainer = (LinearLayout) findViewById(R.id.lyt_banner_ad);
        View viewFindViewById = findViewById(R.id.lyt_shimmer_channel_list);
        View viewFindViewById2 = findViewById(R.id.lyt_shimmer_channel_grid2);
        View viewFindViewById3 = findViewById(R.id.lyt_shimmer_channel_grid3);
        // Values 0, 1 and 2 show the matching placeholder (list, two-column or three-column); any
        // other value leaves the three views as the layout defines them.
        if (this.prefsHelper.B() == 0) {
            viewFindViewById.setVisibility(View.VISIBLE);
            viewFindViewById2.setVisibility(8);
            viewFindViewById3.setVisibility(8);
        } else if (this.prefsHelper.B() == 1) {
            viewFindViewById.setVisibility(8);
            viewFindViewById2.setVisibility(View.VISIBLE);
            viewFindViewById3.setVisibility(8);
        } else if (this.prefsHelper.B() == 2) {
            viewFindViewById.setVisibility(8);
            viewFindViewById2.setVisibility(8);
            viewFindViewById3.setVisibility(View.VISIBLE);
        }
        // The placeholder stays hidden until a search needs it.
        setLoading(false);
        this.resultsList = (RecyclerView) findViewById(R.id.recyclerView);
        // Span counts of 1, 2 and 3 match the placeholder chosen above.
        if (this.prefsHelper.B() == 0) {
            this.resultsList.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        } else if (this.prefsHelper.B() == 1) {
            this.resultsList.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        } else if (this.prefsHelper.B() == 2) {
            this.resultsList.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        }
        int dimensionPixelOffset = getResources().getDimensionPixelOffset(R.dimen.grid_space_channel);
        // List mode pads only the top and bottom; grid modes pad all four sides by
        // grid_space_channel.
        if (this.prefsHelper.B() == 0) {
            this.resultsList.setPadding(0, dimensionPixelOffset, 0, dimensionPixelOffset);
        } else {
            this.resultsList.setPadding(dimensionPixelOffset, dimensionPixelOffset, dimensionPixelOffset, dimensionPixelOffset);
        }
        this.searchInput.addTextChangedListener(this.searchWatcher);
        // The adapter starts empty, and performSearch fills it.
        this.channelAdapter = new ChannelAdapter(this, this.resultsList, new ArrayList());
        this.resultsList.setAdapter(this.channelAdapter);
        this.clearButton.setOnClickListener(new SearchClickListener(this, 0));
        this.searchInput.setOnEditorActionListener(new SearchEditorActionListener(this));
        // The item click handler is assigned straight to the adapter's field, not through a
        // setter.
        this.channelAdapter.clickListener = new androidx.core.view.inputmethod.c(this, 2);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setTitle("");
        }
        // Before any search, the no-item panel shows the search prompt. showNoItem later replaces
        // its message with no_search_found.
        View viewFindViewById4 = findViewById(R.id.lyt_no_item);
        ((TextView) findViewById(R.id.no_item_title)).setText(getString(R.string.search));
        ((TextView) findViewById(R.id.no_item_message)).setText(getString(R.string.msg_search_input));
        viewFindViewById4.setVisibility(View.VISIBLE);
        this.backCallback = getOnBackPressedDispatcher();
        this.backCallback.addCallback(this, new androidx.activity.h0(this, 7));
    }

    public final void performSearch() {
        // Both panels are hidden first, which makes the results list visible again before the
        // outcome is known.
        showFailure("", false);
        showNoItem(false);
        String searchText = this.searchInput.getText().toString().trim();
        // Input that is empty or only whitespace shows a short snackbar (-1 is LENGTH_SHORT) and
        // returns before clearItems, so earlier results stay listed.
        if (searchText.isEmpty()) {
            com.google.android.material.snackbar.Snackbar.make(this.parentView, getResources().getString(R.string.msg_search_input), -1).show();
            return;
        }
        this.channelAdapter.clearItems();
        // With no active playlist, the no-results panel is shown.
        if (this.playlist == null) {
            showNoItem(true);
            return;
        }
        if ("KANALIIM".equals(this.playlist.type)) {
            setLoading(true);
            // The trimmed query is handed to the task, which runs on the main thread one second
            // (1000 ms) later.
            new Handler(Looper.getMainLooper()).postDelayed(new androidx.appcompat.app.q(13, this, searchText), 1000L);
            return;
        }
        List<Channel> channels = this.playlistRepo.getChannels(this.playlist.id);
        if (channels != null && !channels.isEmpty()) {
            // Matching is a lowercase substring test using the default locale: "news" matches "BBC
            // News HD". Channels with a null name are skipped.
            String query = searchText.toLowerCase();
            List<Channel> results = new ArrayList<>();
            for (Channel channel : channels) {
                if (channel.channel_name != null && channel.channel_name.toLowerCase().contains(query)) {
                    results.add(channel);
                }
            }
            // The banner container is shown once the playlist has local channels, even if nothing
            // matches.
            this.bannerContainer.setVisibility(View.VISIBLE);
            if (results.isEmpty()) {
                showNoItem(true);
            } else {
                this.channelAdapter.appendItems(results);
            }
        } else {
            showNoItem(true);
        }
    }

    /**
     * The message text is set even when the panel is being hidden. The retry listener is rebound
     * on every call.
     */
    public final void showFailure(String message, boolean show) {
        View llFailed = findViewById(R.id.lyt_failed);
        TextView tvFailedMsg = findViewById(R.id.failed_message);
        tvFailedMsg.setText(message);
        if (show) {
            this.resultsList.setVisibility(8);
            llFailed.setVisibility(View.VISIBLE);
        } else {
            this.resultsList.setVisibility(View.VISIBLE);
            llFailed.setVisibility(8);
        }
        findViewById(R.id.failed_retry).setOnClickListener(new SearchClickListener(this, 1));
    }

    public final void showNoItem(boolean show) {
        View llNoItem = findViewById(R.id.lyt_no_item);
        TextView tvNoItemMsg = findViewById(R.id.no_item_message);
        // The message is always reset to no_search_found, replacing the initial search prompt.
        tvNoItemMsg.setText(R.string.no_search_found);
        if (show) {
            this.resultsList.setVisibility(8);
            llNoItem.setVisibility(View.VISIBLE);
        } else {
            this.resultsList.setVisibility(View.VISIBLE);
            llNoItem.setVisibility(8);
        }
    }

    /**
     * Visibility and animation change together, so a hidden placeholder is never left animating.
     */
    public final void setLoading(boolean loading) {
        if (loading) {
            this.shimmerContainer.setVisibility(View.VISIBLE);
            this.shimmerContainer.startShimmer();
        } else {
            this.shimmerContainer.setVisibility(8);
            this.shimmerContainer.stopShimmer();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // d() is called on every destroy, even when onCreate skipped the consent setup.
        this.consentManager.d();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            // The up button goes through the dispatcher, so it runs the callback registered in
            // onCreate.
            backCallback.onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (!getPackageManager().hasSystemFeature("android.software.leanback") && (!AppUtils.isTelevision(this) || this.emojiSupport.k())) {
            this.consentManager.j();
        }
    }
}
