package app.bralatra.live.utils;

import android.app.Activity;
import android.view.View;

import app.bralatra.live.models.Channel;

import com.applovin.impl.z1;

/**
 * One listener for two unrelated actions, chosen by the constructor used: choice 0 plays a
 * channel, choice 1 forwards to z1.V. Fields are Object because each choice stores different types
 * in them.
 */
public final class ActionClickListener implements View.OnClickListener {
    public final int choice;
    public final Object bottomSheetDialog;
    public final Activity activity;
    public final Object v;
    public final Object channel;

    public ActionClickListener(AppUtils bottomSheetDialog, Activity activity, View v, Channel channel) {
        this.choice = 0;
        this.bottomSheetDialog = bottomSheetDialog;
        this.activity = activity;
        this.v = v;
        this.channel = channel;
    }

    @Override
    public final void onClick(View v) {
        switch (this.choice) {
            case 0:
                // Plays the stored channel, then dismisses the owner's sheet.
                AppUtils.playChannel(this.activity, (View) this.v, (Channel) this.channel, null, -1, null);
                ((AppUtils) this.bottomSheetDialog).bottomSheetDialog.dismiss();
                break;
            default:
                // Passes the clicked view, not the stored field v, which holds a different object
                // for this choice.
                z1.V((z1) this.bottomSheetDialog, (com.applovin.impl.sdk.ad.b) this.v, (com.applovin.impl.sdk.k) this.channel, this.activity, v);
        }

    }

    public ActionClickListener(z1 bottomSheetDialog, com.applovin.impl.sdk.ad.b v, com.applovin.impl.sdk.k channel, Activity activity) {
        this.choice = 1;
        this.bottomSheetDialog = bottomSheetDialog;
        this.v = v;
        this.channel = channel;
        this.activity = activity;
    }
}
