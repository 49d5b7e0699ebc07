/*
 * Applies choices from the settings dialogs of ActivitySettings. Mode 0 opens ActivityAddPlaylist.
 * The other modes each compare one selection, held in a static field of ChannelLogoUtils, with the
 * value settingsStore reports. Only when they differ is the selection written to SharedPreferences
 * under player_mode, video_list or category_list. After a video or category change, a
 * SettingsCompleteListener is scheduled to bring MainActivity back.
 */
package app.bralatra.live.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;

import app.bralatra.live.R;
import app.bralatra.live.utils.AppUtils;
import app.bralatra.live.utils.ChannelLogoUtils;

public final class SettingsDialogClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final ActivitySettings settings;

    public SettingsDialogClickListener(ActivitySettings settings, int mode) {
        this.mode = mode;
        this.settings = settings;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.mode) {
            case 0:
                Context context = this.settings;
                int i = ActivitySettings.DEFAULT_FLAG;
                context.startActivity(new Intent(context, ActivityAddPlaylist.class));
                return;
            case 1:
                ActivitySettings settings = this.settings;
                if (settings.settingsStore.F() != ChannelLogoUtils.retryCount) {
                    com.google.android.gms.internal.appset.h appSettingsStore = settings.settingsStore;
                    int playerMode = ChannelLogoUtils.retryCount;
                    // apply() queues the write and returns at once, so the code after it does not
                    // wait for storage.
                    SharedPreferences.Editor editor = (SharedPreferences.Editor) appSettingsStore.c_3;
                    editor.putInt("player_mode", playerMode);
                    editor.apply();
                    // Only the values 0 and 1 update the label and show a short snackbar. Any
                    // other value is still stored, but the label keeps its old text.
                    if (ChannelLogoUtils.retryCount == 0) {
                        settings.currentPlayerModeText.setText(settings.getResources().getString(R.string.player_portrait));
                        com.google.android.material.snackbar.Snackbar.make(settings.rootView, "player mode changed to portrait", -1).show();
                    } else if (ChannelLogoUtils.retryCount == 1) {
                        settings.currentPlayerModeText.setText(settings.getResources().getString(R.string.player_landscape));
                        com.google.android.material.snackbar.Snackbar.make(settings.rootView, "player mode changed to landscape", -1).show();
                    }
                }
                // The dialog is dismissed whether or not the value changed.
                dialog.dismiss();
                return;
            case 2:
                ActivitySettings settings2 = this.settings;
                if (settings2.settingsStore.B() != ChannelLogoUtils.activeSelection) {
                    com.google.android.gms.internal.appset.h appSettingsStore2 = settings2.settingsStore;
                    int videoList = ChannelLogoUtils.activeSelection;
                    SharedPreferences.Editor editor2 = (SharedPreferences.Editor) appSettingsStore2.c_3;
                    editor2.putInt("video_list", videoList);
                    editor2.apply();
                    // A changed video_list schedules SettingsCompleteListener mode 3 after a delay
                    // of 10, which brings MainActivity forward with FLAG_ACTIVITY_CLEAR_TOP.
                    AppUtils.runDelayed(new SettingsCompleteListener(settings2, 3), 10);
                }
                dialog.dismiss();
                return;
            default:
                ActivitySettings settings3 = this.settings;
                // Every mode other than 0, 1 and 2 handles category_list here. A change schedules
                // mode 4, which falls into SettingsCompleteListener's default branch and adds
                // category_position to the intent.
                if (settings3.settingsStore.z() != ChannelLogoUtils.pendingSelection) {
                    com.google.android.gms.internal.appset.h appSettingsStore3 = settings3.settingsStore;
                    int categoryList = ChannelLogoUtils.pendingSelection;
                    SharedPreferences.Editor editor3 = (SharedPreferences.Editor) appSettingsStore3.c_3;
                    editor3.putInt("category_list", categoryList);
                    editor3.apply();
                    AppUtils.runDelayed(new SettingsCompleteListener(settings3, 4), 10);
                }
                dialog.dismiss();
                return;
        }
    }
}
