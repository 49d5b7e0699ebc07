/*
 * Robolectric tests that start the app from its splash screen against the fake backend in AppHost,
 * then assert on the main screen's fragments, adapters, views and the intents they start. The
 * static helpers build the backend JSON and write saved playlists straight into PlaylistManager's
 * preferences before launch, so the app reads them on start. Each test assigns host first, because
 * main() and nextScreen() launch through it. Time moves forward by stepping the main looper in 100
 * ms slices of app time while real time passes, so replies from background threads can arrive.
 * Counts of host.server.actions show which backend requests a screen made.
 */
package app.bralatra.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.bralatra.live.activities.ActivityAddPlaylist;
import app.bralatra.live.activities.ActivityCategoryDetail;
import app.bralatra.live.activities.ActivitySearch;
import app.bralatra.live.activities.ActivitySeriesDetail;
import app.bralatra.live.activities.ActivitySettings;
import app.bralatra.live.activities.ActivityStreamPlayer;
import app.bralatra.live.activities.ActivityWebViewPlayer;
import app.bralatra.live.activities.ActivityYoutubePlayer;
import app.bralatra.live.activities.MainActivity;
import app.bralatra.live.adapters.CategoryItem;
import app.bralatra.live.adapters.HomeRow;
import app.bralatra.live.fragments.CategoryFragment;
import app.bralatra.live.fragments.PlaylistsBottomSheet;
import app.bralatra.live.fragments.RecentFragment;
import app.bralatra.live.models.Category;
import app.bralatra.live.models.Channel;
import app.bralatra.live.models.Playlist;
import app.bralatra.live.utils.ChannelCache;
import app.bralatra.live.utils.ChannelLogoUtils;
import app.bralatra.live.utils.PlaylistManager;


