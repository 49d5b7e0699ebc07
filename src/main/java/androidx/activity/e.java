package androidx.activity;

import android.view.View;

import app.bralatra.live.R;
import app.bralatra.live.activities.ActivitySettings;
import app.bralatra.live.activities.MainAnimatorEndListener;
import app.bralatra.live.activities.MainLayoutChangeListener;
import app.bralatra.live.activities.StreamPlayerListener;
import app.bralatra.live.activities.VideoJsBridge;
import app.bralatra.live.listener.CompleteListener;
import app.bralatra.live.utils.AdEventReporter;

import com.syvarel.ads.appopen.AppOpenAd;

/**
 * One Runnable for several posted UI steps; the kind given to the constructor picks the branch in
 * run() and b is cast to what that kind expects. The VideoJsBridge constructor keeps the error code
 * instead of a kind.
 */
public final class e implements Runnable {
    /**
     * Kind of the VideoJsBridge error task, whose int argument is the error code.
     */
    public static final int VIDEO_ERROR = 20;

    public final int a;
    public final Object b;
    public final int c;

    public /* synthetic */ e(Object target, int kind) {
        this.a = kind;
        this.b = target;
        this.c = 0;
    }

    public /* synthetic */ e(VideoJsBridge bridge, int errorCode) {
        this.a = VIDEO_ERROR;
        this.b = bridge;
        this.c = errorCode;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.a) {
            case 10: {
                // TV settings: D-pad focus starts on the first row, with the list at the top.
                ActivitySettings settings = (ActivitySettings) this.b;
                if (settings.settingsScrollView != null) {
                    settings.settingsScrollView.scrollTo(0, 0);
                }
                View first = settings.findViewById(R.id.btn_switch_theme);
                if (first != null) {
                    first.requestFocus();
                }
                return;
            }
            case 11:
            case 12:
            case 18:
                // A dialog's scroll view (11), its first button (12) or the sheet's favorite row
                // (18) takes focus once laid out.
                ((View) this.b).requestFocus();
                return;
            case 13:
                // The stream ended: it is prepared again on the same URL.
                ((StreamPlayerListener) this.b).player.retryPlayback();
                return;
            case 15: {
                // Reports, 20 s after setup, whether the app-open ad got loaded.
                AdEventReporter reporter = (AdEventReporter) this.b;
                boolean loaded = AppOpenAd.isAppOpenAdLoaded;
                reporter.reportEvent(loaded ? -1 : 3, loaded ? "loaded" : "no_fill", "app_open");
                return;
            }
            case 16:
                // TV: the exit dialog has faded in, so its exit button takes focus.
                ((MainAnimatorEndListener) this.b).activity.exitButton.requestFocus();
                return;
            case 17: {
                // The first channel row takes focus after the list's first layout.
                View first = ((MainLayoutChangeListener) this.b).activity.channelList.getChildAt(0);
                if (first != null) {
                    first.requestFocus();
                }
                return;
            }
            case 19:
                ((CompleteListener) this.b).onComplete();
                return;
            case VIDEO_ERROR:
                // The page's player reported an error (code in c): its listener takes over.
                ((VideoJsBridge) this.b).videoListener.onAction();
                return;
            default:
                return;
        }
    }
}
