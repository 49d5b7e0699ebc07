/*
 * Closes or leaves ActivitySettings after a settings change. A selected playlist marks
 * PlaylistManager as initialized and finishes settings, whatever mode holds. onComplete uses mode
 * to decide how MainActivity is brought back.
 */
package app.bralatra.live.activities;

import android.app.Activity;
import android.content.Intent;

import app.bralatra.live.fragments.PlaylistSelectedListener;
import app.bralatra.live.listener.CompleteListener;
import app.bralatra.live.models.Playlist;
import app.bralatra.live.utils.PlaylistManager;

public final class SettingsCompleteListener implements PlaylistSelectedListener, CompleteListener {
    public final int mode;
    public final ActivitySettings settings;

    public SettingsCompleteListener(ActivitySettings settings, int mode) {
        this.mode = mode;
        this.settings = settings;
    }

    @Override
    public void onPlaylistSelected(Playlist playlist) {
        Activity activity = this.settings;
        int i = ActivitySettings.DEFAULT_FLAG;
        PlaylistManager.initialized = true;
        activity.finish();
    }

    @Override
    public void onComplete() {
        switch (this.mode) {
            // Modes 1 and 2 both relaunch MainActivity with FLAG_ACTIVITY_NEW_TASK and
            // FLAG_ACTIVITY_CLEAR_TOP (335544320), then finish settings.
            case 1:
                ActivitySettings settings = this.settings;
                int i = ActivitySettings.DEFAULT_FLAG;
                Intent intent = new Intent(settings.getApplicationContext(), MainActivity.class);
                intent.addFlags(335544320);
                settings.startActivity(intent);
                settings.finish();
                return;
            case 2:
                ActivitySettings settings2 = this.settings;
                int i2 = ActivitySettings.DEFAULT_FLAG;
                Intent intent2 = new Intent(settings2.getApplicationContext(), MainActivity.class);
                intent2.addFlags(335544320);
                settings2.startActivity(intent2);
                settings2.finish();
                return;
            case 3:
                ActivitySettings settings3 = this.settings;
                int i3 = ActivitySettings.DEFAULT_FLAG;
                Intent intent3 = new Intent(settings3.getApplicationContext(), MainActivity.class);
                // Mode 3 sets only FLAG_ACTIVITY_CLEAR_TOP (67108864) and does not call finish. If
                // MainActivity is already in the task, that flag closes the activities above it.
                intent3.addFlags(67108864);
                settings3.startActivity(intent3);
                return;
            default:
                ActivitySettings activitySettings = this.settings;
                int i4 = ActivitySettings.DEFAULT_FLAG;
                Intent intent4 = new Intent(activitySettings.getApplicationContext(), MainActivity.class);
                intent4.addFlags(67108864);
                // Every mode other than 1, 2 and 3 lands here, including the mode 4 scheduled
                // after a category-list change. This is the only branch that adds the
                // category_position extra.
                intent4.putExtra("category_position", "category_position");
                activitySettings.startActivity(intent4);
                return;
        }
    }
}
