/*
 * Shows one series, passed as a Channel in "extra_channel", with its cover, title, season tabs and
 * an episode list. For an XTREAM playlist, onCreate starts a background thread with an
 * XtreamApiClient, a main-looper Handler and a callback built on this activity. Any other
 * playlist, or none, shows the empty message at once. episodes holds one IndexedItems per season,
 * and selectEpisode points the adapter at the season with the given index.
 */
package app.bralatra.live.activities;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.bralatra.live.R;
import app.bralatra.live.models.Channel;
import app.bralatra.live.models.Playlist;
import app.bralatra.live.utils.AppUtils;
import app.bralatra.live.utils.IndexedItems;
import app.bralatra.live.utils.PlaylistManager;
import app.bralatra.live.utils.XtreamApiClient;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class ActivitySeriesDetail extends AppCompatActivity {
    public static final int FIELD_DEFAULT_INT = 0;
    public ImageView coverImage;
    public TextView titleText;
    public TabLayout tabLayout;
    public RecyclerView episodeList;
    public ProgressBar loadingBar;
    public TextView emptyText;
    public EpisodeAdapter episodeAdapter;
    /**
     * Each entry is an IndexedItems whose items list becomes the adapter's data; the position in
     * this list is the season index.
     */
    public ArrayList episodes = new ArrayList();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.applyTheme(this);
        setContentView(R.layout.activity_series_detail);
        AppUtils.applyNavigationBarTheme(this);
        Channel series = (Channel) getIntent().getSerializableExtra("extra_channel");
        // Without the extra the activity finishes at once, and returning skips all view setup.
        if (series == null) {
            finish();
            return;
        }
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(series.channel_name);
        }
        this.coverImage = (ImageView) findViewById(R.id.series_cover);
        this.titleText = (TextView) findViewById(R.id.series_title);
        this.tabLayout = (TabLayout) findViewById(R.id.tab_seasons);
        this.episodeList = (RecyclerView) findViewById(R.id.recycler_episodes);
        this.loadingBar = (ProgressBar) findViewById(R.id.progress_bar);
        this.emptyText = (TextView) findViewById(R.id.txt_no_episodes);
        this.titleText.setText(series.channel_name);
        // The cover is loaded with Glide only for a non-empty URL; otherwise the layout's default
        // image stays.
        if (series.channel_image != null && !series.channel_image.isEmpty()) {
            com.bumptech.glide.Glide.with(this).load(series.channel_image).into(this.coverImage);
        }
        this.episodeList.setLayoutManager(new LinearLayoutManager(this));
        this.episodeAdapter = new EpisodeAdapter(this);
        this.episodeList.setAdapter(this.episodeAdapter);
        TabSelectionListener tabListener = new TabSelectionListener(this, 0);
        this.tabLayout.addOnTabSelectedListener(tabListener);
        // The series channel's video_id serves as the series id for the API request.
        String seriesId = series.video_id;
        // The progress bar shows and the empty text hides until the request's callback updates
        // them.
        this.loadingBar.setVisibility(View.VISIBLE);
        this.emptyText.setVisibility(8);
        PlaylistManager playlistRepo = PlaylistManager.getInstance(this);
        SharedPreferences prefs = getSharedPreferences("app.bralatra.live_shared_preferences", 0);
        // The "kanaliim_activated" flag (default false) is read straight from the shared
        // preferences file to choose the active playlist.
        Playlist playlist = playlistRepo.getActivePlaylist(prefs.getBoolean("kanaliim_activated", false));
        if (playlist != null && "XTREAM".equals(playlist.type)) {
            // Connection attempts time out after 30 seconds and reads after 60 seconds.
            OkHttpClient client = new OkHttpClient.Builder().connectTimeout(30L, TimeUnit.SECONDS).readTimeout(60L, TimeUnit.SECONDS).build();
            XtreamApiClient api = new XtreamApiClient(client, playlist.xcServer, playlist.xcUsername, playlist.xcPassword);
            androidx.webkit.internal.j callback = new androidx.webkit.internal.j(this, 20);
            Handler mainHandler = new Handler(Looper.getMainLooper());
            // The request runs on a new thread, and the main-looper Handler and callback are
            // handed to the task together.
            new Thread(new androidx.work.impl.d(api, seriesId, mainHandler, callback, 3)).start();
            return;
        }
        // Playlists that are not XTREAM, or no playlist at all, hide the progress bar and show the
        // empty message immediately.
        this.loadingBar.setVisibility(8);
        this.emptyText.setVisibility(View.VISIBLE);
    }

    public static void selectEpisode(ActivitySeriesDetail activity, int season) {
        // Out-of-range indexes are ignored, including any index while episodes is still empty:
        // with 3 seasons, index 3 does nothing.
        if (season < 0 || season >= activity.episodes.size()) {
            return;
        }
        EpisodeAdapter adapter = activity.episodeAdapter;
        IndexedItems data = (IndexedItems) activity.episodes.get(season);
        // The adapter's list reference is replaced with the season's items, and
        // notifyDataSetChanged redraws every row.
        adapter.episodes = data.items;
        adapter.notifyDataSetChanged();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up closes the screen directly rather than going through the back dispatcher.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
