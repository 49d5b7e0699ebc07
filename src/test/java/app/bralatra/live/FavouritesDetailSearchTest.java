/*
 * Drives the app through its launch path with AppHost and checks favourites, search, the channel
 * and notification detail screens and the channel options sheet. Each test builds backend data
 * from paid(), launches the splash and follows it to MainActivity, then navigates by clicks.
 * Helpers lay lists out on a 1080×1920 area so their rows exist, read channel names from those
 * rows, and simulate a process restart by closing the database and clearing singletons. Assertions
 * check shown texts, started intents, toasts and the backend actions recorded in
 * host.server.actions.
 */
package app.bralatra.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.bralatra.live.activities.ActivityChannelDetail;
import app.bralatra.live.activities.ActivityNotificationDetail;
import app.bralatra.live.activities.ActivitySearch;
import app.bralatra.live.activities.ActivityStreamPlayer;
import app.bralatra.live.activities.MainActivity;
import app.bralatra.live.activities.MyApplication;
import app.bralatra.live.databases.dao.AppDatabase;
import app.bralatra.live.fragments.FavoriteFragment;
import app.bralatra.live.models.Channel;
import app.bralatra.live.models.Playlist;
import app.bralatra.live.utils.ChannelLogoUtils;
import app.bralatra.live.utils.PlaylistManager;


import com.google.android.gms.internal.appset.h;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Favourites, channel detail, the channel options sheet and search, from the program's start. */
@RunWith(RobolectricTestRunner.class)
public class FavouritesDetailSearchTest extends HostedTest {
    /** The shipped data with this device paid; push extras come from the intent (not OneSignal's). */
    private static JsonObject paid() {
        // Tests edit the returned object further, such as the paywall flag or the channel list,
        // before passing it to start.
        JsonObject data = AppHost.paidData();
        data.getAsJsonObject("settings").addProperty("providers", "fcm");
        return data;
    }

    private ActivityController<MainActivity> start(JsonObject data) throws Exception {
        // Stored in the inherited host field, so tests and restart can reach the same backend and
        // its recorded actions.
        host = new AppHost(data);
        return main(host.launch());
    }

    @SuppressWarnings("unchecked")
    private static ActivityController<MainActivity> main(Activity splash) throws Exception {
        // Unchecked: nextController returns the controller of whatever the splash started, and the
        // callers rely on that being MainActivity.
        return (ActivityController<MainActivity>) AppHost.nextController(splash);
    }

    private static void idle(long ms) {
        // idleFor advances the looper's clock by ms and runs the messages that become due within
        // that time, including delayed ones.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static String texts(View root) {
        return AppHost.texts(root).toString();
    }