import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The home screens from the program's start: the phone home (hero, rows, paged grid), its pager and
 * top bar, the categories tab and category detail, the TV two-pane home, what a channel tap opens,
 * the ad slots, and the update, empty and failed states. The backend holds 40 channels in 3
 * categories, more than one page of 12 everywhere.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class HomeTest extends HostedTest {
    // ── Data ─────────────────────────────────────────────────────────────────

    /** The shipped data for a paid device, with 12 more channels in each of its 3 categories. */
    static JsonObject data() {
        // Each category gets 12 STREAM channels on top of the paid base data. The tests then
        // expect 40 channels in all, 14 in News and 13 in Sports, so those totals include channels
        // the base data already holds.
        JsonObject data = AppHost.paidData();
        // Indexed by category minus one, so category 1 is News and category 3 is Music.
        String[] names = {"News", "Sports", "Music"};
        for (int category = 1; category <= 3; category++) {
            for (int i = 1; i <= 12; i++) {
                // Ids are category * 1000 + i, so the fifth Sports channel is "2005" named "Sports
                // 5". They never collide across categories while i stays below 1000.
                data.getAsJsonArray("channels").add(channel(String.valueOf(category * 1000 + i), names[category - 1] + " " + i, "STREAM", category));
            }
        }
        return data;
    }

    static JsonObject withoutBuiltIn() {
        JsonObject data = data();
        // Only the paywall flag changes. The playlist tests build on this and assert that no
        // get_posts, get_category_index or get_category_posts request reaches the backend.
        data.getAsJsonObject("paywall").addProperty("kanaliim_enabled", false);
        return data;
    }

    /**
     * Every field is written as a string, the category id included, in the shape the backend's
     * channel list uses.
     */
    static JsonObject channel(String id, String name, String type, int category) {
        JsonObject channel = new JsonObject();
        channel.addProperty("channel_id", id);
        channel.addProperty("channel_name", name);
        channel.addProperty("channel_image", "");
        // The URL is derived from the id. The EMBED test reads exactly this URL back from the web
        // player's intent for id 2902.
        channel.addProperty("channel_url", "http://streams.example.com/" + id + "/index.m3u8");
        channel.addProperty("channel_description", "");
        channel.addProperty("channel_type", type);
        // Only YOUTUBE channels carry a video id, which becomes "vid" plus the channel id, e.g.
        // "vid2901", asserted as the YouTube player's "id" extra.
        channel.addProperty("video_id", "YOUTUBE".equals(type) ? "vid" + id : "");
        channel.addProperty("category_id", String.valueOf(category));
        channel.addProperty("category_image", "");
        channel.addProperty("user_agent", "");
        channel.addProperty("is_featured", "0");
        return channel;
    }

    /** The M3U file http://lists.example.com/my.m3u: 30 channels in the groups Movies and Kids. */
    static JsonObject withPlaylistFile(JsonObject data) {
        // Even indexes go to Movies and odd ones to Kids, 15 each. The first Kids entry is "Kids
        // 1", which the TV playlist test expects at the top of that group.
        JsonArray file = new JsonArray();
        for (int i = 0; i < 30; i++) {
            JsonObject channel = new JsonObject();
            channel.addProperty("name", (i % 2 == 0 ? "Movies " : "Kids ") + i);
            channel.addProperty("logo", "");
            channel.addProperty("group", i % 2 == 0 ? "Movies" : "Kids");
            channel.addProperty("url", "http://streams.example.com/my" + i + "/index.m3u8");
            file.add(channel);
        }
        // The key is the playlists' m3uUrl without its scheme, so a fetch of that URL from the
        // saved M3U playlist is answered with these 30 entries.
        data.getAsJsonObject("m3u_files").add("lists.example.com/my.m3u", file);
        return data;
    }

    /**
     * An M3U and an Xtream playlist saved as the add-playlist screen saves them, the one of the
     * given type active; their channels are loaded from their servers.
     */
    static void savePlaylists(String active) {
        // Goes through the singleton so the app and the test share the same preferences and Gson
        // instance.
        PlaylistManager pm = PlaylistManager.getInstance(RuntimeEnvironment.getApplication());
        List<Playlist> playlists = new ArrayList<>();
        for (String type : new String[]{"M3U", "XTREAM"}) {
            // Both playlists carry the M3U and the Xtream fields alike; only the type field tells
            // them apart, and the M3U one is saved first.
            Playlist playlist = new Playlist();
            playlist.name = "My " + type;
            playlist.type = type;
            playlist.m3uUrl = "http://lists.example.com/my.m3u";
            playlist.xcServer = "http://xtream.example.com";
            playlist.xcUsername = "viewer";
            playlist.xcPassword = "s3cret";
            playlists.add(playlist);
            // Only the playlist whose type matches is made active. With any other value neither is
            // active.
            if (type.equals(active)) pm.setActivePlaylistId(playlist.id);
        }
        // commit() writes synchronously, so the list is stored before the splash screen starts
        // reading preferences.
        pm.prefs.edit().putString("user_playlists", pm.gson.toJson(playlists)).commit();
    }

    // ── Driving the app ──────────────────────────────────────────────────────

    /** The host for a phone or a TV; grid is the two-column channel grid, as Settings stores it. */
    private void host(JsonObject data, boolean television, boolean grid) throws Exception {
        // Replaces the host field inherited from HostedTest. Every launch helper below reads that
        // field.
        host = new AppHost(data);
        if (television) host.television();
        // A video_list value of 1 selects the two-column grid. The grid test checks this by
        // asserting that isHeroLayout is false.
        if (grid) {
            // Mode 0 is Context.MODE_PRIVATE. The file name must match the one the app reads, or
            // the setting has no effect.
            RuntimeEnvironment.getApplication().getSharedPreferences("app.bralatra.live_shared_preferences", 0)
                    .edit().putInt("video_list", 1).commit();
        }
    }

    /** From the splash to the main screen. */
    private MainActivity main() {
        // Allows up to 15 s for the splash to hand over. The failure message is the activity that
        // was reached instead, possibly null.
        Activity next = AppHost.next(host.launch(), 15000);
        assertTrue(String.valueOf(next), next instanceof MainActivity);
        return (MainActivity) next;
    }

    private MainActivity main(JsonObject data, boolean television) throws Exception {
        host(data, television, false);
        return main();
    }

    /** From the splash to the intent of the screen it starts, not created yet. */
    private Intent nextScreen() {
        // The started intent is taken without building its activity. That lets a test change the
        // backend or clear caches before MainActivity is created.
        Activity splash = host.launch();
        Intent[] next = new Intent[1];
        // A one-element array lets the lambda store the intent it found, since captured locals
        // must be effectively final.
        assertTrue(AppHost.runUntil(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null, 15000));
        return next[0];
    }

    /** Runs the main looper for the given number of 100 ms steps of app time. */
    static void run(int steps) {
        // Each step also sleeps 15 ms of real time, so run(20) moves app time by 2 s and takes at
        // least 300 ms of wall time.
        for (int i = 0; i < steps; i++) step(Duration.ofMillis(100));
    }

    /**
     * Runs the main looper 100 ms of app time at a time until the condition holds; past the given
     * steps it waits without moving app time on, up to 10 s, for replies still on their way.
     */
    static boolean settle(BooleanSupplier condition, int steps) {
        // The real-time deadline begins at the call, so long step phases use up part of the 10 s
        // wait.
        long deadline = System.currentTimeMillis() + 10000;
        for (int i = 0; !condition.getAsBoolean(); i++) {
            // Gives up only once both limits are passed. With steps 20, the first 20 rounds add 2
            // s of app time, and later rounds only drain due tasks until 10 s of real time have
            // gone by.
            if (i >= steps && System.currentTimeMillis() > deadline) return false;
            // Duration.ZERO runs what is already due without firing delayed work, such as
            // timeouts, ahead of time.
            step(i < steps ? Duration.ofMillis(100) : Duration.ZERO);
        }
        return true;
    }

    private static void step(Duration appTime) {
        // idleFor runs every task scheduled within that span of app time, then advances the looper
        // clock.
        shadowOf(Looper.getMainLooper()).idleFor(appTime);
        try {
            // Real sleep gives threads outside the looper, such as fake server replies, time to
            // post their results.
            Thread.sleep(15);
        } catch (InterruptedException e) {
            // Restores the interrupt flag so the runner can still see it; the step then simply
            // returns early.
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Returns the first fragment of the type among the activity's top-level fragments. When none
     * is there it fails with an AssertionError naming the type.
     */
    @SuppressWarnings("unchecked")
    static <T extends Fragment> T fragment(MainActivity main, Class<T> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return (T) f;
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each call checks the next started
     * screen in order. Tests that tap several times rely on this.
     */
    static Intent started(Activity from, Class<?> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started, expected " + type.getSimpleName(), intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The laid-out child of a list whose texts include the given one. */
    static View child(RecyclerView list, String text) {
        // The wait's result is ignored. If nothing lays out, the loop below fails with the texts
        // it did find.
        settle(() -> list.getChildCount() > 0, 20);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Matches any text inside the child, not only its title, and returns the first child
            // that matches.
            if (AppHost.texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        }
        throw new AssertionError(text + " not in " + AppHost.texts(list));
    }

    /** Taps a category of the categories tab and opens the detail screen it starts. */
    static ActivityCategoryDetail openCategory(MainActivity main, String name) {
        // Waits for the index to load so the category's row exists before the click.
        CategoryFragment tab = fragment(main, CategoryFragment.class);
        assertTrue(settle(() -> !tab.categoryAdapter.categories.isEmpty(), 100));
        child(tab.recyclerView, name).performClick();
        // setup() runs create, start and resume, so the detail screen has loaded from its intent's
        // category when it is returned.
        return Robolectric.buildActivity(ActivityCategoryDetail.class, started(main, ActivityCategoryDetail.class)).setup().get();
    }

    /** Taps the row of the named channel, scrolled into view. */
    static void tap(ActivityCategoryDetail detail, String name) {
        // Only laid-out children can be clicked, so the row is scrolled into place first. run(2)
        // gives the list 200 ms to lay it out.
        detail.recyclerView.scrollToPosition(names(detail.channelAdapter.items).indexOf(name));
        run(2);
        child(detail.recyclerView, name).performClick();
    }

    /** A D-pad press: a key the screen leaves unhandled moves the focus, as the view root does. */
    static void key(MainActivity main, int code) {
        // dispatchKeyEvent returns false when no handler consumed the key. Only then is focus
        // moved the way the view root would move it.
        if (!main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code))) {
            // Maps each D-pad direction to its focus direction. Any other key yields 0, which
            // moves nothing.
            int direction = code == KeyEvent.KEYCODE_DPAD_DOWN ? View.FOCUS_DOWN : code == KeyEvent.KEYCODE_DPAD_UP ? View.FOCUS_UP
                    : code == KeyEvent.KEYCODE_DPAD_LEFT ? View.FOCUS_LEFT : code == KeyEvent.KEYCODE_DPAD_RIGHT ? View.FOCUS_RIGHT : 0;
            View focused = main.getWindow().getDecorView().findFocus();
            // No focused view, or no direction, leaves focus where it is.
            View next = focused == null || direction == 0 ? null : focused.focusSearch(direction);
            if (next != null) next.requestFocus(direction);
        }
        // Gives 300 ms of app time for selections and loads that the key started.
        run(3);
    }

    /** A pull-to-refresh: the layout hands the gesture to its listener. */
    static void refresh(SwipeRefreshLayout layout) throws Exception {
        // setRefreshing(true) does not call the listener, so the private listener field is read
        // and onRefresh is called directly, as a swipe gesture would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    static List<String> names(List<Channel> channels) {
        List<String> out = new ArrayList<>();
        // Loading rows are null entries in the adapters. They stay null here, so a list with a
        // pending page can still be compared.
        for (Channel channel : channels) out.add(channel == null ? null : channel.channel_name);
        return out;
    }

    static List<String> titles(MainActivity main) {
        List<String> out = new ArrayList<>();
        // The TV category column's titles in adapter order, e.g. Home, Favorites, then the
        // backend's categories.
        for (CategoryItem item : main.categoryAdapter.items) out.add(item.title);
        return out;
    }

    static boolean visible(View root, int id) {
        // An id missing from the root makes findViewById return null, and the call then throws a
        // NullPointerException.
        return root.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private List<String> adPlacements() {
        List<String> out = new ArrayList<>();
        // Reads from a copy of the event list, so events recorded while it is read cannot disturb
        // the loop. Each event is a JSON object with a "placement" string.
        for (String event : new ArrayList<>(host.server.adEvents)) {
            out.add(JsonParser.parseString(event).getAsJsonObject().get("placement").getAsString());
        }
        return out;
    }

    private int requests(String action) {
        // Counts every recorded request with this action, repeats included, so exact page counts
        // can be asserted.
        return Collections.frequency(host.server.actions, action);
    }

    // ── Phone home ───────────────────────────────────────────────────────────

    @Test
    public void phoneHomeShowsTheHeroTheAllChannelsBannerAndARowPerCategory() throws Exception {
        // The phone home without the grid setting, which is the hero layout.
        MainActivity main = main(data(), false);
        RecentFragment home = fragment(main, RecentFragment.class);
        // Exactly one get_posts request feeds the hero rows. A second one would fail the wait
        // until the step limit runs out.
        assertTrue(settle(() -> home.heroAdapter.items.size() == 4 && requests("get_posts") == 1, 100));
        List<String> rows = new ArrayList<>();
        // Ad rows have no title, so they are shown as "ad" to make the row order comparable.
        for (HomeRow row : home.heroAdapter.items) rows.add(row.isAd ? "ad" : row.title);
        // The ad row follows the three category rows.
        assertEquals(List.of("News", "Sports", "Music", "ad"), rows);
        List<String> texts = AppHost.texts(home.getView());
        assertTrue(texts.toString(), texts.containsAll(List.of("City News 24", "ALL CHANNELS", "News", "Sports", "See all")));

        // A card of a row previews its channel in the hero, muted; Watch plays it with its category.
        View sports = child(home.recyclerView, "Sports");
        // Stadium Live is in the Sports row's own horizontal list, nested inside the home list's
        // row.
        child(sports.findViewById(R.id.row_recycler), "Stadium Live").performClick();
        assertEquals("Stadium Live", home.heroChannelName.getText().toString());
        // The preview player is created only after the card is chosen, so it is waited for before
        // its volume is read.
        assertTrue(settle(() -> home.player != null, 10));
        // A volume of 0 means the preview is muted.
        assertEquals(0f, home.player.getVolume(), 0f);
        home.heroView.findViewById(R.id.hero_btn_watch).performClick();
        Intent play = started(main, ActivityStreamPlayer.class);
        // "201" is Stadium Live's id in the base data, and category 2 is Sports.
        assertEquals("201", play.getStringExtra("channel_id"));
        assertEquals(2, play.getIntExtra("channel_category_id", -1));
        assertTrue(play.getBooleanExtra("continue_hero", false));
        // The zap list is the 13 Sports channels: one from the base data and the 12 added.
        assertEquals(13, ChannelLogoUtils.pendingItems.size());

        // "See all" opens the row's category, the banner every channel.
        sports.findViewById(R.id.row_see_all).performClick();
        // The detail screen receives the whole Category as a Serializable under this key.
        Category category = (Category) started(main, ActivityCategoryDetail.class).getSerializableExtra("key.EXTRA_OBJC");
        assertEquals(2, category.cid);
        assertEquals("Sports", category.category_name);
        ((ViewGroup) home.getView().findViewById(R.id.all_channels_slot)).getChildAt(0).performClick();
        category = (Category) started(main, ActivityCategoryDetail.class).getSerializableExtra("key.EXTRA_OBJC");
        // Category id 0 named "All" stands for every channel.
        assertEquals(0, category.cid);
        assertEquals("All", category.category_name);
    }

    @Test
    public void gridHomePagesOnScrollWithALoadingRowAndPullToRefreshStartsAgain() throws Exception {
        // Same data with the grid setting, so the home pages its channels instead of showing rows.
        host(data(), false, true);
        RecentFragment home = fragment(main(), RecentFragment.class);
        assertFalse(home.isHeroLayout);
        List<Channel> items = home.channelAdapter.items;
        // The first page is 12 channels.
        assertTrue(settle(() -> items.size() >= 12, 100));
        // The total comes from the server's reply, not from the loaded pages.
        assertEquals(40, home.channelCount);
        // Once the last card is on screen the next page of 12 is asked for, below a loading row.
        home.recyclerView.scrollToPosition(items.size() - 1);
        assertTrue(settle(() -> items.size() == 24 && !items.contains(null), 100));
        // idle() runs only what is already due, so the placeholder row can be seen before the
        // third page's reply is processed.
        home.recyclerView.scrollToPosition(23);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(25, items.size());
        // The null at index 24 is the loading row, one past the 24 loaded channels.
        assertNull(items.get(24));
        assertTrue(settle(() -> items.size() == 36 && !items.contains(null), 100));
        // Three pages of 12 make the 36 loaded so far, one request each.
        assertEquals(3, requests("get_posts"));
        // Paging keeps the server's order, with the base data's channels first.
        assertEquals(List.of("City News 24", "World Report", "Stadium Live"), names(items.subList(0, 3)));
        // The last page brings the rest; at the end of all 40 nothing more is asked for.
        home.recyclerView.scrollToPosition(35);
        // The fourth page holds the remaining 4 channels, bringing the total to 40.
        assertTrue(settle(() -> items.size() == 40 && !items.contains(null), 100));
        home.recyclerView.scrollToPosition(39);
        // Three seconds of app time at the end give any extra page request time to show up.
        run(30);
        assertEquals(40, items.size());
        // Still 4 requests: once all 40 are loaded, nothing more is asked for.
        assertEquals(4, requests("get_posts"));

        // The refresh empties the list at once, before the new first page arrives.
        refresh(home.swipeRefreshLayout);
        assertTrue(items.isEmpty());
        // The wait really ends on the reloaded first page of 12.
        assertTrue(settle(() -> requests("get_posts") >= 4 && items.size() >= 12, 100));
        assertEquals("City News 24", items.get(0).channel_name);
    }

    @Test
    public void pagerAndTopBarNavigate() throws Exception {
        MainActivity main = main(data(), false);
        // The category pill moves the pager to page 1 and renames the toolbar.
        main.findViewById(R.id.pill_btn_category).performClick();
        assertEquals(1, main.viewPager.getCurrentItem());
        assertEquals("Categories", main.toolbarTitle.getText().toString());
        // The bottom navigation's third item.
        ((ViewGroup) main.bottomNav.getChildAt(0)).getChildAt(2).performClick();
        assertEquals(2, main.viewPager.getCurrentItem());
        assertEquals("Favorites", main.toolbarTitle.getText().toString());
        main.findViewById(R.id.pill_btn_home).performClick();
        assertEquals(0, main.viewPager.getCurrentItem());

        main.findViewById(R.id.btn_top_search).performClick();
        started(main, ActivitySearch.class);
        main.findViewById(R.id.btn_top_settings).performClick();
        started(main, ActivitySettings.class);
        TextView switcher = main.findViewById(R.id.btn_playlist_switcher);
        // The switcher shows "KanaliIm" while no saved playlist is active.
        assertEquals("KanaliIm", switcher.getText().toString());
        switcher.performClick();
        // The switcher opens PlaylistsBottomSheet under the tag "playlists"; five steps allow the
        // fragment transaction to commit.
        assertTrue(settle(() -> main.getSupportFragmentManager().findFragmentByTag("playlists") instanceof PlaylistsBottomSheet, 5));
        main.findViewById(R.id.fab_open_url).performClick();
        // The "+" button opens a three-item popup, the latest one Robolectric recorded.
        PopupMenu add = ShadowPopupMenu.getLatestPopupMenu();
        assertEquals(3, add.getMenu().size());
        assertEquals("Add playlist", add.getMenu().getItem(1).getTitle().toString());
        // The shadow's listener is called directly, as a click on the second item would do.
        shadowOf(add).getOnMenuItemClickListener().onMenuItemClick(add.getMenu().getItem(1));
        started(main, ActivityAddPlaylist.class);
    }

    @Test
    public void xtreamAndM3uPlaylistHomesBuildRowsCategoriesAndDetailFromTheirChannels() throws Exception {
        // The built-in content is off, the M3U file is served and the Xtream playlist is active.
        host(withPlaylistFile(withoutBuiltIn()), false, false);
        savePlaylists("XTREAM");
        MainActivity main = main();
        RecentFragment home = fragment(main, RecentFragment.class);
        CategoryFragment tab = fragment(main, CategoryFragment.class);
        // Four category rows plus one ad row, and four categories in the tab.
        assertTrue(settle(() -> home.heroAdapter.items.size() == 5 && tab.categoryAdapter.categories.size() == 4, 100));
        List<String> rows = new ArrayList<>();
        for (HomeRow row : home.heroAdapter.items) rows.add(row.isAd ? "ad" : row.title);
        // The ad row sits after the third row, so Xtream Series comes after it.
        assertEquals(List.of("Xtream News", "Xtream Kids", "Xtream Movies", "ad", "Xtream Series"), rows);
        assertEquals("Morning Desk", home.heroChannelName.getText().toString());
        assertEquals("My XTREAM", ((TextView) main.findViewById(R.id.btn_playlist_switcher)).getText().toString());
        // The tab counts each category's channels, e.g. "2 channels" for Xtream News.
        assertTrue(AppHost.texts(tab.getView()).containsAll(List.of("Xtream News", "2 channels", "Xtream Series")));
        // Its category detail filters the loaded channels; a series opens its screen.
        ActivityCategoryDetail detail = openCategory(main, "Xtream Series");
        // Only channels already loaded from the playlist are filtered, so the series category
        // holds just one.
        assertEquals(List.of("Harbour Lights"), names(detail.channelAdapter.items));
        tap(detail, "Harbour Lights");
        started(detail, ActivitySeriesDetail.class);
        // Xtream content comes from its own server, so the backend gets no content request.
        assertEquals(0, requests("get_posts") + requests("get_category_index") + requests("get_category_posts"));

        // The playlists sheet switches to the M3U playlist: its groups become rows and categories.
        main.findViewById(R.id.btn_playlist_switcher).performClick();
        // Waits for the sheet to be added again, since it was closed by the earlier pick.
        assertTrue(settle(() -> main.getSupportFragmentManager().findFragmentByTag("playlists") != null, 5));
        Fragment sheet = main.getSupportFragmentManager().findFragmentByTag("playlists");
        child(sheet.getView().findViewById(R.id.recycler_playlists), "My M3U").performClick();
        // Two M3U groups make two rows and two categories. No ad row appears, as there is no third
        // row for it to follow.
        assertTrue(settle(() -> home.heroAdapter.items.size() == 2 && tab.categoryAdapter.categories.size() == 2, 100));
        assertEquals("Movies", home.heroAdapter.items.get(0).title);
        // Movies holds the 15 even-indexed entries of the file.
        assertEquals(15, home.heroAdapter.items.get(0).channels.size());
        assertEquals("My M3U", ((TextView) main.findViewById(R.id.btn_playlist_switcher)).getText().toString());
    }

    // ── Categories ───────────────────────────────────────────────────────────

    @Test
    public void categoriesTabListsTheIndexAndItsDetailPagesFromTheServerAfterARefresh() throws Exception {
        MainActivity main = main(data(), false);
        CategoryFragment tab = fragment(main, CategoryFragment.class);
        // The three categories come from a get_category_index request.
        assertTrue(settle(() -> tab.categoryAdapter.categories.size() == 3, 100));
        assertTrue(host.server.actions.contains("get_category_index"));
        List<String> texts = AppHost.texts(tab.getView());
        // News has 14 channels and Sports 13, counting base data and added channels.
        assertTrue(texts.toString(), texts.containsAll(List.of("News", "14 channels", "Sports", "13 channels", "Music")));

        // The detail shows the category's channels from the channel cache at once.
        ActivityCategoryDetail detail = openCategory(main, "Sports");
        assertEquals(2, detail.category.cid);
        List<Channel> items = detail.channelAdapter.items;
        // The channel cache already holds all 13 Sports channels, so no server page is needed.
        assertTrue(settle(() -> items.size() == 13, 20));
        assertEquals("Stadium Live", items.get(0).channel_name);
        assertEquals(0, requests("get_category_posts"));

        // A refresh asks the server, 12 a page, and the next page once the list's end shows.
        refresh(detail.swipeRefresh);
        // After a refresh the server sends pages of 12, so only 12 of the 13 show at first.
        assertTrue(settle(() -> items.size() == 12 && !items.contains(null), 100));
        detail.recyclerView.scrollToPosition(11);
        // Scrolling to the last of the 12 loads the second page, which holds the 13th channel.
        assertTrue(settle(() -> items.size() >= 13 && !items.contains(null), 100));
        // "Sports 12" is the last channel added to Sports, so it ends up last.
        assertEquals("Sports 12", items.get(12).channel_name);
        assertTrue(requests("get_category_posts") >= 2);

        // The toolbar's search menu item opens the search screen.
        shadowOf(detail).clickMenuItem(R.id.search);
        started(detail, ActivitySearch.class);
    }

    // ── Channel taps and ads ─────────────────────────────────────────────────

    @Test
    public void channelTapsOpenThePlayerByTypeWithTheCategoryAsZapList() throws Exception {
        JsonObject data = data();
        // One channel of each non-stream type is added to Sports, making 16 in the category.
        data.getAsJsonArray("channels").add(channel("2901", "Sports Clips", "YOUTUBE", 2));
        data.getAsJsonArray("channels").add(channel("2902", "Sports Web", "EMBED", 2));
        data.getAsJsonArray("channels").add(channel("2903", "Sports Series", "SERIES", 2));
        ActivityCategoryDetail detail = openCategory(main(data, false), "Sports");
        assertTrue(settle(() -> detail.channelAdapter.items.size() == 16, 20));

        tap(detail, "Stadium Live");
        Intent stream = started(detail, ActivityStreamPlayer.class);
        // The URL and user agent come from Stadium Live's entry in the base data.
        assertEquals("http://streams.example.com/stadium/index.m3u8", stream.getStringExtra("url"));
        assertEquals("StadiumPlayer/1.0", stream.getStringExtra("user_agent"));
        assertEquals("category", stream.getStringExtra("channel_source"));
        assertEquals(2, stream.getIntExtra("channel_category_id", -1));
        // Stadium Live is first in the zap list, so its index is 0.
        assertEquals(0, stream.getIntExtra("channel_index", -1));
        List<String> zap = names(ChannelLogoUtils.pendingItems);
        // The zap list keeps only the 13 STREAM channels. The YouTube, embed and series entries
        // are left out.
        assertEquals(13, zap.size());
        assertFalse(zap.contains("Sports Clips"));

        tap(detail, "Sports Clips");
        // A YOUTUBE channel opens its player with the video id.
        assertEquals("vid2901", started(detail, ActivityYoutubePlayer.class).getStringExtra("id"));
        tap(detail, "Sports Web");
        assertEquals("http://streams.example.com/2902/index.m3u8", started(detail, ActivityWebViewPlayer.class).getStringExtra("url"));
        tap(detail, "Sports Series");
        // A SERIES channel opens the series screen with the whole Channel object.
        assertEquals("2903", ((Channel) started(detail, ActivitySeriesDetail.class).getSerializableExtra("extra_channel")).channel_id);
    }

    @Test
    public void adSlotsGoThroughTheAdsManagerAndEverySecondTapShowsTheInterstitial() throws Exception {
        JsonObject data = data();
        // Ads are turned on with an interstitial every 2 taps, in the grid layout.
        data.getAsJsonObject("ads").addProperty("ad_status", "on");
        data.getAsJsonObject("ads").addProperty("interstitial_ad_interval", 2);
        host(data, false, true);
        MainActivity main = main();
        RecentFragment home = fragment(main, RecentFragment.class);
        // The grid holds a native ad slot after its fourth channel.
        assertTrue(settle(() -> home.channelAdapter.items.size() >= 13, 100));
        // View type 2 at position 4 is the native ad slot after the fourth channel, which is why
        // at least 13 items are waited for.
        assertEquals(2, home.channelAdapter.getItemViewType(4));
        // The banner, the exit dialog's native ad and the app-open ad report that none filled.
        assertTrue(settle(() -> adPlacements().containsAll(List.of("banner", "native", "app_open")), 250));
        // Every event reported for the ad slots is a no_fill.
        for (String event : host.server.adEvents) assertTrue(event, event.contains("\"no_fill\""));

        ActivityCategoryDetail detail = openCategory(main, "News");
        assertTrue(settle(() -> detail.channelAdapter.items.size() >= 14, 20));
        tap(detail, "City News 24");
        // Two seconds after the first tap, no interstitial has been requested.
        run(20);
        assertFalse(adPlacements().contains("interstitial"));
        tap(detail, "World Report");
        // The second tap reaches the interval of 2, and the interstitial is requested.
        assertTrue(settle(() -> adPlacements().contains("interstitial"), 20));
    }

    // ── Update, empty and failed ─────────────────────────────────────────────

    @Test
    public void withoutAPassedVersionCheckTheHomeAsksForAnUpdateAndLoadsNothing() throws Exception {
        // A first start reaches the home; a later start without network can't check the version.
        main(data(), false);
        // Removing every network makes the second start's version check fail.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).clearAllNetworks();
        host.launch();
        assertTrue(AppHost.texts(AppHost.dialog(5000).getWindow().getDecorView()).contains("No internet connection"));
        // Requests made so far are recorded, so any new load can be spotted later.
        int posts = requests("get_posts");
        // A notification then opens the home straight away.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        run(20);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(AppHost.texts(dialog.getWindow().getDecorView()).contains("Update required"));
        // The update dialog cannot be cancelled, so it blocks the home.
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals(posts, requests("get_posts"));
        // Nothing was loaded, so the hero has no rows.
        assertTrue(fragment(main, RecentFragment.class).heroAdapter.items.isEmpty());
    }

    @Test
    public void emptyBackendShowsNoChannelsAndNoCategories() throws Exception {
        JsonObject data = data();
        // Empty channels and categories arrays, which is different from missing keys (the failure
        // test removes them).
        data.add("channels", new JsonArray());
        data.add("categories", new JsonArray());
        MainActivity main = main(data, false);
        RecentFragment home = fragment(main, RecentFragment.class);
        CategoryFragment tab = fragment(main, CategoryFragment.class);
        // Both empty layouts must show, on the home and on the tab.
        assertTrue(settle(() -> visible(home.getView(), R.id.lyt_no_item_home) && visible(tab.getView(), R.id.lyt_no_item_category), 100));
        assertTrue(AppHost.texts(home.getView()).contains("No channels found"));
        assertTrue(AppHost.texts(tab.getView()).contains("No categories found"));
    }

    @Test
    public void failedLoadsShowTheirMessageAndRetryLoadsAgain() throws Exception {
        JsonObject data = data();
        host(data, false, true);
        // The splash finishes against an intact backend, and its intent is kept.
        Intent next = nextScreen();
        // The backend breaks once the app has started: its content requests end in errors.
        JsonArray channels = data.getAsJsonArray("channels");
        JsonArray categories = data.getAsJsonArray("categories");
        // Removing the keys after the splash makes the content requests fail while the bootstrap
        // already passed.
        data.remove("channels");
        data.remove("categories");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        RecentFragment home = fragment(main, RecentFragment.class);
        CategoryFragment tab = fragment(main, CategoryFragment.class);
        assertTrue(settle(() -> visible(home.getView(), R.id.lyt_failed_home) && visible(tab.getView(), R.id.lyt_failed_category), 100));
        assertTrue(AppHost.texts(home.getView()).contains("Failed to load, please try again"));
        assertTrue(AppHost.texts(tab.getView()).contains("Failed to load, please try again"));

        // The same arrays are put back so that Retry succeeds.
        data.add("channels", channels);
        data.add("categories", categories);
        // Each screen has its own Retry, and each one reloads only its own list.
        home.getView().findViewById(R.id.failed_retry).performClick();
        tab.getView().findViewById(R.id.failed_retry).performClick();
        assertTrue(settle(() -> home.channelAdapter.items.size() >= 12 && tab.categoryAdapter.categories.size() == 3, 100));
        // A successful retry hides the failed layout again.
        assertFalse(visible(home.getView(), R.id.lyt_failed_home));
    }

    // ── TV ───────────────────────────────────────────────────────────────────

    @Test
    public void tvHomeListsRecentFavouritesAndCategoriesAndPlaysAChannelWithItsCategory() throws Exception {
        MainActivity main = main(data(), true);
        // Home, Favorites and the three categories, with all 40 channels listed under Home at
        // first.
        assertTrue(settle(() -> main.categoryAdapter.items.size() == 5 && main.channelAdapter.items.size() == 40, 100));
        assertEquals(List.of("Home", "Favorites", "News", "Sports", "Music"), titles(main));
        assertTrue(host.server.actions.contains("get_category_index"));

        // The first channel holds the focus; left goes to the categories, down to News, which
        // then fills the channel column.
        assertTrue(settle(() -> main.channelList.getChildCount() > 0 && main.channelList.getChildAt(0).hasFocus(), 10));
        key(main, KeyEvent.KEYCODE_DPAD_LEFT);
        assertTrue(main.categoryList.getChildAt(0).hasFocus());
        key(main, KeyEvent.KEYCODE_DPAD_DOWN);
        // Two downs go from Home through Favorites to News, whose id is 1.
        key(main, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(1, main.selectedCategoryId);
        assertEquals("News", main.categoryTitle.getText().toString());
        // The channel column then shows News's 14 channels.
        assertTrue(settle(() -> main.channelAdapter.items.size() == 14, 10));
        // Right moves into the channels; a channel plays with its category as the zap list.
        key(main, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertTrue(main.channelList.getChildAt(0).hasFocus());
        child(main.channelList, "World Report").performClick();
        Intent play = started(main, ActivityStreamPlayer.class);
        assertEquals("category", play.getStringExtra("channel_source"));
        assertEquals(1, play.getIntExtra("channel_category_id", -1));
        // World Report is second in News, so its index is 1.
        assertEquals(1, play.getIntExtra("channel_index", -1));
        assertEquals(14, ChannelLogoUtils.pendingItems.size());

        // The top bar: search, settings, and the playlists and "+" as dialogs.
        main.findViewById(R.id.btn_tv_search).performClick();
        started(main, ActivitySearch.class);
        main.findViewById(R.id.btn_tv_settings).performClick();
        started(main, ActivitySettings.class);
        main.findViewById(R.id.btn_playlist_switcher).performClick();
        // On TV the switcher opens a dialog listing the playlists, KanaliIm included.
        assertTrue(AppHost.texts(AppHost.dialog(1000).getWindow().getDecorView()).contains("KanaliIm"));
        main.findViewById(R.id.btn_tv_open_url).performClick();
        assertTrue(AppHost.texts(AppHost.dialog(1000).getWindow().getDecorView()).contains("Add playlist"));
    }

    @Test
    public void tvChannelColumnPagesOnDpadDownWhenTheServerServesTheCategory() throws Exception {
        host(data(), true, false);
        // The controller is kept so the screen can be paused and resumed later.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, nextScreen()).setup();
        MainActivity main = controller.get();
        assertTrue(settle(() -> main.categoryAdapter.items.size() == 5, 100));
        // Without a channel cache (a bootstrap that carried no channels) a category shows nothing
        // at first, and is fetched from the server when the screen comes back.
        ChannelCache.INSTANCE.clear();
        child(main.categoryList, "News").performClick();
        assertEquals(View.VISIBLE, main.emptyView.getVisibility());
        // Coming back to the screen fetches the selected category from the server.
        controller.pause().resume();
        List<Channel> items = main.channelAdapter.items;
        assertTrue(settle(() -> items.size() == 12, 100));
        // The server reports 14 News channels while only the first page of 12 is loaded.
        assertEquals(14, main.totalChannels);
        // Eleven downs move focus from row 0 to row 11, the last loaded row.
        for (int i = 0; i < 11; i++) key(main, KeyEvent.KEYCODE_DPAD_DOWN);
        // Down on the last row asks for the next page below a loading row.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
        assertTrue(main.loadingMore);
        // The null at index 12 is the loading row below the 12 channels.
        assertNull(items.get(12));
        assertTrue(settle(() -> items.size() == 14 && !items.contains(null), 100));
        // Two get_category_posts requests: the first page after resume and this second page.
        assertEquals(2, requests("get_category_posts"));
    }

    @Test
    public void tvFavouritesAreReorderedInEditModeWithOkAndDown() throws Exception {
        MainActivity main = main(data(), true);
        assertTrue(settle(() -> main.categoryAdapter.items.size() == 5 && main.channelAdapter.items.size() == 40, 100));
        // The overflow button of a channel adds it to Favorites.
        child(main.channelList, "City News 24").findViewById(R.id.overflow).performClick();
        child(main.channelList, "World Report").findViewById(R.id.overflow).performClick();
        child(main.categoryList, "Favorites").performClick();
        // Favorites lists the latest addition first.
        assertEquals(List.of("World Report", "City News 24"), names(main.channelAdapter.items));
        // The edit button shows only while Favorites is selected.
        assertEquals(View.VISIBLE, main.editFavoritesButton.getVisibility());

        main.editFavoritesButton.performClick();
        assertTrue(main.channelAdapter.isDragMode);
        settle(() -> main.channelList.getChildCount() == 2, 10);
        main.channelList.getChildAt(0).requestFocus();
        // OK picks up the focused first favourite, down moves it one place, and OK puts it down.
        key(main, KeyEvent.KEYCODE_DPAD_CENTER);
        key(main, KeyEvent.KEYCODE_DPAD_DOWN);
        key(main, KeyEvent.KEYCODE_DPAD_CENTER);
        // A second tap on the edit button leaves drag mode.
        main.editFavoritesButton.performClick();
        assertFalse(main.channelAdapter.isDragMode);

        // The new order is stored: Favorites read back from the database show it.
        child(main.categoryList, "Home").performClick();
        child(main.categoryList, "Favorites").performClick();
        assertEquals(List.of("City News 24", "World Report"), names(main.channelAdapter.items));
    }

    @Test
    public void tvPlaylistHomesListTheirCategoriesAndTheSwitcherChangesPlaylist() throws Exception {
        host(withPlaylistFile(withoutBuiltIn()), true, false);
        savePlaylists("XTREAM");
        MainActivity main = main();
        // Xtream's live, movie and series categories, from its server.
        assertTrue(settle(() -> main.categoryAdapter.items.size() == 6 && main.channelAdapter.items.size() == 6, 100));
        assertEquals(List.of("Home", "Favorites", "Xtream News", "Xtream Kids", "Xtream Movies", "Xtream Series"), titles(main));
        // The M3U playlist, chosen in the switcher, lists the groups of its channels.
        main.findViewById(R.id.btn_playlist_switcher).performClick();
        // Item 0 is the M3U playlist, saved first by savePlaylists.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // Home, Favorites and the two groups, with all 30 file entries under Home.
        assertTrue(settle(() -> main.categoryAdapter.items.size() == 4 && main.channelAdapter.items.size() == 30, 100));
        assertEquals(List.of("Home", "Favorites", "Movies", "Kids"), titles(main));
        assertEquals("My M3U", main.playlistSwitcher.getText().toString());
        child(main.categoryList, "Kids").performClick();
        // Kids holds the 15 odd-indexed entries, starting with "Kids 1".
        assertEquals(15, main.channelAdapter.items.size());
        assertEquals("Kids 1", main.channelAdapter.items.get(0).channel_name);
    }
}
