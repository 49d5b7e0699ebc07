/*
 * Robolectric tests that launch the app through AppHost, reach the stream player the way a user
 * does, and check playback, zapping, the channel overlay, on-screen controls, retries, local files
 * and series episodes. Before each test a software H.264 decoder is registered so ExoPlayer can
 * select a codec and render video. The helpers advance the main looper's fake clock in small steps
 * and sleep briefly in real time between steps, so the host's server threads can answer while
 * ExoPlayer's loop runs. The host field is replaced by each launch, and count reads that host's
 * server log. Channel ids such as 101, 102, 201 and 301 come from AppHost.paidData.
 */
package app.bralatra.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.bralatra.live.activities.ActivitySeriesDetail;
import app.bralatra.live.activities.ActivityStreamPlayer;
import app.bralatra.live.activities.ActivityWelcome;
import app.bralatra.live.activities.MainActivity;
import app.bralatra.live.databases.dao.AppDatabase;
import app.bralatra.live.databases.dao.ChannelEntity;
import app.bralatra.live.fragments.RecentFragment;
import app.bralatra.live.models.Channel;
import app.bralatra.live.utils.TrackSelectionDialog;

import backend.BackendServer;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.dash.manifest.DashManifest;
import com.google.android.exoplayer2.source.hls.HlsManifest;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The stream player, opened as the app opens it, playing the stand-in's streams with ExoPlayer. */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest extends HostedTest {
    /** The device's H.264 decoder: Robolectric's codec, which hands each sample through. */
    @Before
    public void decoder() {
        // The format, profile and level set what the registered codec claims it can decode: AVC
        // video up to High profile at level 5.2, with flexible YUV 4:2:0 output. ExoPlayer reads
        // these capabilities when it decides whether a stream's video track can be played.
        MediaFormat format = new MediaFormat();
        format.setString(MediaFormat.KEY_MIME, MediaFormat.MIMETYPE_VIDEO_AVC);
        MediaCodecInfo.CodecProfileLevel level = new MediaCodecInfo.CodecProfileLevel();
        level.profile = MediaCodecInfo.CodecProfileLevel.AVCProfileHigh;
        level.level = MediaCodecInfo.CodecProfileLevel.AVCLevel52;
        // The codec list entry and the decoder registered below share the name
        // "device.avc.decoder". ExoPlayer picks the codec by name from this list and then creates
        // it, so the two names must match.
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("device.avc.decoder")
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setMediaFormat(format)
                        .setProfileLevels(new MediaCodecInfo.CodecProfileLevel[]{level})
                        .setColorFormats(new int[]{MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible}).build())
                .build());
        // Input and output buffers are 65536 bytes each, and the callback copies each input buffer
        // into the output unchanged.
        ShadowMediaCodec.addDecoder("device.avc.decoder", new ShadowMediaCodec.CodecConfig(65536, 65536, (in, out) -> out.put(in)));
    }

    // ── The app, from the splash ─────────────────────────────────────────────

    private static void addChannel(JsonObject data, String id, String url, String category) {
        // Clones the second entry of the channels array (index 1), so the new channel keeps that
        // entry's other fields, and then overrides id, name, URL and category. The name is derived
        // from the id, so id "302" gives "Channel 302". The copy is appended to the same array, so
        // later channels of a category come after the shipped ones.
        JsonObject channel = data.getAsJsonArray("channels").get(1).getAsJsonObject().deepCopy();
        channel.addProperty("channel_id", id);
        channel.addProperty("channel_name", "Channel " + id);
        channel.addProperty("channel_url", url);
        channel.addProperty("category_id", category);
        data.getAsJsonArray("channels").add(channel);
    }

    /**
     * Each call builds a new AppHost and stores it in the shared host field. On the television
     * path, television() runs before launch. The result is whatever activity follows the launched
     * one within the 15000 limit.
     */
    private Activity start(JsonObject data, boolean television) throws Exception {
        host = new AppHost(data);
        if (television) host.television();
        return AppHost.next(host.launch(), 15000);
    }

    private MainActivity main(JsonObject data) throws Exception {
        Activity next = start(data, false);
        // The assertion message names the activity that opened instead of the main screen.
        assertTrue(String.valueOf(next), next instanceof MainActivity);
        return (MainActivity) next;
    }

    /** The phone home's channel of that id, once the home has loaded them. */
    private static Channel homeChannel(MainActivity main, String channelId) {
        // A one-element array holds the result because the lambda can only capture effectively
        // final locals. The fragments are scanned again on each poll because RecentFragment may
        // attach only after the home has loaded, and the wait ends only once its channel list is
        // non-empty.
        RecentFragment[] recent = new RecentFragment[1];
        assertTrue(AppHost.runUntil(() -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f instanceof RecentFragment) recent[0] = (RecentFragment) f;
            }
            return recent[0] != null && !recent[0].allChannels.isEmpty();
        }, 10000));
        // Looks up the channel by exact channel_id. An unknown id fails the test with that id as
        // the message.
        for (Channel channel : recent[0].allChannels) {
            if (channelId.equals(channel.channel_id)) return channel;
        }
        throw new AssertionError(channelId);
    }

    /** A tap on a channel of the phone's home list. */
    private static ActivityStreamPlayer open(MainActivity main, String channelId) {
        Channel channel = homeChannel(main, channelId);
        // Goes through the same openChannel path a tap uses, on every RecentFragment found, and
        // then waits for the player activity that this starts.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof RecentFragment) ((RecentFragment) f).openChannel(channel);
        }
        return player(main);
    }

    private static ActivityStreamPlayer player(Activity from) {
        // Fails with the name of the activity that opened, when that activity is not the player.
        Activity next = AppHost.next(from, 5000);
        assertTrue(String.valueOf(next), next instanceof ActivityStreamPlayer);
        return (ActivityStreamPlayer) next;
    }

    // ── Time: the fake clock drives ExoPlayer's loop; the stand-in answers in real time ──

    private static boolean advance(BooleanSupplier condition, long fakeMs) {
        // Defaults to steps of 10 ms of fake time.
        return advance(condition, fakeMs, 10);
    }

    private static boolean advance(BooleanSupplier condition, long fakeMs, long stepMs) {
        // Each step moves the main looper's clock on by stepMs and then checks the condition. For
        // example, fakeMs 10000 with stepMs 10 gives at most 1000 steps and about 3 s of real
        // sleep. The 3 ms real sleep gives background threads time to deliver results that the
        // next step handles.
        for (long t = 0; t < fakeMs; t += stepMs) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(stepMs));
            if (condition.getAsBoolean()) return true;
            try {
                Thread.sleep(3);
            } catch (InterruptedException e) {
                // An interrupt ends the wait early and counts as failure.
                return false;
            }
        }
        // One last check after the fake time has run out.
        return condition.getAsBoolean();
    }

    private static boolean playing(ActivityStreamPlayer p, String channelId) {
        // Both conditions are required, so a player still running the previous channel does not
        // count as playing the new one. URL and file playback carry the id "", which callers pass
        // as "".
        return advance(() -> channelId.equals(p.channelId) && p.player.isPlaying(), 10000);
    }

    /** Plays, then lets the first-run hint come up and closes it with its button. */
    private static void playingPastHint(ActivityStreamPlayer p, String channelId) {
        assertTrue(playing(p, channelId));
        // The result is not asserted: the button is clicked after at most 1000 ms of fake time,
        // whether or not the hint has come up.
        advance(() -> p.hintOverlay.getVisibility() == View.VISIBLE, 1000);
        p.findViewById(R.id.hint_got_it_button).performClick();
    }

    private static void key(Activity activity, int code) {
        // Sends a down and an up event, then idles the looper so that handlers posted by the key
        // have run before the caller checks state.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger held on the picture, then moved by (dx, dy) and lifted. */
    private static void drag(ActivityStreamPlayer p, float dx, float dy) {
        // Draws the touch on the player view. The finger goes down at (100, 300) and is held for
        // 200 ms of fake time before it moves. For example, drag(p, 50, -100) moves to (150, 300),
        // then up to (150, 200), and lifts. A negative dy is upward.
        View view = p.playerView;
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // The sideways move is sent first and only when dx is non-zero, so the horizontal offset
        // is already set when the vertical move arrives.
        if (dx != 0) view.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_MOVE, 100 + dx, 300, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_MOVE, 100 + dx, 300 + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, 100 + dx, 300 + dy, 0));
        // Idles 300 ms so gesture handling posted by the up event completes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    private int count(String action) {
        // Locks the list while counting because the server's threads add to it. The result is how
        // many logged entries equal the action.
        synchronized (host.server.actions) {
            return Collections.frequency(host.server.actions, action);
        }
    }

    /**
     * Idles 50 ms so adapter changes are laid out. Each visible row is read either as the row
     * itself, when it is a TextView, or from its overlay_item_name child.
     * findViewHolderForAdapterPosition returns null for a row that is not laid out, so the list
     * must fit on screen.
     */
    private static List<String> rows(RecyclerView list) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            View row = holder.itemView;
            out.add(row instanceof TextView ? ((TextView) row).getText().toString()
                    : ((TextView) row.findViewById(R.id.overlay_item_name)).getText().toString());
        }
        return out;
    }

    /**
     * Idles before the click so the holder exists, and after it so the click's posted work has
     * run.
     */
    private static void clickRow(RecyclerView list, int position) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    // ── Jobs ─────────────────────────────────────────────────────────────────

    @Test
    public void aChannelPlaysWithItsUserAgentCountsAViewAndSendsHeartbeats() throws Exception {
        // Stadium Live's server answers only its own user agent (StadiumPlayer/1.0).
        ActivityStreamPlayer p = open(main(AppHost.paidData()), "201");
        // The first channel plays only when the request carries the channel's own user agent.
        assertTrue(playing(p, "201"));
        // An HLS manifest shows the .m3u8 URL went through the HLS source.
        assertTrue(p.player.getCurrentManifest() instanceof HlsManifest);
        // Opening the channel counts exactly one view on the server.
        assertTrue(AppHost.runUntil(() -> host.server.viewCount("201") == 1, 5000));
        // No heartbeat is sent at start. Each 15 minutes of fake time adds one, and runUntil gives
        // the server real time to log it.
        assertEquals(0, count("heartbeat"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(15));
        assertTrue(AppHost.runUntil(() -> count("heartbeat") == 1, 5000));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(15));
        assertTrue(AppHost.runUntil(() -> count("heartbeat") == 2, 5000));
    }

    @Test
    public void dashAndProgressiveUrlsPlayThroughTheirOwnSources() throws Exception {
        JsonObject data = AppHost.paidData();
        // Both new channels join category 3, after its shipped channels and in this order.
        addChannel(data, "302", "http://streams.example.com/concert/manifest.mpd", "3");
        addChannel(data, "303", "http://streams.example.com/clips/clip.mp4", "3");
        ActivityStreamPlayer p = open(main(data), "302");
        playingPastHint(p, "302");
        // A .mpd URL yields a DASH manifest.
        assertTrue(p.player.getCurrentManifest() instanceof DashManifest);
        key(p, KeyEvent.KEYCODE_DPAD_UP);
        // UP moves from 302 to the next channel of the category, 303, which is a plain .mp4 with
        // no manifest.
        assertTrue(playing(p, "303"));
        assertNull(p.player.getCurrentManifest());
    }

    @Test
    public void keysAndSwipesZapThroughTheCategoryAndEachZapCountsAView() throws Exception {
        // View counts traced: open 101 (101:1), UP to 102 (102:1), DOWN to 101 (101:2), swipe up
        // to 102 (102:2).
        ActivityStreamPlayer p = open(main(AppHost.paidData()), "101");
        playingPastHint(p, "101");
        key(p, KeyEvent.KEYCODE_DPAD_UP);
        assertTrue(playing(p, "102"));
        // News holds two channels: zapping stops at its end.
        key(p, KeyEvent.KEYCODE_DPAD_UP);
        // UP on the last channel of the category leaves the channel unchanged.
        assertEquals("102", p.channelId);
        key(p, KeyEvent.KEYCODE_DPAD_DOWN);
        assertTrue(playing(p, "101"));
        // An upward drag of 70 px with no sideways move zaps like DPAD_UP.
        drag(p, 0, -70);
        assertTrue(playing(p, "102"));
        assertTrue(AppHost.runUntil(() -> host.server.viewCount("101") == 2 && host.server.viewCount("102") == 2, 5000));
    }

    @Test
    public void onTvDigitsPickAChannelAndThePageEndLoadsMoreFromTheBackend() throws Exception {
        JsonObject data = AppHost.paidData();
        // 206 added channels plus the shipped ones make the 210 items the TV home waits for. They
        // share category "1", and the tap picks the last one, index 209.
        for (int i = 0; i < 206; i++) addChannel(data, String.valueOf(1000 + i), "http://streams.example.com/c" + i + "/index.m3u8", "1");
        Activity next = start(data, true);
        assertTrue(String.valueOf(next), next instanceof MainActivity);
        MainActivity main = (MainActivity) next;
        assertTrue(AppHost.runUntil(() -> main.channelAdapter != null && main.channelAdapter.items.size() == 210, 10000));
        main.channelAdapter.clickListener.onChannelClick(main.channelList, main.channelAdapter.items.get(209));
        // The controller, not just the activity, is kept so the player can be destroyed later in
        // the test.
        ActivityController<? extends Activity> player = AppHost.nextController(main);
        ActivityStreamPlayer p = (ActivityStreamPlayer) player.get();
        // The 200 channels handed over end with the tapped one; the backend holds 210.
        assertEquals(200, p.sessionChannels.size());
        // The tapped channel is the last of the 200 handed over, so its index is 199.
        assertEquals(199, p.currentChannelIndex);
        playingPastHint(p, main.channelAdapter.items.get(209).channel_id);
        // The get_posts count is taken before the zap, so exactly one more page request is
        // expected.
        int pages = count("get_posts");
        // UP past the last handed-over channel fetches the next page from the backend, which grows
        // the list to 212 and moves to index 200.
        key(p, KeyEvent.KEYCODE_DPAD_UP);
        assertTrue(AppHost.runUntil(() -> p.sessionChannels.size() == 212, 5000));
        assertEquals(pages + 1, count("get_posts"));
        assertEquals(200, p.currentChannelIndex);
        assertTrue(playing(p, ((Channel) p.sessionChannels.get(200)).channel_id));
        // The digits 1 then 2 form channel number 12. Numbers start at 1, so number 12 picks index
        // 11.
        key(p, KeyEvent.KEYCODE_1);
        key(p, KeyEvent.KEYCODE_2);
        assertTrue(playing(p, ((Channel) p.sessionChannels.get(11)).channel_id));
        assertEquals(11, p.currentChannelIndex);
        // A digit typed just before the player closes picks nothing once it has gone.
        key(p, KeyEvent.KEYCODE_3);
        // The player is destroyed right after the digit 3, and 1500 ms of fake time lets any
        // pending pick timer fire. The index stays 11.
        player.pause().stop().destroy();
        advance(() -> false, 1500);
        assertEquals(11, p.currentChannelIndex);
    }

    @Test
    public void okOpensTheOverlayOfAllFavouritesAndCategoriesAndPlaysTheChoice() throws Exception {
        MainActivity main = main(AppHost.paidData());
        // Hits Radio TV is a favourite of the built-in playlist.
        ((com.google.android.gms.internal.appset.h) AppDatabase.getDatabase(main).get())
                .J(ChannelEntity.entity(homeChannel(main, "301"), "kanaliim_builtin"));
        // The channel opens from News, so the overlay starts on that category.
        ActivityStreamPlayer p = open(main, "101");
        playingPastHint(p, "101");
        // OK (DPAD_CENTER) opens the channel overlay.
        key(p, KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(p.channelListVisible);
        // Five category rows are expected: All Channels, Favorites and the three categories of the
        // data.
        assertTrue(advance(() -> p.categoryRecycler.getAdapter().getItemCount() == 5, 2000));
        assertEquals(List.of("All Channels", "Favorites", "News", "Sports", "Music"), rows(p.categoryRecycler));
        // The overlay opens on the category the channel came from.
        assertEquals(List.of("City News 24", "World Report"), rows(p.channelRecycler));
        // Category positions: 0 All Channels, 1 Favorites, 2 News, 3 Sports, 4 Music.
        clickRow(p.categoryRecycler, 1);
        assertEquals(List.of("Hits Radio TV"), rows(p.channelRecycler));
        clickRow(p.categoryRecycler, 0);
        assertEquals(List.of("City News 24", "World Report", "Stadium Live", "Hits Radio TV"), rows(p.channelRecycler));
        clickRow(p.categoryRecycler, 3);
        assertEquals(List.of("Stadium Live"), rows(p.channelRecycler));
        // Picking a channel from a category closes the overlay, plays it, and replaces the session
        // list with that category's channels: one here.
        clickRow(p.channelRecycler, 0);
        assertFalse(p.channelListVisible);
        assertTrue(playing(p, "201"));
        assertEquals("category", p.channelSource);
        assertEquals(1, p.sessionChannels.size());
    }

    @Test
    public void controlsSetAspectOrientationBrightnessVolumeAndTracks() throws Exception {
        ActivityStreamPlayer p = open(main(AppHost.paidData()), "101");
        // The hint comes up only after playback has started.
        assertTrue(playing(p, "101"));
        // The hint comes once; its button closes it for good.
        assertTrue(advance(() -> p.hintOverlay.getVisibility() == View.VISIBLE, 1000));
        p.findViewById(R.id.hint_got_it_button).performClick();
        assertEquals(View.GONE, p.hintOverlay.getVisibility());
        // The flag saved under hint_overlay_shown_v4 keeps the hint from coming up again.
        assertTrue(p.getSharedPreferences("player_hints", Context.MODE_PRIVATE).getBoolean("hint_overlay_shown_v4", false));

        // One press of the aspect button moves from the starting mode to zoom and updates the
        // label.
        p.findViewById(R.id.btn_aspect_ratio).performClick();
        assertEquals(AspectRatioFrameLayout.RESIZE_MODE_ZOOM, p.playerView.getResizeMode());
        assertEquals("Zoom", ((TextView) p.findViewById(R.id.aspect_ratio_label)).getText().toString());
        // Rotate requests sensor landscape and switches the player to fullscreen.
        p.findViewById(R.id.btn_rotate_screen).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, p.getRequestedOrientation());
        assertTrue(p.isFullscreen);

        // Held and moved one step right: brightness; two steps: volume. Then up raises it.
        float brightness = p.getScreenBrightness();
        // A sideways offset of 50 selects brightness. The 100 px upward move then raises the
        // window's brightness above the starting value.
        drag(p, 50, -100);
        assertTrue(p.getWindow().getAttributes().screenBrightness > brightness);
        AudioManager audio = (AudioManager) p.getSystemService(Context.AUDIO_SERVICE);
        // Volume is set to 0 first, so any rise from the second drag, with a sideways offset of
        // 100, shows.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        drag(p, 100, -100);
        assertTrue(audio.getStreamVolume(AudioManager.STREAM_MUSIC) > 0);

        // The tracks dialog: the video tab's "None" turns video off when applied.
        p.playerView.findViewById(R.id.exo_track_selection_view).performClick();
        // Idles so the dialog fragment is attached before the fragments are searched.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        TrackSelectionDialog dialog = null;
        for (Fragment f : p.getSupportFragmentManager().getFragments()) {
            if (f instanceof TrackSelectionDialog) dialog = (TrackSelectionDialog) f;
        }
        // HLS offers the video and its CEA-608 captions.
        assertEquals(List.of(C.TRACK_TYPE_VIDEO, C.TRACK_TYPE_TEXT), dialog.trackTypes);
        // The dialog opens on its first tab, video, and child 0 of the track view is the option
        // that disables the type.
        ViewGroup trackView = dialog.getDialog().findViewById(R.id.exo_track_selection_view);
        trackView.getChildAt(0).performClick();
        dialog.getDialog().findViewById(R.id.track_selection_dialog_ok_button).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // The selection is applied only after OK, as a disabled track type in the player's
        // parameters, and the dialog is then removed.
        assertTrue(p.player.getTrackSelectionParameters().disabledTrackTypes.contains(C.TRACK_TYPE_VIDEO));
        assertFalse(dialog.isAdded());
    }

    @Test
    public void aFailingStreamIsRetriedThreeTimesThenReported() throws Exception {
        JsonObject data = AppHost.paidData();
        // A channel whose URL never plays, added to category 3.
        addChannel(data, "401", "http://streams.example.com/gone/offline.m3u8", "3");
        ActivityStreamPlayer p = open(main(data), "401");
        // Up to 60000 ms of fake time in 50 ms steps (1200 steps), waiting for the error snackbar.
        assertTrue(advance(() -> p.snackbar != null, 60000, 50));
        assertEquals(3, p.retryCount);
        // Both counters stop at 3, and the player is left idle instead of trying again.
        assertEquals(3, p.reconnectCount);
        assertEquals(Player.STATE_IDLE, p.player.getPlaybackState());
        // Either state is accepted, since the snackbar may still be queued for display.
        assertTrue(p.snackbar.isShown() || p.snackbar.isShownOrQueued());
        assertEquals(p.getString(R.string.msg_stream_unavailable),
                ((TextView) p.snackbar.getView().findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString());
    }

    @Test
    public void anEndedStreamReconnectsAndOneThatPlaysWithoutFrameCountsPlaysOn() throws Exception {
        JsonObject data = AppHost.paidData();
        addChannel(data, "303", "http://streams.example.com/clips/clip.mp4", "3");
        ActivityStreamPlayer p = open(main(data), "303");
        playingPastHint(p, "303");
        // The 2 s clip ends; 2 s later the same URL is prepared again.
        assertTrue(advance(() -> p.player.getPlaybackState() == Player.STATE_ENDED, 5000));
        assertEquals(0, p.reconnectCount);
        assertTrue(advance(() -> p.reconnectCount == 1, 3000));
        assertTrue(playing(p, "303"));
        // The host's player gives the watchdog no frame counts: while Hits Radio TV's position
        // moves on, its checks 5 s apart find nothing frozen and leave it playing.
        key(p, KeyEvent.KEYCODE_DPAD_DOWN);
        // DOWN moves from 303 to the channel before it in category 3, 301.
        assertTrue(playing(p, "301"));
        // 20000 ms of fake time passes without a second reconnect, so the watchdog leaves a
        // channel with a moving position alone.
        assertFalse(advance(() -> p.reconnectCount == 2, 20000, 50));
        assertTrue(playing(p, "301"));
    }

    @Test
    public void aUrlOrAPickedFileFromWelcomePlaysWithoutTheOverlay() throws Exception {
        JsonObject data = AppHost.paidData();
        // With the built-in playlist off and no saved playlists, the first screen is the welcome
        // screen.
        data.getAsJsonObject("paywall").addProperty("kanaliim_enabled", false);
        Activity welcome = start(data, false);
        assertTrue(String.valueOf(welcome), welcome instanceof ActivityWelcome);

        welcome.findViewById(R.id.btn_welcome_play_url).performClick();
        AlertDialog dialog = (AlertDialog) AppHost.dialog(2000);
        // The dialog's field is found by walking its whole view tree instead of by id.
        findEditText(dialog.getWindow().getDecorView()).setText("http://streams.example.com/clips/clip.mp4");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ActivityStreamPlayer p = player(welcome);
        // Streams started from a URL carry the channel id "".
        playingPastHint(p, "");
        assertFalse(p.overlayEnabled);
        // OK pauses instead of opening the channel list.
        key(p, KeyEvent.KEYCODE_DPAD_CENTER);
        assertFalse(p.channelListVisible);
        // With the overlay off, OK toggles pause, so play-when-ready becomes false.
        assertFalse(p.player.getPlayWhenReady());
        // The first player is finished so the next activity read from welcome is the one the file
        // opens.
        p.finish();

        // The clip is copied from the server's resources into the cache dir, so a file URI can
        // point at it.
        File file = new File(welcome.getCacheDir(), "holiday.mp4");
        try (InputStream in = BackendServer.class.getResourceAsStream("/backend/media/clip.mp4")) {
            Files.write(file.toPath(), in.readAllBytes());
        }
        welcome.findViewById(R.id.btn_welcome_open_file).performClick();
        // The open-file button asks for a document with ACTION_OPEN_DOCUMENT, and the reply
        // carries the file URI.
        ShadowActivity.IntentForResult request = shadowOf(welcome).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, request.intent.getAction());
        shadowOf(welcome).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        ActivityStreamPlayer local = player(welcome);
        // The file opens the player with ACTION_VIEW, again without the overlay.
        assertEquals(Intent.ACTION_VIEW, local.getIntent().getAction());
        assertTrue(playing(local, ""));
        assertFalse(local.overlayEnabled);
    }

    @Test
    public void anXtreamSeriesListsItsSeasonsAndAnEpisodePlaysAsVod() throws Exception {
        // An Xtream playlist added from the welcome screen; its home lists the series.
        JsonObject data = AppHost.paidData();
        // The built-in playlist is off, so the app starts on the welcome screen.
        data.getAsJsonObject("paywall").addProperty("kanaliim_enabled", false);
        // The server also has a series with no episodes yet.
        JsonObject empty = data.getAsJsonObject("xtream").getAsJsonArray("series").get(0).getAsJsonObject().deepCopy();
        empty.addProperty("series_id", 3002);
        empty.add("episodes", new JsonObject());
        data.getAsJsonObject("xtream").getAsJsonArray("series").add(empty);
        host = new AppHost(data);
        // The controller is kept so the welcome screen can be cycled through its lifecycle after
        // the add form closes.
        ActivityController<? extends Activity> welcome = AppHost.nextController(host.launch());
        welcome.get().findViewById(R.id.btn_welcome_add_playlist).performClick();
        Activity add = AppHost.next(welcome.get(), 5000);
        ((RadioGroup) add.findViewById(R.id.rg_type)).check(R.id.rb_xtream);
        ((EditText) add.findViewById(R.id.et_name)).setText("Harbour");
        ((EditText) add.findViewById(R.id.et_xc_server)).setText("http://xtream.example.com");
        ((EditText) add.findViewById(R.id.et_xc_username)).setText("viewer");
        ((EditText) add.findViewById(R.id.et_xc_password)).setText("s3cret");
        // Saving closes the add form within 2000 ms of fake time.
        add.findViewById(R.id.btn_save_playlist).performClick();
        assertTrue(advance(add::isFinishing, 2000));
        // Taking welcome through restart and resume lets it see the new playlist and hand on to
        // the main screen.
        welcome.pause().stop().restart().start().resume();
        Activity next = AppHost.next(welcome.get(), 5000);
        assertTrue(String.valueOf(next), next instanceof MainActivity);
        MainActivity main = (MainActivity) next;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Series ids are prefixed "xc_series_". Opening one goes to the series detail screen,
            // not the player.
            if (f instanceof RecentFragment) ((RecentFragment) f).openChannel(homeChannel(main, "xc_series_3001"));
        }
        next = AppHost.next(main, 5000);
        assertTrue(String.valueOf(next), next instanceof ActivitySeriesDetail);
        ActivitySeriesDetail series = (ActivitySeriesDetail) next;
        // One tab per season. The first tab's list holds season 1's two episodes.
        assertTrue(advance(() -> series.tabLayout.getTabCount() == 2, 5000));
        assertEquals("Season 1", series.tabLayout.getTabAt(0).getText().toString());
        assertEquals(List.of("Harbour Lights S01E01", "Harbour Lights S01E02"), episodes(series));
        series.tabLayout.getTabAt(1).select();
        assertEquals(List.of("Harbour Lights S02E01"), episodes(series));
        series.tabLayout.getTabAt(0).select();
        // Tab 0 is selected again, so row 0 is the first episode of season 1.
        clickRow(series.episodeList, 0);
        ActivityStreamPlayer p = player(series);
        // Episodes carry the id "xc_ep_" followed by the episode id.
        playingPastHint(p, "xc_ep_40011");
        // The overlay turns off as VOD, so OK pauses as it does for a URL.
        assertTrue(advance(() -> !p.overlayEnabled, 2000));
        key(p, KeyEvent.KEYCODE_DPAD_CENTER);
        assertFalse(p.channelListVisible);
        assertFalse(p.player.getPlayWhenReady());

        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof RecentFragment) ((RecentFragment) f).openChannel(homeChannel(main, "xc_series_3002"));
        }
        // A series with no episodes still opens the detail screen, with a message and no tabs.
        Activity none = AppHost.next(main, 5000);
        assertTrue(AppHost.shows(none, "No episodes found"));
        assertEquals(0, ((ActivitySeriesDetail) none).tabLayout.getTabCount());
    }

    private static List<String> episodes(ActivitySeriesDetail series) {
        // Idles so the selected season's rows are laid out before they are read by adapter
        // position.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        List<String> out = new ArrayList<>();
        for (int i = 0; i < series.episodeAdapter.getItemCount(); i++) {
            out.add(((TextView) series.episodeList.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.episode_title)).getText().toString());
        }
        return out;
    }

    /**
     * Depth-first search of the view tree. It returns the first EditText in child order, or null
     * when none is found.
     */
    private static EditText findEditText(View view) {
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = findEditText(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