    private static String texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** Lays a list out on a phone-sized area and returns its rows. */
    private static List<View> rows(RecyclerView list) {
        // Without a measure and layout pass the RecyclerView has no child views. Only the rows
        // that fit in 1920 px are returned, not every adapter item.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) rows.add(list.getChildAt(i));
        return rows;
    }

    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        // Every laid-out row is expected to have a channel_name TextView; a row without one fails
        // the cast or throws.
        for (View row : rows(list)) names.add(((TextView) row.findViewById(R.id.channel_name)).getText().toString());
        return names;
    }

    private static FavoriteFragment favourites(MainActivity main) {
        main.findViewById(R.id.pill_btn_favorite).performClick();
        // The 300 ms idle lets the tab switch commit its fragment before the fragment list is
        // searched.
        idle(300);
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof FavoriteFragment) return (FavoriteFragment) fragment;
        }
        throw new AssertionError("no favourites tab");
    }

    /** Opens search from the home screen and searches for the text. */
    private static ActivitySearch search(ActivityController<MainActivity> main, String text) throws Exception {
        main.get().findViewById(R.id.btn_top_search).performClick();
        ActivitySearch search = (ActivitySearch) AppHost.nextController(main.get()).get();
        // MainActivity is paused and stopped, as Android does for a covered activity. Tests later
        // resume it with restart().start().resume() to make it reload.
        main.pause().stop();
        submit(search, text);
        return search;
    }

    private static void submit(ActivitySearch search, String text) {
        EditText input = search.findViewById(R.id.et_search);
        input.setText(text);
        // The keyboard's search action is what triggers the query; setting the text alone does
        // not.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** The detail screen of the search result with this name, its detail loaded. */
    private static ActivityChannelDetail detail(ActivitySearch search, String name) throws Exception {
        // Waits for the name to appear, since results may arrive asynchronously, before the rows
        // are laid out and searched.
        assertTrue(texts(search), AppHost.shows(search, name));
        for (View row : rows(search.findViewById(R.id.recyclerView))) {
            if (name.equals(((TextView) row.findViewById(R.id.channel_name)).getText().toString())) {
                row.findViewById(R.id.lyt_parent).performClick();
                ActivityChannelDetail detail = (ActivityChannelDetail) AppHost.nextController(search).get();
                assertTrue(texts(detail), AppHost.shows(detail, name));
                return detail;
            }
        }
        throw new AssertionError("no result " + name);
    }

    /** Taps the hearts of the search results with these names. */
    private static void heart(ActivitySearch search, String... names) throws Exception {
        // Only the first name is awaited, and all rows come from one layout pass. A name whose row
        // is not laid out is skipped without failing.
        assertTrue(texts(search), AppHost.shows(search, names[0]));
        List<View> rows = rows(search.findViewById(R.id.recyclerView));
        for (String name : names) {
            for (View row : rows) {
                if (name.equals(((TextView) row.findViewById(R.id.channel_name)).getText().toString())) {
                    // The overflow view serves as the heart in search rows. Each tap toggles, so
                    // tapping a name again removes its favourite.
                    row.findViewById(R.id.overflow).performClick();
                }
            }
        }
    }

    /**
     * Ends the app's process and starts it again from its launcher: a new Application on the same
     * files and database, the backend keeping its state.
     */
    private ActivityController<MainActivity> restart() throws Exception {
        // The database singleton is closed and dropped, and PlaylistManager.instance is cleared.
        // The next access then reopens both from the files on disk, as a new process would.
        AppDatabase.getDatabase(RuntimeEnvironment.getApplication()).close();
        AppDatabase.destroyInstance();
        PlaylistManager.instance = null;
        MyApplication application = new MyApplication();
        // The new application is attached to the current base context, so it sees the same files
        // and preferences, and is installed as RuntimeEnvironment.application before the launch.
        application.attachBaseContext(RuntimeEnvironment.getApplication().getBaseContext());
        application.onCreate();
        RuntimeEnvironment.application = application;
        return main(host.launch());
    }

    /** Drags the row at one position of the list by its handle to another position. */
    private static void drag(RecyclerView list, int from, int to) {
        // The position must have a bound view holder, meaning it is laid out, or this throws a
        // NullPointerException.
        View row = list.findViewHolderForAdapterPosition(from).itemView;
        View handle = row.findViewById(R.id.overflow);
        // The centre of the handle in the list's coordinates: the row's offset plus the handle's
        // offset within the row.
        float x = row.getLeft() + handle.getLeft() + handle.getWidth() / 2f;
        float y = row.getTop() + handle.getTop() + handle.getHeight() / 2f;
        // Past the target row's edge, as a finger that has moved it over.
        float target = list.findViewHolderForAdapterPosition(to).itemView.getTop() + handle.getTop() + handle.getHeight() / 2f + (to < from ? -4 : 4);
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 20; step++) {
            // 20 moves, 16 ms apart, each covering a twentieth of the distance. The list is laid
            // out again after each one so the drag sees the rows' new positions.
            list.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 16, MotionEvent.ACTION_MOVE, x, y + (target - y) * step / 20, 0));
            rows(list);
        }
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 400, MotionEvent.ACTION_UP, x, target, 0));
        idle(1000);
    }

    /** The intent the activity sent next, to any app. */
    private static Intent sent(Activity from) {
        // getNextStartedActivity consumes the intent, so each call returns the one started after
        // the last.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing sent from " + from, intent);
        return intent;
    }

    private static long count(List<String> actions, String action) {
        // Counts exact matches of one action name in the recorded backend actions.
        return actions.stream().filter(action::equals).count();
    }

    @Test
    public void searchOnTheBuiltInPlaylistAsksTheBackendAndATapOpensTheDetail() throws Exception {
        ActivityController<MainActivity> main = start(paid());
        main.get().findViewById(R.id.btn_top_search).performClick();
        ActivitySearch search = (ActivitySearch) AppHost.nextController(main.get()).get();
        assertTrue(texts(search), texts(search).contains("Type a channel name to search"));
        // A query of spaces counts as empty: the prompt stays, and no backend search is recorded
        // for it.
        submit(search, "   ");
        assertTrue(texts(search), AppHost.shows(search, "Type a channel name to search"));
        submit(search, "weather");
        assertTrue(texts(search), AppHost.shows(search, "No results found"));
        submit(search, "news");
        ActivityChannelDetail detail = detail(search, "City News 24");
        assertFalse(texts(search), texts(search).contains("No results found"));
        // Two searches reach the backend, "weather" and "news"; the blank query does not.
        assertEquals(2, count(host.server.actions, "get_search_results"));
        // Opening a result from the built-in playlist loads its detail from the backend, so that
        // is the last recorded action.
        assertEquals("get_post_detail", host.server.actions.get(host.server.actions.size() - 1));
        assertEquals("[News, City News 24, News]", texts(detail));
        assertTrue(shadowOf(detail.channelDescription).getLastLoadDataWithBaseURL().data.contains("<p>Local news around the clock.</p>"));
        assertEquals(View.VISIBLE, detail.suggestedLayout.getVisibility());
    }

    @Test
    public void searchOnAnM3uPlaylistMatchesNamesOnTheDevice() throws Exception {
        Playlist family = new Playlist();
        family.name = "Family";
        family.type = "M3U";
        family.m3uUrl = "http://lists.example.com/family.m3u";
        PlaylistManager.getInstance(RuntimeEnvironment.getApplication()).prefs.edit()
                .putString("user_playlists", new Gson().toJson(new Playlist[]{family}))
                .putString("active_playlist_id", family.id).commit();
        JsonObject data = paid();
        // With kanaliim_enabled false in the paywall data and Family as the active playlist,
        // search runs on the channels stored on the device.
        data.getAsJsonObject("paywall").addProperty("kanaliim_enabled", false);
        ActivityController<MainActivity> main = start(data);
        // Waits for the M3U playlist's channels to be loaded before searching.
        AppHost.runUntil(() -> PlaylistManager.getInstance(main.get()).getChannels(family.id) != null, 10000);
        // "MUSIC" matches "Family Music", so matching on the device ignores case.
        ActivitySearch search = search(main, "MUSIC");
        assertTrue(texts(search), AppHost.shows(search, "Family Music"));
        assertEquals(List.of("Family Music"), names(search.findViewById(R.id.recyclerView)));
        submit(search, "weather");
        assertTrue(texts(search), AppHost.shows(search, "No results found"));
        // No backend search is recorded for either query, including the one that finds nothing.
        assertEquals(0, count(host.server.actions, "get_search_results"));
    }

    @Test
    public void detailTogglesTheFavouriteOfTheActivePlaylistAndPlays() throws Exception {
        ActivityController<MainActivity> main = start(paid());
        ActivityChannelDetail detail = detail(search(main, "stadium"), "Stadium Live");
        assertFalse(detail.favorite);
        detail.findViewById(R.id.btn_favorite).performClick();
        assertTrue(texts(detail), AppHost.shows(detail, "Added to favorites"));
        assertTrue(detail.favorite);
        detail.channelImage.performClick();
        Intent play = AppHost.started(detail);
        assertEquals(ActivityStreamPlayer.class.getName(), play.getComponent().getClassName());
        assertEquals("http://streams.example.com/stadium/index.m3u8", play.getStringExtra("url"));
        assertEquals("StadiumPlayer/1.0", play.getStringExtra("user_agent"));
        // MainActivity is resumed so the favourites tab reloads and lists the channel just added
        // from the detail screen.
        main.restart().start().resume();
        assertEquals(List.of("Stadium Live"), names(favourites(main.get()).recyclerView));
        // The snackbar saying "Added to favorites" must be gone first, so the next check sees the
        // removal message rather than the old one.
        AppHost.snackbarGone(detail);
        detail.findViewById(R.id.btn_favorite).performClick();
        assertTrue(texts(detail), AppHost.shows(detail, "Removed from favorites"));
        assertFalse(detail.favorite);
        main.pause().stop().restart().start().resume();
        assertTrue(favourites(main.get()).channels.isEmpty());
    }

    @Test
    public void notificationIdOpensTheChannelDetail() throws Exception {
        ActivityController<MainActivity> main = start(paid());
        Intent push = new Intent(main.get(), MainActivity.class).putExtra("unique_id", "n1").putExtra("post_id", "102");
        // A MainActivity started with unique_id and post_id extras goes straight to the detail of
        // post 102.
        MainActivity pushed = Robolectric.buildActivity(MainActivity.class, push).setup().get();
        ActivityChannelDetail detail = (ActivityChannelDetail) AppHost.nextController(pushed).get();
        assertEquals("102", detail.getIntent().getStringExtra("id"));
        assertTrue(texts(detail), AppHost.shows(detail, "World Report"));
        assertEquals("[News, World Report, News]", texts(detail));
        detail.findViewById(R.id.btn_favorite).performClick();
        assertTrue(detail.favorite);
        // Offline, the id alone can't fill the screen: the failure shows with its retry.
        shadowOf((ConnectivityManager) detail.getSystemService(Context.CONNECTIVITY_SERVICE)).clearAllNetworks();
        ActivityChannelDetail offline = Robolectric.buildActivity(ActivityChannelDetail.class,
                new Intent(main.get(), ActivityChannelDetail.class).putExtra("id", "102")).setup().get();
        assertTrue(texts(offline), AppHost.shows(offline, "Failed to load, please try again"));
    }

    @Test
    public void notificationDetailLoadsByIdWithItsFavouriteAndSheet() throws Exception {
        ActivityController<MainActivity> main = start(paid());
        Intent open = new Intent(main.get(), ActivityNotificationDetail.class).putExtra("id", "301");
        ActivityNotificationDetail detail = Robolectric.buildActivity(ActivityNotificationDetail.class, open).setup().get();
        assertTrue(texts(detail), AppHost.shows(detail, "Hits Radio TV"));
        assertEquals("[Music, Hits Radio TV, Music]", texts(detail));
        detail.favoriteButton.performClick();
        assertTrue(texts(detail), AppHost.shows(detail, "Added to favorites"));
        assertTrue(detail.favorite);
        detail.overflowButton.performClick();
        Dialog sheet = AppHost.dialog(2000);
        // The sheet's label follows the current state: after the favourite was added, it offers
        // removal.
        assertTrue(texts(sheet.getWindow().getDecorView()), texts(sheet.getWindow().getDecorView()).contains("Remove from favorites"));
        sheet.findViewById(R.id.btn_favorite).performClick();
        assertFalse(detail.favorite);
        detail.notificationImage.performClick();
        assertEquals("http://streams.example.com/hits/index.m3u8", AppHost.started(detail).getStringExtra("url"));
        // An id the backend doesn't know shows the failure with its retry.
        ActivityNotificationDetail unknown = Robolectric.buildActivity(ActivityNotificationDetail.class,
                new Intent(main.get(), ActivityNotificationDetail.class).putExtra("id", "999")).setup().get();
        assertTrue(texts(unknown), AppHost.shows(unknown, "Failed to load, please try again"));
    }

    @Test
    public void optionsSheetPlaysFavouritesSharesReportsAndSendsFeedback() throws Exception {
        ActivityController<MainActivity> main = start(paid());
        ActivityChannelDetail detail = detail(search(main, "world"), "World Report");
        detail.overflowButton.performClick();
        Dialog sheet = AppHost.dialog(2000);
        View root = sheet.getWindow().getDecorView();
        assertTrue(texts(root), texts(root).contains("World Report"));
        assertTrue(texts(root), texts(root).contains("Add to favorites"));
        // On the sheet opened from the detail screen, the detail and external-play entries are
        // hidden.
        assertEquals(View.GONE, sheet.findViewById(R.id.btn_detail).getVisibility());
        assertEquals(View.GONE, sheet.findViewById(R.id.btn_play_external).getVisibility());
        sheet.findViewById(R.id.btn_favorite).performClick();
        idle(100);
        // Choosing favourite closes the sheet as well as adding the channel.
        assertFalse(sheet.isShowing());
        assertTrue(detail.favorite);

        detail.overflowButton.performClick();
        AppHost.dialog(2000).findViewById(R.id.btn_share).performClick();
        idle(100);
        Intent share = sent(detail);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("News\n\nWatch live TV with this app:"));

        detail.overflowButton.performClick();
        AppHost.dialog(2000).findViewById(R.id.btn_report).performClick();
        idle(100);
        // The report is sent through a chooser whose EXTRA_INTENT wraps the mailto SENDTO intent.
        Intent report = sent(detail).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, report.getAction());
        assertEquals("mailto:", report.getDataString());
        assertEquals("feedback@example.com", report.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertTrue(report.getStringExtra(Intent.EXTRA_SUBJECT).startsWith("Report World Report in the "));

        detail.overflowButton.performClick();
        AppHost.dialog(2000).findViewById(R.id.btn_feedback).performClick();
        idle(100);
        Intent feedback = sent(detail).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(feedback.getStringExtra(Intent.EXTRA_SUBJECT).startsWith("Feedback for "));
        assertTrue(feedback.getStringExtra(Intent.EXTRA_TEXT).startsWith("Channel name: World Report\n"));

        detail.overflowButton.performClick();
        AppHost.dialog(2000).findViewById(R.id.btn_play).performClick();
        assertEquals("http://streams.example.com/world/index.m3u8", AppHost.started(detail).getStringExtra("url"));
    }

    @Test
    public void heartsAddFavouritesThatTheTabListsAndPlaysAsTheZapList() throws Exception {
        ActivityController<MainActivity> main = start(paid());
        // "t" matches all four channels used below, so every one of them is among the results.
        ActivitySearch search = search(main, "t");
        heart(search, "City News 24", "Stadium Live", "Hits Radio TV");
        // City News 24, Stadium Live and Hits Radio TV are added; the last toast is checked.
        assertEquals("Added to favorites", ShadowToast.getTextOfLatestToast());
        heart(search, "Stadium Live");
        assertEquals("Removed from favorites", ShadowToast.getTextOfLatestToast());
        heart(search, "World Report");
        main.restart().start().resume();
        FavoriteFragment tab = favourites(main.get());
        // Stadium Live was removed and World Report added last, so the tab lists newest first:
        // World Report, Hits Radio TV, City News 24.
        assertEquals(List.of("World Report", "Hits Radio TV", "City News 24"), names(tab.recyclerView));
        rows(tab.recyclerView).get(1).findViewById(R.id.lyt_parent).performClick();
        Intent play = AppHost.started(main.get());
        assertEquals("http://streams.example.com/hits/index.m3u8", play.getStringExtra("url"));
        // Tapping row 1 (Hits Radio TV) starts the player at index 1 of the 3 favourites.
        // pendingItems holds that list in the same order, so item 2 is City News 24.
        assertEquals(1, play.getIntExtra("channel_index", -1));
        assertEquals("favorite", play.getStringExtra("channel_source"));
        assertEquals(3, play.getIntExtra("channel_total", 0));
        assertEquals("City News 24", ((Channel) ChannelLogoUtils.pendingItems.get(2)).channel_name);
        // The tab's heart removes the favourite.
        rows(tab.recyclerView).get(0).findViewById(R.id.overflow).performClick();
        // The tab's heart removes World Report, leaving the other two in order.
        idle(1000);
        assertEquals(List.of("Hits Radio TV", "City News 24"), names(tab.recyclerView));
    }

    @Test
    public void editModeReordersByDragAndFavouritesSurviveARestart() throws Exception {
        ActivityController<MainActivity> main = start(paid());
        heart(search(main, "t"), "City News 24", "World Report", "Stadium Live");
        main.restart().start().resume();
        FavoriteFragment tab = favourites(main.get());
        // Hearted in the order City, World, Stadium, the favourites are listed newest first.
        assertEquals(List.of("Stadium Live", "World Report", "City News 24"), names(tab.recyclerView));
        main.get().findViewById(R.id.btn_edit_favorites).performClick();
        // Edit mode is entered, then the rows are laid out again so the drag handles exist at
        // their positions.
        rows(tab.recyclerView);
        // Moving row 2 (City News 24) to the top gives City News 24, Stadium Live, World Report.
        drag(tab.recyclerView, 2, 0);
        assertEquals(List.of("City News 24", "Stadium Live", "World Report"), names(tab.recyclerView));
        // A second tap leaves edit mode. The new order must then survive a full restart from the
        // database.
        main.get().findViewById(R.id.btn_edit_favorites).performClick();

        ActivityController<MainActivity> again = restart();
        FavoriteFragment restarted = favourites(again.get());
        assertEquals(List.of("City News 24", "Stadium Live", "World Report"), names(restarted.recyclerView));
    }

    @Test
    public void builtInFavouritesAreRefreshedOnceFromTheBackend() throws Exception {
        JsonObject data = paid();
        // Channel index 1 is World Report. It is kept so it can be removed from and then put back
        // into the backend data.
        JsonObject report = data.getAsJsonArray("channels").get(1).getAsJsonObject();
        ActivityController<MainActivity> main = start(data);
        heart(search(main, "report"), "World Report");
        // The next launch's bootstrap lacks the channel (so the cache has no copy of it); the
        // backend then has it again, renamed.
        data.getAsJsonArray("channels").remove(report);
        AppDatabase.getDatabase(RuntimeEnvironment.getApplication()).close();
        AppDatabase.destroyInstance();
        PlaylistManager.instance = null;
        Activity splash = host.launch();
        // started consumes the splash's next intent, so MainActivity is built by hand below, after
        // the backend data has changed.
        AppHost.started(splash);
        report.addProperty("channel_name", "World Report HD");
        data.getAsJsonArray("channels").add(report);
        ActivityController<MainActivity> again = Robolectric.buildActivity(MainActivity.class).setup();
        FavoriteFragment tab = favourites(again.get());
        // The favourites tab fetches the missing built-in channel from the backend and shows its
        // new name.
        AppHost.runUntil(() -> tab.channels.size() == 1 && "World Report HD".equals(tab.channels.get(0).channel_name), 10000);
        assertEquals(List.of("World Report HD"), names(tab.recyclerView));
        again.pause().stop().restart().start().resume();
        idle(500);
        // The restart and resume do not fetch again: only one detail request is recorded in all.
        assertEquals(1, count(host.server.actions, "get_post_detail"));
    }

    @Test
    public void favouritesOfAVersion3DatabaseAreMigratedAndListed() throws Exception {
        // A favourite saved by an older version of the app, before sort_order and category_id.
        File file = RuntimeEnvironment.getApplication().getDatabasePath("app.bralatra.live_the_stream_dao.db");
        // The old-style database file is created where the app opens its database.
        file.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        old.execSQL("CREATE TABLE channel (channel_id TEXT NOT NULL PRIMARY KEY, playlist_id TEXT NOT NULL, channel_name TEXT, "
                + "channel_image TEXT, channel_url TEXT, channel_description TEXT, channel_type TEXT, video_id TEXT, "
                + "category_name TEXT, user_agent TEXT, saved_date INTEGER NOT NULL)");
        old.execSQL("INSERT INTO channel VALUES ('201', 'kanaliim_builtin', 'Stadium Live', 'stadium.png', "
                + "'http://streams.example.com/stadium/index.m3u8', '', 'STREAM', '', 'Sports', '', 1700000000000)");
        // Version 3 makes the app upgrade this file when it first opens it.
        old.setVersion(3);
        old.close();
        ActivityController<MainActivity> main = start(paid());
        FavoriteFragment tab = favourites(main.get());
        assertEquals(List.of("Stadium Live"), names(tab.recyclerView));
        // The migration gave it an empty category id, which the built-in refresh filled in.
        assertEquals("2", ((h) AppDatabase.getDatabase(main.get()).get()).A("201", "kanaliim_builtin").category_id);
    }
}
