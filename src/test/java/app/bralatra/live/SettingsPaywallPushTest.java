/*
 * Runs the app from its start against the AppHost backend, then checks Settings, the paywall and
 * announcement screen, Main's exit dialog, push handling and the checks Main repeats on each
 * start. Each test builds an AppHost over a JSON data set and launches the splash. It then follows
 * started intents with next(), which builds every target activity from its intent, because
 * Robolectric records activity starts but does not perform them. The app's preferences file and
 * the "app_lifecycle" file carry state between launches. Tests read both, and rewrite them to
 * stand in for a new day, an elapsed interval or earlier launches.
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
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.bralatra.live.activities.ActivityChannelDetail;
import app.bralatra.live.activities.ActivityPaywall;
import app.bralatra.live.activities.ActivitySettings;
import app.bralatra.live.activities.ActivitySplash;
import app.bralatra.live.activities.ActivityWebView;
import app.bralatra.live.activities.MainActivity;

import backend.BackendServer;

import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.gson.JsonObject;
import com.google.android.material.materialswitch.MaterialSwitch;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

/** Settings, the paywall and announcement screens, the exit dialog, push routing and Main's daily checks, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class SettingsPaywallPushTest extends HostedTest {
    /**
     * The app's own preferences file, opened by name; tests read the keys the app writes there
     * (theme, view types, player mode, launch and review counters, install token).
     */
    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("app.bralatra.live_shared_preferences", Context.MODE_PRIVATE);
    }

    /** The shipped data, with this device on the paid list or not. */
    private static JsonObject data(boolean paid) {
        // paidData puts this device on the paid list, shippedData leaves it off, so the flag
        // decides whether startup stops at the hard paywall.
        JsonObject data = paid ? AppHost.paidData() : BackendServer.shippedData();
        // A contact link is set so the About and paywall tests can check the URL opened, with the
        // device code appended as its text parameter.
        data.getAsJsonObject("paywall").addProperty("whatsapp_number", "https://wa.me/15550100");
        return data;
    }

    /**
     * Replaces the inherited host with a fresh one over this data, and returns the screen the
     * splash moves on to; the backend data decides which one, so callers cast it or check its
     * type.
     */
    private ActivityController<? extends Activity> start(JsonObject data) throws Exception {
        host = new AppHost(data);
        return next(host.launch());
    }

    private MainActivity main(JsonObject data) throws Exception {
        Activity main = start(data).get();
        // The failure message names whichever activity came instead of Main.
        assertTrue(String.valueOf(main), main instanceof MainActivity);
        return (MainActivity) main;
    }

    /** The app's own activity started next (the platform's permission requests passed over), created and resumed. */
    private static ActivityController<? extends Activity> next(Activity from) throws Exception {
        // This pops intents from the activity's queue, so a later started() or startedByClass() no
        // longer sees them.
        Intent started = started(from);
        assertNotNull("nothing started from " + from, started);
        // The intent must name a component, because the class is loaded by name; setup() then
        // creates, starts and resumes the new activity.
        return Robolectric.buildActivity(Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started).setup();
    }

    private static Intent started(Activity from) {
        Intent[] started = new Intent[1];
        // Polls for up to 15000 ms; each poll pops one intent, so permission requests are consumed
        // and skipped, and on timeout whatever was popped last (possibly null) is returned.
        AppHost.runUntil(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null
                && !"android.content.pm.action.REQUEST_PERMISSIONS".equals(started[0].getAction()), 15000);
        return started[0];
    }

    /** Every app activity started so far, by class name (the latest of each). */
    private static Map<String, Intent> startedByClass(Activity from) {
        Map<String, Intent> out = new HashMap<>();
        // Drains the whole queue; implicit intents without a component are dropped, and
        // putIfAbsent keeps only the first intent popped for each class name.
        for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null) out.putIfAbsent(i.getComponent().getClassName(), i);
        }
        return out;
    }

    private static void idle(long ms) {
        // Moves the main looper's clock forward and runs every task that falls due, which lets
        // dialog animations and delayed posts finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static String texts(View root) {
        // Joins the texts into one string so contains() matches substrings, not only whole
        // entries.
        return AppHost.texts(root).toString();
    }

    private static String clip() {
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // Reads the first item of the primary clip, so something must have been copied first.
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    private static ActivitySettings settings(MainActivity main) throws Exception {
        main.findViewById(R.id.btn_top_settings).performClick();
        // Requires that Main's top settings button starts ActivitySettings next; any other
        // activity fails the cast.
        return (ActivitySettings) next(main).get();
    }

    /** Picks a row of the settings choice dialog that the button opens, then OK. */
    private static void choose(ActivitySettings settings, int button, int row) {
        settings.findViewById(button).performClick();
        AlertDialog dialog = (AlertDialog) AppHost.dialog(2000);
        // The wait lets the dialog's list lay out its rows; until then
        // findViewHolderForAdapterPosition can return null.
        idle(300);
        RecyclerView rows = dialog.findViewById(R.id.recycler_view_type);
        // The row is an adapter position counted from 0, and clicking it only selects it; nothing
        // is stored until OK.
        rows.findViewHolderForAdapterPosition(row).itemView.performClick();
        idle(300);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A short idle lets the work that follows OK run: storing the choice and, for the view
        // types, starting Main again.
        idle(50);
    }

    // ── Settings ─────────────────────────────────────────────────────────────

    @Test
    public void themeSwitchRestartsMainInTheDarkTheme() throws Exception {
        ActivitySettings settings = settings(main(data(true)));
        // With no stored theme the switch starts off, which is the light theme.
        assertFalse(((MaterialSwitch) settings.findViewById(R.id.switch_theme)).isChecked());
        settings.findViewById(R.id.btn_switch_theme).performClick();
        idle(300);
        assertTrue(prefs().getBoolean("theme", false));
        // Toggling stores the dark theme and finishes Settings; Main comes back with CLEAR_TOP, so
        // no second Main stays below it.
        assertTrue(settings.isFinishing());
        Intent restart = started(settings);
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        // Main is rebuilt from the restart intent so its navigation colour shows that the stored
        // theme was applied on create.
        MainActivity dark = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
        int background = ((android.graphics.drawable.ColorDrawable) dark.findViewById(R.id.navigation).getBackground()).getColor();
        assertEquals(dark.getColor(R.color.color_dark_bottom_navigation), background);
    }

    @Test
    public void viewTypePickersStoreTheChoiceAndReopenMain() throws Exception {
        ActivitySettings settings = settings(main(data(true)));
        // Row 2 of the channel view picker is stored as 2; Main reopens without the category
        // extra.
        choose(settings, R.id.btn_channel_view_type, 2);
        assertEquals(2, prefs().getInt("video_list", -1));
        Intent reopened = started(settings);
        assertEquals(MainActivity.class.getName(), reopened.getComponent().getClassName());
        assertFalse(reopened.hasExtra("category_position"));

        choose(settings, R.id.btn_category_view_type, 1);
        assertEquals(1, prefs().getInt("category_list", -1));
        reopened = started(settings);
        // The extra's value is its own key; a Main built from this intent opens its pager on page
        // 1 instead of the first page.
        assertEquals("category_position", reopened.getStringExtra("category_position"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, reopened).setup().get();
        assertEquals(1, main.viewPager.getCurrentItem());
    }

    @Test
    public void playerModeIsStoredAndShown() throws Exception {
        ActivitySettings settings = settings(main(data(true)));
        TextView current = settings.findViewById(R.id.txt_current_player_mode);
        // Portrait is shown before any choice is made; picking row 1 stores 1, and the label
        // changes to landscape in place.
        assertEquals(settings.getString(R.string.player_portrait), current.getText().toString());
        choose(settings, R.id.btn_switch_player_mode, 1);
        assertEquals(1, prefs().getInt("player_mode", -1));
        assertEquals(settings.getString(R.string.player_landscape), current.getText().toString());
        // Unlike the view type pickers, a player mode choice neither closes Settings nor restarts
        // Main.
        assertFalse(settings.isFinishing());
    }

    @Test
    public void shareAndRateLeaveForTheirApps() throws Exception {
        ActivitySettings settings = settings(main(data(true)));
        settings.findViewById(R.id.btn_share).performClick();
        Intent share = started(settings);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // Share sends a text that ends with the store page of this package; rate opens the same
        // page over plain http.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://play.google.com/store/apps/details?id=app.bralatra.live"));
        settings.findViewById(R.id.btn_rate).performClick();
        Intent rate = started(settings);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("http://play.google.com/store/apps/details?id=app.bralatra.live", rate.getDataString());
    }

    @Test
    public void aboutShowsVersionAndDeviceCodeWhichOpensTheContact() throws Exception {
        ActivitySettings settings = settings(main(data(true)));
        settings.findViewById(R.id.btn_about).performClick();
        Dialog about = AppHost.dialog(2000);
        String shown = texts(about.getWindow().getDecorView());
        // The dialog shows the app version and the device code that the host gives this device.
        assertTrue(shown, shown.contains("Version 9.9"));
        assertTrue(shown, shown.contains("A1B2C3D4"));
        // One tap copies the device code and opens the contact link with that code as its text.
        about.findViewById(R.id.txt_device_code).performClick();
        assertEquals("A1B2C3D4", clip());
        assertEquals("https://wa.me/15550100?text=A1B2C3D4", started(settings).getDataString());
        View version = about.findViewById(R.id.txt_app_version);
        // Six more taps on the version line leave the clipboard unchanged; the seventh copies the
        // platform's Android id from the host instead.
        for (int i = 0; i < 6; i++) version.performClick();
        assertEquals("A1B2C3D4", clip());
        version.performClick();
        assertEquals(AppHost.ANDROID_ID, clip());
    }

    @Test
    public void aboutOnTelevisionShowsTheContactAsAQrCode() throws Exception {
        host = new AppHost(data(true));
        // In television mode, Main's settings button is the TV one, and About shows the contact as
        // a QR code without the tap-to-copy hint.
        host.television();
        Activity main = next(host.launch()).get();
        main.findViewById(R.id.btn_tv_settings).performClick();
        ActivitySettings settings = (ActivitySettings) next(main).get();
        settings.findViewById(R.id.btn_about).performClick();
        Dialog about = AppHost.dialog(2000);
        assertEquals(View.VISIBLE, about.findViewById(R.id.img_qr_code).getVisibility());
        assertEquals(View.GONE, about.findViewById(R.id.txt_tap_to_copy).getVisibility());
        // The queue is drained first, so the assertNull below only sees what the tap itself
        // starts: it copies the code and opens nothing.
        while (shadowOf(settings).getNextStartedActivity() != null) { }
        about.findViewById(R.id.txt_device_code).performClick();
        assertEquals("A1B2C3D4", clip());
        assertNull(shadowOf(settings).getNextStartedActivity());
    }

    // ── Paywall and announcements ────────────────────────────────────────────

    @Test
    public void hardPaywallHoldsUntilThePaidListNamesTheDevice() throws Exception {
        // The shipped data leaves the device unpaid, so startup stops on the hard paywall, which
        // has no dismiss button.
        JsonObject data = data(false);
        ActivityController<? extends Activity> controller = start(data);
        ActivityPaywall paywall = (ActivityPaywall) controller.get();
        assertEquals(View.GONE, paywall.findViewById(R.id.paywall_dismiss).getVisibility());
        paywall.findViewById(R.id.paywall_copy_device_id).performClick();
        assertEquals("A1B2C3D4", clip());
        // The copy button puts the device code on the clipboard, and its label changes to the
        // copied text.
        assertEquals(paywall.getString(R.string.paywall_copied), ((TextView) paywall.findViewById(R.id.paywall_copy_device_id)).getText().toString());
        // Back is swallowed; the hard paywall stays open.
        paywall.getOnBackPressedDispatcher().onBackPressed();
        assertFalse(paywall.isFinishing());

        // The URL button opens the link; coming back runs the splash again, which finds no payment.
        paywall.findViewById(R.id.paywall_button).performClick();
        assertEquals("http://example.com/subscribe", started(paywall).getDataString());
        // Pausing and resuming stands for the return from the browser. The paywall then starts the
        // splash (inner next), and the splash, still finding no payment, opens a new paywall
        // (outer next) and finishes the old one.
        controller.pause().resume();
        ActivityController<? extends Activity> again = next(next(paywall).get());
        assertTrue(String.valueOf(again.get()), again.get() instanceof ActivityPaywall);
        assertTrue(paywall.isFinishing());

        // The contact mail; meanwhile the backend lists the device as paid: the next splash goes on.
        paywall = (ActivityPaywall) again.get();
        paywall.findViewById(R.id.paywall_contact_email).performClick();
        assertEquals("mailto:support@example.com", started(paywall).getDataString());
        // The data object is changed after launch; the test relies on the server answering from
        // this same object, so the next bootstrap lists the device as paid.
        data.getAsJsonArray("paid_devices").add("A1B2C3D4");
        again.pause().resume();
        Activity after = next(next(paywall).get()).get();
        assertTrue(String.valueOf(after), after instanceof MainActivity);
    }

    @Test
    public void hardPaywallOnTelevisionShowsTheLinkAsAQrCodeAndBackLeaves() throws Exception {
        // On a television the subscribe link is shown only as a QR code with a scan hint, and back
        // closes the hard paywall, unlike on a phone.
        host = new AppHost(data(false));
        host.television();
        ActivityPaywall paywall = (ActivityPaywall) next(host.launch()).get();
        assertEquals(View.VISIBLE, paywall.findViewById(R.id.paywall_qr_code).getVisibility());
        assertTrue(texts(paywall.getWindow().getDecorView()).contains("Scan with your phone to donate"));
        assertEquals(View.GONE, paywall.findViewById(R.id.paywall_button).getVisibility());
        paywall.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(paywall.isFinishing());
    }

    @Test
    public void softPaywallComesEveryNthLaunchAtTheIntervalAndLaterClosesIt() throws Exception {
        JsonObject data = data(false);
        // Soft mode with frequency 2: launches are counted in the preferences, and a paywall opens
        // over Main on counted launches per that frequency.
        data.getAsJsonObject("paywall").addProperty("mode", "soft");
        data.getAsJsonObject("paywall").addProperty("soft_frequency", 2);
        MainActivity first = main(data);
        // The first launch counts 1 and shows no paywall; host.stop() ends that host before a new
        // one starts the second launch.
        assertEquals(1, prefs().getInt("paywall_launch_count", 0));
        assertFalse(startedByClass(first).containsKey(ActivityPaywall.class.getName()));
        host.stop();

        // The second launch is the second counted one: the soft paywall opens over Main.
        host = new AppHost(data);
        // Second launch: the count reaches 2, so Main itself starts the soft paywall, which shows
        // the device code with its hint and can be dismissed.
        MainActivity second = (MainActivity) next(host.launch()).get();
        ActivityPaywall paywall = (ActivityPaywall) next(second).get();
        assertEquals("soft", paywall.getIntent().getStringExtra("mode"));
        String shown = texts(paywall.getWindow().getDecorView());
        assertTrue(shown, shown.contains("A1B2C3D4") && shown.contains(paywall.getString(R.string.paywall_device_id_hint)));
        paywall.findViewById(R.id.paywall_dismiss).performClick();
        assertTrue(paywall.isFinishing());

        // Within the interval a launch is not counted; past it, counting goes on.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(2, prefs().getInt("paywall_launch_count", 0));
        SharedPreferences lifecycle = RuntimeEnvironment.getApplication().getSharedPreferences("app_lifecycle", 0);
        // The last-shown time is moved back 61 seconds, far enough that this data treats the
        // interval as passed.
        lifecycle.edit().putLong("last_paywall_shown", System.currentTimeMillis() - 61000).commit();
        // Third launch counts 3 with no paywall; the fourth counts 4 and opens it again, every
        // second counted launch.
        MainActivity third = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(3, prefs().getInt("paywall_launch_count", 0));
        assertFalse(startedByClass(third).containsKey(ActivityPaywall.class.getName()));
        MainActivity fourth = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(next(fourth).get() instanceof ActivityPaywall);
    }

    @Test
    public void dismissableAnnouncementOpensOverTheSplashWhichGoesOnAfterIt() throws Exception {
        JsonObject data = data(true);
        JsonObject announcement = data.getAsJsonObject("announcement");
        announcement.addProperty("enabled", true);
        announcement.addProperty("title", "New channels");
        announcement.addProperty("message", "Sports are back.");
        announcement.addProperty("button_text", "Read more");
        announcement.addProperty("button_url", "https://news.example.com/sports");
        host = new AppHost(data);
        // The splash is built here, not through host.launch(), so the test holds its controller
        // and can resume it after the announcement.
        ActivityController<ActivitySplash> splash = Robolectric.buildActivity(ActivitySplash.class).setup();
        // The announcement is shown in ActivityPaywall started over the splash, which stays open
        // and does not finish.
        ActivityPaywall shown = (ActivityPaywall) next(splash.get()).get();
        String texts = texts(shown.getWindow().getDecorView());
        assertTrue(texts, texts.contains("\uD83D\uDCE2") && texts.contains("New channels") && texts.contains("Sports are back.") && texts.contains("Got it"));
        assertFalse(splash.get().isFinishing());
        // The device code copy button is not shown for an announcement.
        assertFalse(shown.findViewById(R.id.paywall_copy_device_id).isShown());
        shown.findViewById(R.id.paywall_button).performClick();
        assertEquals("https://news.example.com/sports", started(shown).getDataString());
        // The announcement button opens its link and closes the announcement; once resumed, the
        // splash goes on to Main.
        assertTrue(shown.isFinishing());
        splash.pause().resume();
        assertTrue(next(splash.get()).get() instanceof MainActivity);
    }

    @Test
    public void announcementThatCannotBeDismissedLeavesTheAppOnBack() throws Exception {
        JsonObject data = data(true);
        JsonObject announcement = data.getAsJsonObject("announcement");
        announcement.addProperty("enabled", true);
        // With dismissable false the dismiss button is gone, and back closes the screen, so the
        // user leaves the app.
        announcement.addProperty("dismissable", false);
        announcement.addProperty("title", "Please update");
        ActivityPaywall shown = (ActivityPaywall) start(data).get();
        assertEquals(View.GONE, shown.findViewById(R.id.paywall_dismiss).getVisibility());
        shown.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(shown.isFinishing());
    }

    // ── Main: exit dialog, push, daily re-bootstrap, update and review ───────

    @Test
    public void backOnMainOpensTheExitDialog() throws Exception {
        MainActivity main = main(data(true));
        // The exit dialog is a view inside Main's layout, not a Dialog, so its visibility is
        // checked directly.
        View dialog = main.findViewById(R.id.custom_dialog_layout);
        main.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(View.VISIBLE, dialog.getVisibility());
        main.findViewById(R.id.btn_cancel).performClick();
        // The idle lets the hide animation end before the GONE check.
        idle(400);
        assertEquals(View.GONE, dialog.getVisibility());

        main.getOnBackPressedDispatcher().onBackPressed();
        // Rate and share each open their app from the exit dialog; after rate the dialog hides
        // again.
        main.findViewById(R.id.btn_rate).performClick();
        assertEquals("http://play.google.com/store/apps/details?id=app.bralatra.live", started(main).getDataString());
        idle(400);
        assertEquals(View.GONE, dialog.getVisibility());
        main.getOnBackPressedDispatcher().onBackPressed();
        main.findViewById(R.id.btn_share).performClick();
        assertEquals(Intent.ACTION_SEND, started(main).getAction());

        main.getOnBackPressedDispatcher().onBackPressed();
        // Only the exit button finishes Main.
        main.findViewById(R.id.btn_exit).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void oneSignalClickWithAPostOpensItsChannelDetail() throws Exception {
        main(data(true));
        Context app = RuntimeEnvironment.getApplication();
        // The additional data carries post_id 7 and a unique id that matches the notification id
        // given below.
        JSONObject extra = new JSONObject().put("post_id", "7").put("unique_id", "n-7");
        // The push SDK's click listener is built here directly and fed a notification click that
        // AppHost fakes, with id, title and the extra data above.
        new com.solodroid.push.sdk.provider.a(new androidx.appcompat.widget.l3(0), new androidx.core.view.inputmethod.c(app, 7))
                .onClick(AppHost.notificationClick(Map.of("getNotificationId", "n-7", "getTitle", "Tonight", "getAdditionalData", extra)));
        // The click starts Main on the application context, not on an activity, so the
        // application's queue is read.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        // Main built from that intent starts the channel detail, passing post_id through as "id".
        MainActivity fromPush = Robolectric.buildActivity(MainActivity.class, opened).setup().get();
        Intent detail = started(fromPush);
        assertEquals(ActivityChannelDetail.class.getName(), detail.getComponent().getClassName());
        assertEquals("7", detail.getStringExtra("id"));
        assertEquals("0", com.bumptech.glide.c.b_3);
    }

    @Test
    public void fcmExtrasOpenTheChannelDetailAndTheLink() throws Exception {
        JsonObject data = data(true);
        // With firebase as the provider, push data arrives as plain extras on Main's intent.
        data.getAsJsonObject("settings").addProperty("providers", "firebase");
        main(data);
        Intent push = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("unique_id", "f-1").putExtra("post_id", "5").putExtra("title", "Derby")
                .putExtra("link", "https://news.example.com/derby");
        MainActivity fromPush = Robolectric.buildActivity(MainActivity.class, push).setup().get();
        // One Main started from those extras opens both the channel detail for post 5 and the web
        // view for the link.
        Map<String, Intent> opened = startedByClass(fromPush);
        assertEquals("5", opened.get(ActivityChannelDetail.class.getName()).getStringExtra("id"));
        assertEquals("https://news.example.com/derby", opened.get(ActivityWebView.class.getName()).getStringExtra("url"));
    }

    @Test
    public void mainRunsTheSplashAgainOnANewDay() throws Exception {
        ActivityController<? extends Activity> main = start(data(true));
        // An old date is written as the last launch date, so the next resume counts as a new day.
        RuntimeEnvironment.getApplication().getSharedPreferences("app_lifecycle", 0).edit().putString("last_launch_date", "2020-01-01").commit();
        // On resume Main finishes and starts the splash (inner next), which bootstraps again and
        // opens a new Main (outer next).
        main.pause().resume();
        assertTrue(main.get().isFinishing());
        Activity again = next(next(main.get()).get()).get();
        assertTrue(again instanceof MainActivity);
        // Two bootstrap calls in all, one per splash run, and the stored date no longer holds the
        // old value.
        assertEquals(2, host.server.actions.stream().filter("get_bootstrap"::equals).count());
        assertFalse("2020-01-01".equals(RuntimeEnvironment.getApplication().getSharedPreferences("app_lifecycle", 0).getString("last_launch_date", "")));
    }

    private static boolean logged(String text) {
        // Polls for up to 3000 ms for a log line from the PlayCore tag that contains the text.
        return AppHost.runUntil(() -> ShadowLog.getLogs().stream().anyMatch(item -> "PlayCore".equals(item.tag) && item.msg.contains(text)), 3000);
    }

    @Test
    public void updateCheckAndReviewRequestFailWithoutThePlayStore() throws Exception {
        // Three earlier launches are preset, so this launch raises the counter to 4 and asks for
        // no review.
        prefs().edit().putInt("in_app_review_token", 3).commit();
        MainActivity main = main(data(true));
        // The update check runs on every Main start and, with no store on the device, ends in
        // error -9.
        assertTrue(logged("AppUpdateService : onError(-9)"));
        assertEquals(4, prefs().getInt("in_app_review_token", 0));
        assertFalse(logged("requestInAppReview"));

        // From the fifth launch on a review is asked for; Play Core's own failure ends it.
        MainActivity fifth = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(logged("requestInAppReview (app.bralatra.live)"));
        assertTrue(logged("Play Store app is either not installed or not the official version"));
        // Neither failure closes a screen or starts any store activity.
        assertFalse(fifth.isFinishing() || main.isFinishing());
        assertFalse(startedByClass(fifth).values().stream().anyMatch(i -> i.getComponent().getPackageName().startsWith("com.android.vending")));
    }

    @Test
    public void firebaseStartsFromTheGeneratedValuesAndTheTopicWaitsForPlayServices() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        FirebaseOptions options = FirebaseApp.getInstance().getOptions();
        // FirebaseApp is expected to take its options from the generated resource strings.
        assertEquals(app.getString(R.string.google_app_id), options.getApplicationId());
        assertEquals(app.getString(R.string.gcm_defaultSenderId), options.getGcmSenderId());
        assertEquals(app.getString(R.string.project_id), options.getProjectId());
        assertEquals(app.getString(R.string.google_api_key), options.getApiKey());
        // Without Google Play services the topic subscription stays in FCM's queue.
        SharedPreferences fcm = FirebaseApp.getInstance().getApplicationContext().getSharedPreferences("com.google.android.gms.appid", 0);
        String topic = "S!" + app.getString(R.string.fcm_notification_topic);
        // runUntil polls for up to 15 s because the queue is written in the background; the test
        // expects the entry as "S!" followed by the configured topic.
        assertTrue(AppHost.runUntil(() -> fcm.getString("topic_operation_queue", "").contains(topic), 15000));
    }
}
