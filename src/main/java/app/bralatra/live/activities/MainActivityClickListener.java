/*
 * Handles MainActivity's button clicks by a fixed action code, so one listener class serves many
 * buttons. Codes 0 to 4 end by hiding the custom dialog. Codes 8 to 10 change the ViewPager page
 * and the highlighted pill together. Code 15 toggles a category focus mode that puts the channel
 * adapter into drag mode. Any code above 15 acts like 7 and shows the playlist picker.
 */
package app.bralatra.live.activities;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.viewpager.widget.ViewPager;

import app.bralatra.live.R;
import app.bralatra.live.adapters.ChannelAdapter;

import com.syvarel.ads.appopen.AppOpenAd;

public final class MainActivityClickListener implements View.OnClickListener {
    public final int action;
    public final MainActivity activity;

    public MainActivityClickListener(MainActivity mainActivity, int i) {
        this.action = i;
        this.activity = mainActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.action;
        MainActivity mainActivity = this.activity;
        switch (i) {
            case 0:
                // Opens the app's store page with an ACTION_VIEW intent, and the system chooses
                // which app handles the link.
                mainActivity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=app.bralatra.live")));
                mainActivity.hideCustomDialog();
                return;
            case 1:
                Intent intent = new Intent();
                intent.setAction("android.intent.action.SEND");
                intent.putExtra("android.intent.extra.SUBJECT", mainActivity.getString(R.string.app_name));
                // The shared text is the share_content string, then a new line, then the store
                // link; the subject is the app name.
                intent.putExtra("android.intent.extra.TEXT", mainActivity.getString(R.string.share_content) + "\nhttps://play.google.com/store/apps/details?id=app.bralatra.live");
                intent.setType("text/plain");
                mainActivity.startActivity(intent);
                mainActivity.hideCustomDialog();
                return;
            case 2:
                // Order here: the activity finishes first. Then the app-open ad's static loaded
                // flag is cleared, the ad is destroyed and MainActivity stops observing the
                // process lifecycle, so later process events no longer reach this finishing
                // activity.
                mainActivity.finish();
                mainActivity.showConsentForm();
                AppOpenAd.isAppOpenAdLoaded = false;
                ((AppOpenAd) mainActivity.consentForm.c_3).destroyOpenAd();
                ProcessLifecycleOwner.get().getLifecycle().removeObserver(mainActivity);
                mainActivity.hideCustomDialog();
                return;
            case 3:
                mainActivity.hideCustomDialog();
                return;
            case 4:
                mainActivity.hideCustomDialog();
                return;
            case 5:
                mainActivity.startActivity(new Intent(mainActivity, ActivitySearch.class));
                mainActivity.showConsentForm();
                return;
            case 6:
                mainActivity.startActivity(new Intent(mainActivity, ActivitySettings.class));
                return;
            case 7:
                mainActivity.showPlaylistPicker();
                return;
            case 8:
                ViewPager viewPager = mainActivity.viewPager;
                // viewPager may be null, and in that case the page change is skipped but the pill
                // highlight is still updated.
                if (viewPager != null) {
                    viewPager.setCurrentItem(0);
                }
                mainActivity.highlightPillTab(0);
                return;
            case 9:
                ViewPager viewPager2 = mainActivity.viewPager;
                if (viewPager2 != null) {
                    viewPager2.setCurrentItem(1);
                }
                mainActivity.highlightPillTab(1);
                return;
            case 10:
                ViewPager viewPager3 = mainActivity.viewPager;
                if (viewPager3 != null) {
                    viewPager3.setCurrentItem(2);
                }
                mainActivity.highlightPillTab(2);
                return;
            case 11:
                mainActivity.showAddMenu(view);
                return;
            case 12:
                mainActivity.showAddMenu(view);
                return;
            case 13:
                mainActivity.startActivity(new Intent(mainActivity, ActivitySearch.class));
                return;
            case 14:
                mainActivity.startActivity(new Intent(mainActivity, ActivitySettings.class));
                return;
            case 15:
                // Pressing again while the mode is on leaves it through exitCategoryFocus.
                // Otherwise the steps below turn it on.
                if (mainActivity.categoryFocusActive) {
                    mainActivity.exitCategoryFocus();
                    return;
                }
                mainActivity.categoryFocusActive = true;
                // -1 is not a valid row index, so no channel counts as focused until one is
                // chosen.
                mainActivity.focusedChannelPosition = -1;
                ChannelAdapter channelAdapter = mainActivity.channelAdapter;
                channelAdapter.isDragMode = true;
                // notifyDataSetChanged rebinds every row, so all visible rows redraw in drag mode.
                channelAdapter.notifyDataSetChanged();
                View editFavoritesButton = mainActivity.editFavoritesButton;
                if (editFavoritesButton != null) {
                    editFavoritesButton.setBackgroundResource(R.drawable.bg_playlist_chip);
                }
                mainActivity.channelFocusActive = true;
                // With an empty list, nothing is scrolled or posted. Otherwise the list scrolls to
                // the top first, and MainActivityRunnable 2 is posted so that it runs after that
                // scroll has been queued.
                if (mainActivity.channelAdapter.items.size() > 0) {
                    mainActivity.channelList.scrollToPosition(0);
                    mainActivity.channelList.post(new MainActivityRunnable(mainActivity, 2));
                    return;
                }
                return;
            default:
                // Any action code not listed above falls here and behaves like code 7.
                mainActivity.showPlaylistPicker();
                return;
        }
    }
}
