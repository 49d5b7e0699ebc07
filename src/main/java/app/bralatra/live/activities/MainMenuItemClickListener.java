/*
 * Maps popup menu item IDs 1, 2 and 3 to MainActivity's URL dialog, the add-playlist screen and
 * the file picker.
 */
package app.bralatra.live.activities;

import android.content.Intent;
import android.view.MenuItem;
import android.widget.PopupMenu;

public final class MainMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
    public final MainActivity activity;

    public MainMenuItemClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == 1) {
            activity.showOpenUrlDialog();
            return true;
        }
        if (item.getItemId() == 2) {
            activity.startActivity(new Intent(activity, ActivityAddPlaylist.class));
            return true;
        }
        if (item.getItemId() == 3) {
            activity.openFilePicker();
            return true;
        }
        // Returning false for any other ID leaves the click unhandled.
        return false;
    }
}
