/*
 * Shows a short snackbar on ActivityAddPlaylist's content root, and the action code picks the
 * text: 0 reports a file that could not be opened, and any other code reports a file with no
 * channels. Because it is a Runnable, callers can post it instead of calling the activity
 * directly.
 */
package app.bralatra.live.activities;

public final class AddPlaylistSnackbarRunnable implements Runnable {
    public final int action;
    public final ActivityAddPlaylist playlist;

    public AddPlaylistSnackbarRunnable(ActivityAddPlaylist activityAddPlaylist, int i) {
        this.action = i;
        this.playlist = activityAddPlaylist;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.action;
        ActivityAddPlaylist activityAddPlaylist = this.playlist;
        switch (i) {
            case 0:
                int i2 = ActivityAddPlaylist.DEFAULT_FLAG;
                // -1 is Snackbar.LENGTH_SHORT, and android.R.id.content is the activity's root
                // content frame, so the snackbar has an anchor whatever layout the activity
                // inflated.
                com.google.android.material.snackbar.Snackbar.make(activityAddPlaylist.findViewById(android.R.id.content), "Could not open file", -1).show();
                return;
            default:
                int i3 = ActivityAddPlaylist.DEFAULT_FLAG;
                com.google.android.material.snackbar.Snackbar.make(activityAddPlaylist.findViewById(android.R.id.content), "No channels found in file", -1).show();
                return;
        }
    }
}
