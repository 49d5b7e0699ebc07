package app.bralatra.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import app.bralatra.live.activities.ActivityAddPlaylist;
import app.bralatra.live.activities.ActivityWelcome;
import app.bralatra.live.activities.MainActivity;
import app.bralatra.live.models.Channel;
import app.bralatra.live.models.Playlist;
import app.bralatra.live.utils.PlaylistManager;

import backend.BackendServer;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;

/** The welcome screen and the playlist jobs: add, edit, switch and delete, from the program's start. */
@RunWith(RobolectricTestRunner.class)
public class PlaylistsTest {
    private AppHost host;

    @BeforeClass
    public static void prepareHost() throws Exception {
        AppHost.prepare();
    }

    @Before
    public void freshProcess() {
        // A new process on a device: the playlist store is built again from this run's preferences.
        PlaylistManager.instance = null;
    }

    @After
    public void tearDown() {
        if (host != null) host.stop();
    }

    /** The shipped data with this device paid, and the built-in playlist on or off. */
    private static JsonObject paid(boolean builtIn) {
        JsonObject data = BackendServer.shippedData();
        JsonArray paid = new JsonArray();
        paid.add("A1B2C3D4");
        data.add("paid_devices", paid);
        data.getAsJsonObject("paywall").addProperty("kanaliim_enabled", builtIn);
        return data;
    }

    /** Starts the app from its launcher and returns the controller of the first screen after the splash. */
    private ActivityController<? extends Activity> start(JsonObject data) throws Exception {
        host = new AppHost(data);
        return next(host.launch());
    }

    /** The activity that `from` started, created and resumed. */
    private static ActivityController<? extends Activity> next(Activity from) throws Exception {
        Intent[] started = new Intent[1];
        AppHost.runUntil(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null, 15000);
        assertNotNull("nothing started from " + from, started[0]);
        Class<? extends Activity> type = Class.forName(started[0].getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, started[0]).setup();
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String texts(Activity activity) {
        return AppHost.texts(activity.getWindow().getDecorView()).toString();
    }

    @Test
    public void welcomeAddsAnM3uUrlPlaylistThenHandsOnToMain() throws Exception {
        ActivityController<? extends Activity> welcome = start(paid(false));
        assertTrue(String.valueOf(welcome.get()), welcome.get() instanceof ActivityWelcome);
        welcome.get().findViewById(R.id.btn_welcome_add_playlist).performClick();
        ActivityAddPlaylist add = (ActivityAddPlaylist) next(welcome.get()).get();
        type(add, R.id.et_name, "Family");
        type(add, R.id.et_m3u_url, "http://lists.example.com/family.m3u");
        add.findViewById(R.id.btn_save_playlist).performClick();
        idle(100);
        assertTrue(texts(add), texts(add).contains("Playlist saved"));
        idle(700);
        assertTrue(add.isFinishing());
        PlaylistManager playlists = PlaylistManager.getInstance(add);
        Playlist saved = playlists.getActivePlaylist(false);
        assertEquals("Family", saved.name);
        assertEquals("M3U", saved.type);
        welcome.pause().stop().restart().start().resume();
        Activity main = next(welcome.get()).get();
        assertTrue(String.valueOf(main), main instanceof MainActivity);
        assertTrue(AppHost.runUntil(() -> playlists.getChannels(saved.id) != null, 10000));
        List<Channel> channels = playlists.getChannels(saved.id);
        assertEquals(3, channels.size());
        assertEquals("Family Music", channels.get(2).channel_name);
        assertEquals("FamilyPlayer/2.0", channels.get(2).user_agent);
    }
}
