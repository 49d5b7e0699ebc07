/*
 * One object serves MainActivity as several callback types, and the action value chosen at
 * construction picks the branch in onActivityResult and onComplete, while the other methods ignore
 * it. Channel taps open series detail, play a single VOD, or play from a filtered list trimmed to
 * 200 entries around the tapped one. Result callbacks open a picked video or report an in-app
 * update outcome, onSuccess starts an immediate update, and the insets listener pushes the top
 * action bar below the status bar. Every method reads or writes activity fields directly, so the
 * activity's views and adapters must already exist.
 */
package app.bralatra.live.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import app.bralatra.live.R;
import app.bralatra.live.adapters.CategoryItem;
import app.bralatra.live.adapters.OnChannelClickListener;
import app.bralatra.live.fragments.PlaylistSelectedListener;
import app.bralatra.live.listener.CompleteListener;
import app.bralatra.live.models.Channel;
import app.bralatra.live.models.Playlist;
import app.bralatra.live.utils.AdEventReporter;
import app.bralatra.live.utils.AppUtils;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateOptions;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.syvarel.ads.appopen.AppOpenAd;
import com.syvarel.ads.gdpr.GDPR;
import com.syvarel.ads.initialization.InitializeAd;

import java.util.ArrayList;

public final class MainActivityCallbacks implements
        CompleteListener, ActivityResultCallback,
        OnApplyWindowInsetsListener, PlaylistSelectedListener,
        OnChannelClickListener, OnSuccessListener {

    /**
     * In onActivityResult, 1 handles a picked video and any other value handles an update result;
     * in onComplete, 0 shows the app-open ad and any other value runs consent and ad setup.
     */
    public final int action;
    public final MainActivity activity;

    public MainActivityCallbacks(MainActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    /**
     * Routes a channel tap by channel_type: SERIES opens the detail screen, VOD plays as a
     * one-item list, and any other type plays from a list built out of the adapter's items.
     */
    @Override
    public void onChannelClick(View view, Channel channel) {
        int it = MainActivity.DEFAULT_STATE;
        if ("SERIES".equals(channel.channel_type)) {
            Intent intent = new Intent(activity, ActivitySeriesDetail.class);
            intent.putExtra("extra_channel", channel);
            activity.startActivity(intent);
            return;
        }
        if ("VOD".equals(channel.channel_type)) {
            ArrayList<Channel> vodList = new ArrayList<>();
            vodList.add(channel);
            AppUtils.playChannel(activity, null, channel, vodList, 0, null);
            return;
        }
        // The list is rebuilt from the adapter's current items, skipping null or nameless entries
        // and the YOUTUBE, EMBED, SERIES and VOD types.
        ArrayList<Channel> sourceList = activity.channelAdapter.items;
        ArrayList<Channel> playList = new ArrayList<>();
        // idx stays -1 when the tapped channel is filtered out or no entry shares its channel_id;
        // with duplicate ids the last match wins.
        int idx = -1;
        for (Channel ch : sourceList) {
            if (ch != null && ch.channel_name != null && !ch.channel_name.isEmpty()
                    && !"YOUTUBE".equals(ch.channel_type)
                    && !"EMBED".equals(ch.channel_type)
                    && !"SERIES".equals(ch.channel_type)
                    && !"VOD".equals(ch.channel_type)) {
                if (ch.channel_id != null && ch.channel_id.equals(channel.channel_id)) {
                    // idx is read before the add, so it equals the position the matching channel
                    // takes in playList.
                    idx = playList.size();
                }
                playList.add(ch);
            }
        }
        // The arguments tag the list's source: selectedCategoryId -1 means recent, -2 means
        // favorite, and any other value is sent as a category id along with total and page.
        Bundle args = new Bundle();
        args.putInt("channel_total", activity.totalChannels);
        args.putInt("channel_page", activity.pageNumber);
        int categoryId = activity.selectedCategoryId;
        if (categoryId == -1) {
            args.putString("channel_source", "recent");
        } else if (categoryId == -2) {
            args.putString("channel_source", "favorite");
        } else {
            args.putString("channel_source", "category");
            args.putInt("channel_category_id", activity.selectedCategoryId);
        }
        // Pass at most 200 channels around the selected one.
        final int WINDOW = 200;
        // Example: 500 entries with idx 450 gives start 350, end min(500, 550) = 500, then start
        // max(0, 300) = 300, so entries 300 to 499 stay and idx becomes 150. The second start step
        // pulls the window back at the list end so it keeps 200 entries. With idx -1 nothing is
        // trimmed.
        if (playList.size() > WINDOW && idx >= 0) {
            int half = WINDOW / 2;
            int start = Math.max(0, idx - half);
            int end   = Math.min(playList.size(), start + WINDOW);
            start = Math.max(0, end - WINDOW);
            // subList is only a view of the full list, so it is copied into a new ArrayList.
            playList = new ArrayList<>(playList.subList(start, end));
            idx -= start;
        }
        // An empty list is passed as null, and idx is always -1 in that case because nothing
        // matched.
        AppUtils.playChannel(activity, view, channel,
                playList.isEmpty() ? null : playList, idx, args);
    }

    /**
     * The result object is cast to ActivityResult in both branches, so the launcher must deliver
     * that type.
     */
    @Override
    public void onActivityResult(Object result) {
        switch (action) {
            case 1: {
                int it2 = MainActivity.DEFAULT_STATE;
                // Only RESULT_OK with a non-null data Uri opens the stream player with that Uri as
                // ACTION_VIEW; any other outcome ends silently.
                if (((ActivityResult) result).getResultCode() == Activity.RESULT_OK) {
                    Intent data = ((ActivityResult) result).getData();
                    if (data != null) {
                        Uri videoUri = data.getData();
                        if (videoUri != null) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, videoUri,
                                    activity, ActivityStreamPlayer.class);
                            activity.startActivity(intent);
                        }
                    }
                    return;
                }
                return;
            }
            default: {
                int it = MainActivity.DEFAULT_STATE;
                // The update outcome maps to three snackbars: RESULT_OK is success,
                // RESULT_CANCELED is cancel, and any other code is failure.
                if (((ActivityResult) result).getResultCode() == Activity.RESULT_OK) {
                    activity.showSnackbar(activity.getString(R.string.msg_success_update));
                    return;
                } else if (((ActivityResult) result).getResultCode() == Activity.RESULT_CANCELED) {
                    activity.showSnackbar(activity.getString(R.string.msg_cancel_update));
                    return;
                } else {
                    activity.showSnackbar(activity.getString(R.string.msg_failed_update));
                    ((ActivityResult) result).getResultCode();
                    return;
                }
            }
        }
    }

    @Override
    public void onPlaylistSelected(Playlist playlist) {
        int it = MainActivity.DEFAULT_STATE;
        activity.switchPlaylist(playlist);
    }

    /**
     * A tap on a TV category row. It selects the row as the D-pad does in
     * MainActivity.dispatchKeyEvent, but loads the category at once. A removed row (-1) is ignored.
     */
    public void onCategorySelected(CategoryItem item, int position) {
        if (position < 0) return;
        // The id is stored before the list reloads, so the task below loads the new category; -2
        // is the favorites id, which is why only it shows the edit button.
        activity.selectedCategoryId = item.id;
        activity.categoryAdapter.setSelectedPosition(position);
        if (activity.categoryTitle != null) activity.categoryTitle.setText(item.title);
        // Another category leaves favorites edit mode; exitCategoryFocus saves the order first.
        if (activity.categoryFocusActive) activity.exitCategoryFocus();
        if (activity.editFavoritesButton != null)
            activity.editFavoritesButton.setVisibility(item.id == -2 ? View.VISIBLE : View.GONE);
        // Cancels a scroll still queued from an earlier selection so it cannot act on the list
        // being replaced.
        if (activity.pendingScrollTask != null) activity.mainHandler.removeCallbacks(activity.pendingScrollTask);
        // run() is called directly rather than posted, so loading starts before this method
        // returns.
        new MainActivityTask(activity, item.id, 3).run();
    }

    @Override
    public void onComplete() {
        switch (action) {
            case 0: {
                // The flag is static, so it reflects a load anywhere in the process;
                // RedirectClickListener clears it when that screen closes.
                if (AppOpenAd.isAppOpenAdLoaded) {
                    com.google.android.gms.internal.consent_sdk.d consentForm = activity.consentForm;
                    androidx.work.impl.model.a adCallback = new androidx.work.impl.model.a(8);
                    ((AppOpenAd) consentForm.c_3).show(adCallback);
                } else {
                    int it2 = MainActivity.DEFAULT_STATE;
                }
                break;
            }
            default: {
                com.google.android.gms.internal.consent_sdk.d consentForm = activity.consentForm;
                ((GDPR) consentForm.i).updateGDPRConsentStatus(((androidx.emoji2.viewsintegration.a) consentForm.h).m(), false, false);
                // Ad setup runs only without the leanback feature, and on a device AppUtils counts
                // as a television only when deviceHelper.k() is true.
                if (!activity.getPackageManager().hasSystemFeature("android.software.leanback")
                        && (!AppUtils.isTelevision(activity)
                        || activity.deviceHelper.k())) {
                    androidx.emoji2.viewsintegration.a helper = (androidx.emoji2.viewsintegration.a) consentForm.h;
                    boolean adsEnabled = helper.i();
                    SharedPreferences prefs = (SharedPreferences) helper.b_3;
                    // The ad SDK is built only when helper.i() is true; each network id missing
                    // from prefs defaults to "0".
                    if (adsEnabled) {
                        ((InitializeAd) consentForm.b)
                                .setAdStatus("1")
                                .setAdNetwork(helper.m())
                                .setBackupAdNetwork(helper.j())
                                .setAppLovinSdkKey(((Activity) consentForm.a_4).getResources().getString(R.string.applovin_sdk_key))
                                .setStartappAppId(prefs.getString("startapp_app_id", "0"))
                                .setUnityGameId(prefs.getString("unity_game_id", "0"))
                                .setIronSourceAppKey(prefs.getString("ironsource_app_key", "0"))
                                .setApplicationId("app.bralatra.live")
                                .setDebug(false)
                                .build();
                    }
                    // The steps from here on run whether or not the SDK was built above.
                    androidx.work.impl.model.a adCallback = new androidx.work.impl.model.a(8);
                    consentForm.e(false, adCallback);
                    consentForm.f();
                    consentForm.g(activity.deviceHelper.l());
                    AdEventReporter reporter = new AdEventReporter(activity);
                    View bannerRoot = activity.findViewById(R.id.bannerAdView);
                    // Banner reporting is scheduled 15 s out; on a television the banner and all
                    // its children are blocked from D-pad focus so navigation cannot land on it.
                    if (bannerRoot != null) {
                        androidx.emoji2.text.l task =
                                new androidx.emoji2.text.l(reporter, bannerRoot, "banner", 7);
                        reporter.mainHandler.postDelayed(task, 15000L);
                        if (AppUtils.isTelevision(activity)) {
                            bannerRoot.setFocusable(false);
                            if (bannerRoot instanceof ViewGroup) {
                                ((ViewGroup) bannerRoot).setDescendantFocusability(
                                        ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                            }
                        }
                    }
                    // A second task for the same reporter runs after 20 s on the main looper,
                    // whether or not a banner view was found.
                    new Handler(Looper.getMainLooper()).postDelayed(
                            new androidx.activity.e(reporter, 15), 20000L);
                }
                break;
            }
        }
    }

    /**
     * The result is cast to AppUpdateInfo, so this listener must be attached only to the
     * update-info task.
     */
    @Override
    public void onSuccess(Object result) {
        AppUpdateInfo appUpdateInfo =
                (AppUpdateInfo) result;
        int it = MainActivity.DEFAULT_STATE;
        if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
            AppUpdateOptions updateOptions =
                    AppUpdateOptions.defaultOptions(AppUpdateType.IMMEDIATE);
            // When the immediate type is not allowed, the check below for an update already in
            // progress cannot match here, so nothing starts.
            if (appUpdateInfo.isUpdateTypeAllowed(updateOptions)) {
                activity.startImmediateUpdate(appUpdateInfo);
                return;
            }
        }
        // An update already in progress is resumed without the options check.
        if (appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
            activity.startImmediateUpdate(appUpdateInfo);
        }
    }

    /**
     * The top action bar's parent must be a RelativeLayout or the cast throws. Example: a 24 px
     * status bar at density 2.0 adds 16 px for a topMargin of 40 px; the insets are returned
     * unconsumed.
     */
    @Override
    public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        int it = MainActivity.DEFAULT_STATE;
        int statusBarHeight = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top;
        RelativeLayout.LayoutParams params =
                (RelativeLayout.LayoutParams) activity.topActionBar.getLayoutParams();
        int extraDp = (int) (8 * activity.getResources().getDisplayMetrics().density);
        params.topMargin = statusBarHeight + extraDp;
        activity.topActionBar.setLayoutParams(params);
        return insets;
    }
}
