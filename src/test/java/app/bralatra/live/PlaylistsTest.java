/*
 * Robolectric tests of playlist handling from the app's launch: the welcome screen's actions, the
 * add form for M3U URLs, M3U files, Xtream accounts and the website, form validation, load
 * failures, and editing, switching and deleting playlists from the phone's bottom sheet or the
 * television dialogs. Tests seed earlier runs by writing PlaylistManager's preferences before
 * launch, then check the singleton's state and the channels it stores. Some tests set
 * PlaylistManager.instance to null so the next getInstance reads storage again instead of memory.
 * Website playlists live in the data object the server was built from, so server-side edits show
 * up in that object.
 */
package app.bralatra.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.bralatra.live.activities.ActivityAddPlaylist;
import app.bralatra.live.activities.ActivityWelcome;
import app.bralatra.live.activities.ActivitySettings;
import app.bralatra.live.activities.ActivityStreamPlayer;
import app.bralatra.live.activities.MainActivity;
import app.bralatra.live.fragments.PlaylistsBottomSheet;
import app.bralatra.live.models.Channel;
import app.bralatra.live.models.Playlist;
import app.bralatra.live.utils.PlaylistManager;


import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

/** The welcome screen and the playlist jobs: add, edit, switch and delete, from the program's start. */
@RunWith(RobolectricTestRunner.class)
public class PlaylistsTest extends HostedTest {
    /** The shipped data with this device paid, and the built-in playlist on or off. */
    private static JsonObject paid(boolean builtIn) {
        // paidData marks this device as paid. The flag chooses whether the built-in playlist is
        // shown.
        JsonObject data = AppHost.paidData();
        data.getAsJsonObject("paywall").addProperty("kanaliim_enabled", builtIn);
        return data;
    }

    /** Starts the app from its launcher and returns the controller of the first screen after the splash. */
    private ActivityController<? extends Activity> start(JsonObject data) throws Exception {
        // Replaces the shared host and returns the controller of the screen the splash hands on
        // to.
        host = new AppHost(data);
        return AppHost.nextController(host.launch());
    }

    /**
     * Moves the main looper's fake clock on by ms, running whatever falls due.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Collects the window's visible text, used as the message of failing assertions.
     */
    private static String texts(Activity activity) {
        return AppHost.texts(activity.getWindow().getDecorView()).toString();
    }

    /**
     * Builds an M3U playlist whose URL is the list server's base with the file name appended.
     */
    private static Playlist m3u(String name, String file) {
        Playlist playlist = new Playlist();
        playlist.name = name;
        playlist.type = "M3U";
        playlist.m3uUrl = "http://lists.example.com/" + file;
        return playlist;
    }

    /** Playlists a previous run of the app saved, the first one active. */
    private static void saved(Playlist... playlists) {
        // Writes the playlists as a JSON array under "user_playlists" and makes the first one
        // active. commit is synchronous, so the values are stored before the app launches. At
        // least one playlist is needed.
        PlaylistManager manager = PlaylistManager.getInstance(RuntimeEnvironment.getApplication());
        manager.prefs.edit().putString("user_playlists", new Gson().toJson(playlists))
                .putString("active_playlist_id", playlists[0].id).commit();
    }

    /** Waits until the active playlist's channels are loaded and stored, and returns them. */
    private static List<Channel> channelsOf(String playlistId) {
        PlaylistManager manager = PlaylistManager.getInstance(RuntimeEnvironment.getApplication());
        // The wait's result is not checked. The returned value is whatever getChannels gives after
        // up to 10000.
        AppHost.runUntil(() -> manager.getChannels(playlistId) != null, 10000);
        return manager.getChannels(playlistId);
    }

    /** The playlists sheet on screen, its rows laid out. */
    private static RecyclerView sheetRows(AppCompatActivity activity) {
        // Idles so the sheet fragment is added before it is looked up by its "playlists" tag.
        idle(100);
        PlaylistsBottomSheet sheet = (PlaylistsBottomSheet) activity.getSupportFragmentManager().findFragmentByTag("playlists");
        assertNotNull(sheet);
        RecyclerView rows = sheet.requireView().findViewById(R.id.recycler_playlists);
        // Measures at an exact width of 1080 with at most 1920 height and then lays out, so
        // RecyclerView creates its row views. Without layout getChildCount would be 0 and row
        // would find nothing.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        rows.layout(0, 0, 1080, rows.getMeasuredHeight());
        return rows;
    }

