package app.bralatra.live.utils;

import android.app.Activity;
import android.view.View;

import app.bralatra.live.models.Channel;

/**
 * Plays a channel from the bottom sheet (choice 0). A second choice that forwarded to an AppLovin
 * SDK internal (z1.V) was merged in by the optimiser and has been dropped. Fields are Object
 * because that choice stored different types in them.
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
        }

    }
}
