package androidx.core.view.inputmethod;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.core.util.Consumer;

import app.bralatra.live.activities.ActivityChannelDetail;
import app.bralatra.live.activities.ActivitySearch;
import app.bralatra.live.activities.ActivityStreamPlayer;
import app.bralatra.live.activities.ActivityWebViewPlayer;
import app.bralatra.live.activities.ActivityWelcome;
import app.bralatra.live.activities.ActivityYoutubePlayer;
import app.bralatra.live.activities.MainActivity;
import app.bralatra.live.activities.MyApplication;
import app.bralatra.live.activities.WebClientDelegate;
import app.bralatra.live.adapters.OnChannelClickListener;
import app.bralatra.live.listener.CompleteListener;
import app.bralatra.live.models.Channel;
import app.bralatra.live.utils.AppUtils;

/**
 * One class serving many callback interfaces. The field a picks the branch in methods that switch
 * on it, and b_3 holds the object each callback forwards to, cast to the type that callback
 * expects. Using a kind with the wrong interface ends in a ClassCastException. Kind 8 only carries
 * its target: ChannelAdapter2 reads the HomeAdapter back from b_3 on a channel click.
 */
public final class c implements OnChannelClickListener, CompleteListener, ActivityResultCallback, Consumer<Intent> {
    public final int a;
    public final Object b_3;


    public c(Object target, int kind) {
        this.a = kind;
        this.b_3 = target;
    }

    @Override
    public void onChannelClick(View view, Channel channel) {
        ActivitySearch activity = (ActivitySearch) this.b_3;
        final Intent intent = new Intent(activity.getApplicationContext(), ActivityChannelDetail.class);
        intent.putExtra("key.EXTRA_OBJC", channel);
        activity.startActivity(intent);
        // k() runs only on devices without leanback, and then only when this is not a television
        // or emojiSupport.k() is true. d() runs in every case.
        if (!activity.getPackageManager().hasSystemFeature("android.software.leanback")
                && (!AppUtils.isTelevision(activity) || activity.emojiSupport.k())) {
            activity.consentManager.k();
        }
        activity.consentManager.d();
    }

    @Override
    public void onActivityResult(Object o) {
        ActivityWelcome activity = (ActivityWelcome) this.b_3;
        ActivityResult result = (ActivityResult) o;
        // -1 is Activity.RESULT_OK. A cancelled result, or one with no data or no URI, opens
        // nothing.
        if (result.getResultCode() == -1 && result.getData() != null) {
            Uri selectedFileUri = result.getData().getData();
            if (selectedFileUri != null) {
                activity.startActivity(new Intent("android.intent.action.VIEW", selectedFileUri, activity, ActivityStreamPlayer.class));
            }
        }
    }

    @Override
    public void onComplete() {
        // Kind 3 reveals the web view player, and any other kind (6) the YouTube activity's web
        // view.
        switch (a) {
            case 3: {
                ActivityWebViewPlayer webPlayer = (ActivityWebViewPlayer) ((WebClientDelegate) this.b_3).host;

                final View compatView = webPlayer.playerWebView;
                if (compatView != null) {
                    compatView.setVisibility(View.VISIBLE);
                }
                webPlayer.loadingBar.setVisibility(View.GONE);
                break;
            }
            default: {
                ActivityYoutubePlayer client = (ActivityYoutubePlayer) ((WebClientDelegate) b_3).host;
                // While pendingLoad is set, the web view stays hidden and the progress indicator
                // stays visible.
                if (client.pendingLoad)
                    break;
                client.webViewPlayer.setVisibility(View.VISIBLE);
                client.setProgressVisible(false);
                break;
            }
        }

    }

    /**
     * Kind 7: MyApplication's OneSignal click callback. com.solodroid.push.sdk.provider.a fills the
     * intent with the notification extras; MainActivity reads them on create, so it is started in a
     * new task (the target is the Application) that replaces the current one.
     */
    @Override
    public void accept(Intent intent) {
        MyApplication application = (MyApplication) this.b_3;
        intent.setClass(application, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        application.startActivity(intent);
    }
}