    private static View row(RecyclerView rows, String name) {
        // Searches only laid-out rows, by exact playlist name, and fails when no row matches.
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (name.equals(((TextView) row.findViewById(R.id.playlist_name)).getText().toString())) return row;
        }
        throw new AssertionError("no row " + name);
    }

    /** Presses OK on the confirmation dialog on screen. */
    private static void confirm() {
        // Waits for the dialog, presses its positive button and idles 100 ms for the result.
        Dialog dialog = AppHost.dialog(2000);
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
    }

    private static File file(String name, String text) throws Exception {
        // Writes the text as UTF-8 into the app's cache dir and returns the file.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    /** The document picker's answer to the intent the activity launched for a result. */
    private static void pick(Activity activity, Uri uri) {
        // Checks that the activity asked for a document, then answers with RESULT_OK and the URI
        // as the result's data.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, request.getAction());
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().setData(uri));
    }

    private static String error(Activity activity, int layoutId) {
        // Returns null when the field shows no error.
        CharSequence error = ((TextInputLayout) activity.findViewById(layoutId)).getError();
        return error == null ? null : error.toString();
    }

    @Test
    public void welcomeAddsAnM3uUrlPlaylistThenHandsOnToMain() throws Exception {
        ActivityController<? extends Activity> welcome = start(paid(false));
        assertTrue(String.valueOf(welcome.get()), welcome.get() instanceof ActivityWelcome);
        welcome.get().findViewById(R.id.btn_welcome_add_playlist).performClick();
        // The add form opens from welcome as the next activity.
        ActivityAddPlaylist add = (ActivityAddPlaylist) AppHost.nextController(welcome.get()).get();
        type(add, R.id.et_name, "Family");
        type(add, R.id.et_m3u_url, "http://lists.example.com/family.m3u");
        add.findViewById(R.id.btn_save_playlist).performClick();
        // Saving shows "Playlist saved". The 700 ms idle lets the form finish after that message.
        assertTrue(texts(add), AppHost.shows(add, "Playlist saved"));
        idle(700);
        assertTrue(add.isFinishing());
        Playlist saved = PlaylistManager.getInstance(add).getActivePlaylist(false);
        assertEquals("Family", saved.name);
        assertEquals("M3U", saved.type);
        // Taking welcome through restart lets it find the saved playlist and hand on to the main
        // screen.
        welcome.pause().stop().restart().start().resume();
        Activity main = AppHost.nextController(welcome.get()).get();
        assertTrue(String.valueOf(main), main instanceof MainActivity);
        List<Channel> channels = channelsOf(saved.id);
        // The list's third entry brings its group title as the category and its own user agent.
        assertEquals(3, channels.size());
        assertEquals("Family Music", channels.get(2).channel_name);
        assertEquals("Music", channels.get(2).category_name);
        assertEquals("FamilyPlayer/2.0", channels.get(2).user_agent);
    }

    @Test
    public void welcomePlaysAPickedFile() throws Exception {
        Activity welcome = start(paid(false)).get();
        welcome.findViewById(R.id.btn_welcome_open_file).performClick();
        Uri video = Uri.parse("content://com.android.providers.media.documents/document/video%3A12");
        // A content URI as a document provider would return it, passed straight through.
        pick(welcome, video);
        // The picked file goes to the player as ACTION_VIEW with the same URI.
        Intent play = shadowOf(welcome).getNextStartedActivity();
        assertEquals(ActivityStreamPlayer.class.getName(), play.getComponent().getClassName());
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals(video, play.getData());
    }

    @Test
    public void welcomePlaysATypedUrl() throws Exception {
        Activity welcome = start(paid(false)).get();
        welcome.findViewById(R.id.btn_welcome_play_url).performClick();
        AlertDialog dialog = (AlertDialog) AppHost.dialog(2000);
        // The input field sits two levels down in the dialog's custom view.
        EditText input = (EditText) ((ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.custom)).getChildAt(0)).getChildAt(0);
        // The typed URL has spaces around it. The player intent's URI is the trimmed text.
        input.setText("  rtsp://cam.example.com/live  ");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        Intent play = shadowOf(welcome).getNextStartedActivity();
        assertEquals(ActivityStreamPlayer.class.getName(), play.getComponent().getClassName());
        assertEquals(Uri.parse("rtsp://cam.example.com/live"), play.getData());
    }

    @Test
    public void welcomeContactOpensTheNumberWithTheDeviceId() throws Exception {
        JsonObject data = paid(false);
        // With a contact number in the paywall data, the contact button is shown.
        data.getAsJsonObject("paywall").addProperty("whatsapp_number", "https://wa.me/15550001");
        Activity welcome = start(data).get();
        View contact = welcome.findViewById(R.id.btn_welcome_contact);
        assertEquals(View.VISIBLE, contact.getVisibility());
        contact.performClick();
        Intent open = shadowOf(welcome).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        // The device id is added to the number's URL as its text query parameter.
        assertEquals("https://wa.me/15550001?text=A1B2C3D4", open.getDataString());
    }

    @Test
    public void mainAddMenuAddsAnM3uFile() throws Exception {
        // With the built-in playlist on, the first screen after the splash is the main screen.
        MainActivity main = (MainActivity) start(paid(true)).get();
        main.findViewById(R.id.fab_open_url).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // Menu item 2 opens the add form.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(2));
        ActivityAddPlaylist add = (ActivityAddPlaylist) AppHost.nextController(main).get();
        // Choosing the file type shows the file row and hides the URL field.
        add.typeGroup.check(R.id.rb_m3u_file);
        assertEquals(View.VISIBLE, add.findViewById(R.id.lyt_m3u_file).getVisibility());
        assertEquals(View.GONE, add.findViewById(R.id.til_m3u_url).getVisibility());
        type(add, R.id.et_name, "Local");
        add.findViewById(R.id.btn_browse_file).performClick();
        // Two entries: the first has a group title, the second has none.
        File list = file("local.m3u", "#EXTM3U\n#EXTINF:-1 group-title=\"Local\",Garden Cam\nhttp://cams.example.com/garden.m3u8\n"
                + "#EXTINF:-1,Porch Cam\nhttp://cams.example.com/porch.m3u8\n");
        // Picking the file saves the playlist at once, with no Save press.
        pick(add, Uri.fromFile(list));
        assertTrue(texts(add), AppHost.shows(add, "Playlist saved"));
        idle(700);
        assertTrue(add.isFinishing());
        PlaylistManager manager = PlaylistManager.getInstance(add);
        Playlist saved = manager.getActivePlaylist(true);
        assertEquals("Local", saved.name);
        assertEquals("file://" + list.getPath(), saved.m3uUrl);
        // The file's channels are kept with the playlist, since the file may be gone later.
        PlaylistManager.instance = null;
        List<Channel> channels = PlaylistManager.getInstance(add).getChannels(saved.id);
        assertEquals(2, channels.size());
        assertEquals("Porch Cam", channels.get(1).channel_name);
        // An entry with no group title gets the category "Other".
        assertEquals("Other", channels.get(1).category_name);
    }

    @Test
    public void unreadableOrEmptyFilesAreReported() throws Exception {
        Activity welcome = start(paid(false)).get();
        welcome.findViewById(R.id.btn_welcome_add_playlist).performClick();
        ActivityAddPlaylist add = (ActivityAddPlaylist) AppHost.nextController(welcome).get();
        add.typeGroup.check(R.id.rb_m3u_file);
        add.findViewById(R.id.btn_browse_file).performClick();
        // A URI to a file that does not exist shows the open error.
        pick(add, Uri.fromFile(new File(add.getCacheDir(), "missing.m3u")));
        assertTrue(texts(add), AppHost.shows(add, "Could not open file"));
        // Waits for the first snackbar to go so the second message can be checked on its own.
        AppHost.snackbarGone(add);
        add.findViewById(R.id.btn_browse_file).performClick();
        // The entry has no URL line, so the file holds no channels.
        pick(add, Uri.fromFile(file("empty.m3u", "#EXTM3U\n#EXTINF:-1,Nothing\n")));
        assertTrue(texts(add), AppHost.shows(add, "No channels found in file"));
        // Neither failed pick saved or activated a playlist.
        assertEquals(null, PlaylistManager.getInstance(add).getActivePlaylist(false));
    }

    @Test
    public void settingsAddsAnXtreamPlaylist() throws Exception {
        MainActivity main = (MainActivity) start(paid(true)).get();
        main.findViewById(R.id.btn_top_settings).performClick();
        ActivitySettings settings = (ActivitySettings) AppHost.nextController(main).get();
        settings.findViewById(R.id.btn_my_playlists).performClick();
        // Lays out the sheet that "My playlists" opens; its add button leads to the form.
        sheetRows(settings);
        PlaylistsBottomSheet sheet = (PlaylistsBottomSheet) settings.getSupportFragmentManager().findFragmentByTag("playlists");
        sheet.requireView().findViewById(R.id.btn_add_playlist).performClick();
        ActivityAddPlaylist add = (ActivityAddPlaylist) AppHost.nextController(settings).get();
        add.typeGroup.check(R.id.rb_xtream);
        // Choosing Xtream shows the account fields.
        assertEquals(View.VISIBLE, add.findViewById(R.id.lyt_xtream).getVisibility());
        type(add, R.id.et_name, "Provider");
        // The server is typed with a trailing slash, and the built URLs have no double slash after
        // the host.
        type(add, R.id.et_xc_server, "http://xtream.example.com/");
        // Characters that a URL reserves reach the server as the account's own.
        type(add, R.id.et_xc_username, "night owl");
        // Each reserved character is percent-encoded in the channel URLs: space as %20, & as %26,
        // # as %23 and ? as %3F. The stored username keeps the raw text.
        type(add, R.id.et_xc_password, "p&ss#1?");
        add.findViewById(R.id.btn_save_playlist).performClick();
        idle(700);
        assertTrue(add.isFinishing());
        Playlist saved = PlaylistManager.getInstance(add).getActivePlaylist(true);
        assertEquals("XTREAM", saved.type);
        assertEquals("night owl", saved.xcUsername);
        // The home screen, opened again, loads the new playlist's live, VOD and series entries.
        Robolectric.buildActivity(MainActivity.class).setup();
        List<Channel> channels = channelsOf(saved.id);
        // Six entries, in order live, VOD and series: index 0 is live (.m3u8), index 3 a movie
        // (.mkv), index 5 a series whose video_id holds the series id.
        assertEquals(6, channels.size());
        assertEquals("http://xtream.example.com/live/night%20owl/p%26ss%231%3F/1001.m3u8", channels.get(0).channel_url);
        assertEquals("Xtream News", channels.get(0).category_name);
        assertEquals("http://xtream.example.com/movie/night%20owl/p%26ss%231%3F/2001.mkv", channels.get(3).channel_url);
        assertEquals("SERIES", channels.get(5).channel_type);
        assertEquals("3001", channels.get(5).video_id);
    }

    @Test
    public void formErrorsKeepThePlaylistUnsaved() throws Exception {
        Activity welcome = start(paid(false)).get();
        welcome.findViewById(R.id.btn_welcome_add_playlist).performClick();
        ActivityAddPlaylist add = (ActivityAddPlaylist) AppHost.nextController(welcome).get();
        View save = add.findViewById(R.id.btn_save_playlist);
        // Errors come one per press, in order: name, then the M3U URL's presence, then its scheme.
        save.performClick();
        assertEquals("This field is required", error(add, R.id.til_name));
        // A name with spaces around it passes the name check.
        type(add, R.id.et_name, "  Family ");
        save.performClick();
        assertEquals(null, error(add, R.id.til_name));
        assertEquals("This field is required", error(add, R.id.til_m3u_url));
        type(add, R.id.et_m3u_url, "lists.example.com/family.m3u");
        save.performClick();
        assertEquals("URL must start with http://, https://, rtsp:// or file://", error(add, R.id.til_m3u_url));
        // Switching to Xtream checks the server, its scheme, then the username, each on its own
        // press.
        add.typeGroup.check(R.id.rb_xtream);
        save.performClick();
        assertEquals("This field is required", error(add, R.id.til_xc_server));
        type(add, R.id.et_xc_server, "xtream.example.com");
        save.performClick();
        assertEquals("Server must start with http:// or https://", error(add, R.id.til_xc_server));
        type(add, R.id.et_xc_server, "https://xtream.example.com");
        save.performClick();
        assertEquals("This field is required", error(add, R.id.til_xc_username));
        // No failed press stored a playlist, and the form stays open.
        assertTrue(PlaylistManager.getInstance(add).getUserPlaylists().isEmpty());
        assertTrue(!add.isFinishing());
    }

    @Test
    public void xtreamServerThatRefusesOrDoesNotAnswerShowsTheLoadError() throws Exception {
        Playlist refused = new Playlist();
        refused.name = "Wrong password";
        refused.type = "XTREAM";
        refused.xcServer = "http://xtream.example.com";
        refused.xcUsername = "viewer";
        refused.xcPassword = "guess";
        Playlist silent = new Playlist();
        silent.name = "Gone";
        silent.type = "XTREAM";
        silent.xcServer = "http://gone.example.com";
        silent.xcUsername = "viewer";
        silent.xcPassword = "s3cret";
        // The first saved playlist, the wrong password, is active at launch.
        saved(refused, silent);
        MainActivity main = (MainActivity) start(paid(false)).get();
        // A rejected login shows the load error and stores no channels.
        assertTrue(texts(main), AppHost.shows(main, "Failed to load, please try again"));
        assertEquals(null, PlaylistManager.getInstance(main).getChannels(refused.id));
        main.findViewById(R.id.btn_playlist_switcher).performClick();
        // Switching to a server that does not answer still makes it active after 1500 ms, and
        // shows the same error.
        row(sheetRows(main), "Gone").performClick();
        idle(1500);
        assertEquals(silent.id, PlaylistManager.getInstance(main).getActivePlaylistId());
        assertTrue(texts(main), AppHost.shows(main, "Failed to load, please try again"));
        assertEquals(null, PlaylistManager.getInstance(main).getChannels(silent.id));
    }

    @Test
    public void sheetEditsAPlaylistAndReloadsItsChannels() throws Exception {
        Playlist family = m3u("Family", "family.m3u");
        saved(family, m3u("Sports", "sports.m3u"));
        MainActivity main = (MainActivity) start(paid(false)).get();
        // Three channels from the Family list confirm the first load before editing.
        assertEquals(3, channelsOf(family.id).size());
        main.findViewById(R.id.btn_playlist_switcher).performClick();
        // The edit button opens the form titled "Edit playlist", filled with the playlist's
        // values.
        row(sheetRows(main), "Family").findViewById(R.id.playlist_edit).performClick();
        ActivityAddPlaylist edit = (ActivityAddPlaylist) AppHost.nextController(main).get();
        assertEquals("Edit playlist", edit.getSupportActionBar().getTitle().toString());
        assertEquals("Family", ((EditText) edit.findViewById(R.id.et_name)).getText().toString());
        assertEquals("http://lists.example.com/family.m3u", ((EditText) edit.findViewById(R.id.et_m3u_url)).getText().toString());
        type(edit, R.id.et_name, "Family sports");
        type(edit, R.id.et_m3u_url, "http://lists.example.com/sports.m3u");
        edit.findViewById(R.id.btn_save_playlist).performClick();
        idle(700);
        assertTrue(edit.isFinishing());
        PlaylistManager manager = PlaylistManager.getInstance(main);
        // Editing keeps the count at 2 and the same id, rather than adding a playlist.
        assertEquals(2, manager.getUserPlaylists().size());
        Playlist edited = manager.getActivePlaylist(false);
        assertEquals(family.id, edited.id);
        assertEquals("Family sports", edited.name);
        // The old channels are dropped, and the next main screen loads the new URL's two channels.
        assertEquals(null, manager.getChannels(family.id));
        Robolectric.buildActivity(MainActivity.class).setup();
        List<Channel> channels = channelsOf(family.id);
        assertEquals(2, channels.size());
        assertEquals("Arena One", channels.get(0).channel_name);
    }

    @Test
    public void sheetSwitchesPlaylistsAndLoadsTheChosenOne() throws Exception {
        Playlist family = m3u("Family", "family.m3u");
        Playlist sports = m3u("Sports", "sports.m3u");
        saved(family, sports);
        MainActivity main = (MainActivity) start(paid(true)).get();
        main.findViewById(R.id.btn_playlist_switcher).performClick();
        RecyclerView rows = sheetRows(main);
        // The built-in row plus the two saved playlists give 3 rows. The built-in row shows no
        // edit button.
        assertEquals(3, rows.getAdapter().getItemCount());
        assertEquals(View.GONE, row(rows, "KanaliIm").findViewById(R.id.playlist_edit).getVisibility());
        // Tapping a row makes it active, relabels the switcher with its name and loads its
        // channels.
        row(rows, "Sports").performClick();
        idle(1500);
        assertEquals(sports.id, PlaylistManager.getInstance(main).getActivePlaylistId());
        assertEquals("Sports", ((TextView) main.findViewById(R.id.btn_playlist_switcher)).getText().toString());
        assertEquals(2, channelsOf(sports.id).size());
    }

    @Test
    public void televisionSwitchesPlaylistsFromTheSingleChoiceDialog() throws Exception {
        Playlist family = m3u("Family", "family.m3u");
        Playlist sports = m3u("Sports", "sports.m3u");
        saved(family, sports);
        host = new AppHost(paid(false));
        host.television();
        MainActivity main = (MainActivity) AppHost.nextController(host.launch()).get();
        assertEquals(3, channelsOf(family.id).size());
        main.findViewById(R.id.btn_playlist_switcher).performClick();
        AlertDialog dialog = (AlertDialog) AppHost.dialog(2000);
        // With the built-in playlist off, the dialog lists only the two saved playlists. Item 1 is
        // Sports.
        assertEquals(2, dialog.getListView().getAdapter().getCount());
        shadowOf(dialog).clickOnItem(1);
        idle(100);
        PlaylistManager manager = PlaylistManager.getInstance(main);
        assertEquals(sports.id, manager.getActivePlaylistId());
        // Switching from the dialog keeps both playlists.
        assertEquals(2, manager.getUserPlaylists().size());
        assertEquals(2, channelsOf(sports.id).size());
    }

    @Test
    public void sheetDeletesTheBuiltInPlaylistOnTheServer() throws Exception {
        saved(m3u("Family", "family.m3u"));
        // The built-in playlist is made active before launch.
        PlaylistManager.getInstance(RuntimeEnvironment.getApplication()).setActivePlaylistId(Playlist.BUILTIN_ID);
        MainActivity main = (MainActivity) start(paid(true)).get();
        main.findViewById(R.id.btn_playlist_switcher).performClick();
        // Deleting the built-in row is confirmed, and the server receives set_kanaliim_enabled.
        row(sheetRows(main), "KanaliIm").findViewById(R.id.playlist_delete).performClick();
        confirm();
        assertTrue(AppHost.runUntil(() -> host.server.actions.contains("set_kanaliim_enabled"), 5000));
        PlaylistManager manager = PlaylistManager.getInstance(main);
        // The saved Family playlist becomes active after the built-in one is removed.
        assertEquals("Family", manager.getActivePlaylist(false).name);
        assertTrue(!new com.google.android.gms.internal.appset.h(main, 10).L());
        // Only the Family row remains in the sheet.
        assertEquals(1, sheetRows(main).getAdapter().getItemCount());
    }

    @Test
    public void televisionSettingsDeletesTheLastPlaylistAndReturnsToWelcome() throws Exception {
        saved(m3u("Family", "family.m3u"));
        host = new AppHost(paid(false));
        host.television();
        MainActivity main = (MainActivity) AppHost.nextController(host.launch()).get();
        main.findViewById(R.id.btn_tv_settings).performClick();
        ActivitySettings settings = (ActivitySettings) AppHost.nextController(main).get();
        settings.findViewById(R.id.btn_my_playlists).performClick();
        AlertDialog playlists = (AlertDialog) AppHost.dialog(2000);
        // The playlists dialog's negative button starts removing the selected playlist and asks
        // first.
        playlists.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(100);
        AlertDialog question = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(AppHost.texts(question.getWindow().getDecorView()).contains("Remove \"Family\"?"));
        confirm();
        // Removing the last playlist empties the list, closes settings and returns to the welcome
        // screen.
        assertTrue(PlaylistManager.getInstance(main).getUserPlaylists().isEmpty());
        assertTrue(settings.isFinishing());
        Activity welcome = AppHost.nextController(settings).get();
        assertTrue(String.valueOf(welcome), welcome instanceof ActivityWelcome);
    }

    @Test
    public void websitePlaylistsArriveWithTheBootstrapAndAreEditedAndDeletedOnTheServer() throws Exception {
        JsonObject data = paid(false);
        data.getAsJsonObject("paywall").addProperty("website_playlist_url", "https://my.example.com/playlists");
        JsonObject mine = new JsonObject();
        // Three website playlists: ids 7 and 9 for this device, 8 for another device id.
        mine.addProperty("id", 7);
        mine.addProperty("device_id", "A1B2C3D4");
        mine.addProperty("playlist_name", "From the website");
        mine.addProperty("m3u_url", "http://lists.example.com/family.m3u");
        JsonObject other = mine.deepCopy();
        other.addProperty("id", 8);
        other.addProperty("device_id", "FFFF0000");
        JsonObject second = mine.deepCopy();
        second.addProperty("id", 9);
        second.addProperty("playlist_name", "Sports from the website");
        second.addProperty("m3u_url", "http://lists.example.com/sports.m3u");
        data.getAsJsonArray("website_playlists").add(mine);
        data.getAsJsonArray("website_playlists").add(other);
        data.getAsJsonArray("website_playlists").add(second);
        ActivityController<? extends Activity> first = start(data);
        // The bootstrap's website playlists are stored on a thread while the first screen is
        // chosen; on the next start the app opens with the ones for this device.
        assertTrue(AppHost.runUntil(() -> !PlaylistManager.getInstance(RuntimeEnvironment.getApplication()).getUserPlaylists().isEmpty(), 5000));
        // The first launch is destroyed and the singleton dropped, so the second launch reads what
        // the first one stored.
        first.pause().stop().destroy();
        PlaylistManager.instance = null;
        MainActivity main = (MainActivity) AppHost.nextController(host.launch()).get();
        PlaylistManager manager = PlaylistManager.getInstance(main);
        // Only this device's two entries are kept, stored under the ids "website_" plus the server
        // id.
        assertEquals(2, manager.getUserPlaylists().size());
        assertEquals("website_9", manager.getActivePlaylistId());
        assertEquals(2, channelsOf("website_9").size());
        // Adding shows the website with this device's id.
        main.findViewById(R.id.btn_playlist_switcher).performClick();
        sheetRows(main);
        PlaylistsBottomSheet sheet = (PlaylistsBottomSheet) main.getSupportFragmentManager().findFragmentByTag("playlists");
        sheet.requireView().findViewById(R.id.btn_add_playlist).performClick();
        ActivityAddPlaylist add = (ActivityAddPlaylist) AppHost.nextController(main).get();
        // The website type hides Save and shows this device's id.
        add.typeGroup.check(R.id.rb_website);
        assertEquals(View.VISIBLE, add.findViewById(R.id.lyt_website).getVisibility());
        assertEquals(View.GONE, add.findViewById(R.id.btn_save_playlist).getVisibility());
        assertTrue(texts(add), texts(add).contains("Device ID: A1B2C3D4"));
        add.findViewById(R.id.btn_open_website).performClick();
        // The website button opens the paywall's playlist URL with device_id set to this device's
        // id.
        assertEquals("https://my.example.com/playlists?device_id=A1B2C3D4", shadowOf(add).getNextStartedActivity().getDataString());
        // Editing it renames it on the server.
        main.findViewById(R.id.btn_playlist_switcher).performClick();
        // Editing a website playlist sends the new name to the server, which writes it into the
        // shared JSON object.
        row(sheetRows(main), "From the website").findViewById(R.id.playlist_edit).performClick();
        ActivityAddPlaylist edit = (ActivityAddPlaylist) AppHost.nextController(main).get();
        type(edit, R.id.et_name, "Renamed");
        edit.findViewById(R.id.btn_save_playlist).performClick();
        assertTrue(AppHost.runUntil(() -> mine.get("playlist_name").getAsString().equals("Renamed"), 5000));
        // After the edit, the edited playlist, website_7, is the active one.
        assertEquals("website_7", manager.getActivePlaylistId());
        // Deleting the other removes it there too, so the next bootstrap no longer lists it.
        main.findViewById(R.id.btn_playlist_switcher).performClick();
        // Deleting Sports (id 9) removes it from the server's array, leaving ids 7 and 8 in that
        // order, and one playlist locally.
        row(sheetRows(main), "Sports from the website").findViewById(R.id.playlist_delete).performClick();
        confirm();
        assertTrue(AppHost.runUntil(() -> data.getAsJsonArray("website_playlists").size() == 2, 5000));
        assertEquals(8, data.getAsJsonArray("website_playlists").get(1).getAsJsonObject().get("id").getAsInt());
        assertEquals(1, manager.getUserPlaylists().size());
    }
}
