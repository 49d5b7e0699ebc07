package androidx.activity;

import android.view.View;

import app.bralatra.live.activities.ActivityCategoryDetail;
import app.bralatra.live.activities.ActivityChannelDetail;
import app.bralatra.live.activities.ActivityNotificationDetail;
import app.bralatra.live.activities.ActivityPrivacyPolicy;
import app.bralatra.live.activities.ActivityRedirect;
import app.bralatra.live.activities.ActivitySearch;
import app.bralatra.live.activities.ActivitySettings;
import app.bralatra.live.activities.ActivityStreamPlayer;
import app.bralatra.live.activities.ActivityWebView;
import app.bralatra.live.activities.ActivityWebViewPlayer;
import app.bralatra.live.activities.ActivityYoutubePlayer;
import app.bralatra.live.activities.MainActivity;

import com.syvarel.ads.appopen.AppOpenAd;

/**
 * Back-press callback shared by the app's screens; the kind picks the screen, and b must be that
 * screen. Enabled from creation, so back always comes here while the screen is alive.
 */
public final class h0 extends OnBackPressedCallback {
    public final int a;
    public final Object b;

    public /* synthetic */ h0(Object activity, int kind) {
        super(true);
        this.a = kind;
        this.b = activity;
    }

    @Override
    public final void handleOnBackPressed() {
        switch (this.a) {
            case 2:
                ((ActivityCategoryDetail) this.b).finish();
                return;
            case 3:
                ((ActivityChannelDetail) this.b).finish();
                return;
            case 4:
                ((ActivityNotificationDetail) this.b).finish();
                return;
            case 5:
                ((ActivityPrivacyPolicy) this.b).finish();
                return;
            case 6:
                // Same as the close button: leave and clear the app-open flag.
                ((ActivityRedirect) this.b).finish();
                AppOpenAd.isAppOpenAdLoaded = false;
                return;
            case 7:
                ((ActivitySearch) this.b).finish();
                return;
            case 8:
                ((ActivitySettings) this.b).finish();
                return;
            case 9: {
                // The hint, then the channel overlay, close first; otherwise the player is left.
                ActivityStreamPlayer player = (ActivityStreamPlayer) this.b;
                if (player.hintOverlay != null && player.hintOverlay.getVisibility() == View.VISIBLE) {
                    player.dismissHint();
                    return;
                }
                if (player.channelListVisible) {
                    player.hideChannelList();
                    return;
                }
                player.finish();
                return;
            }
            case 10: {
                // Back walks the page history before it leaves the screen.
                ActivityWebView webActivity = (ActivityWebView) this.b;
                if (webActivity.webView != null && webActivity.webView.canGoBack()) {
                    webActivity.webView.goBack();
                    return;
                }
                webActivity.finish();
                return;
            }
            case 11:
                ((ActivityWebViewPlayer) this.b).finish();
                return;
            case 12:
                ((ActivityYoutubePlayer) this.b).finish();
                return;
            case 13: {
                MainActivity activity = (MainActivity) this.b;
                if (activity.customDialogLayout == null) {
                    // TV has no exit dialog: back leaves favourites reordering first, then the app.
                    if (activity.categoryFocusActive) {
                        activity.exitCategoryFocus();
                        return;
                    }
                    activity.finish();
                    return;
                }
                if (activity.customDialogLayout.getVisibility() == View.VISIBLE) {
                    activity.hideCustomDialog();
                    return;
                }
                // On another tab back returns to the first one; there it opens the exit dialog.
                if (activity.viewPager != null && activity.viewPager.getVisibility() == View.VISIBLE
                        && activity.viewPager.getCurrentItem() != 0) {
                    activity.viewPager.setCurrentItem(0, true);
                    return;
                }
                activity.showCustomDialog();
                return;
            }
            default:
                return;
        }
    }
}
