/*
 * Receives the result of an activity launched from ActivityAddPlaylist and, on success, processes
 * the returned Uri on a new background thread. It also finishes that activity when told a task is
 * complete.
 */
package app.bralatra.live.activities;

import android.net.Uri;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import app.bralatra.live.listener.CompleteListener;

public final class PlaylistResultListener implements ActivityResultCallback, CompleteListener {
    public final ActivityAddPlaylist playlistActivity;
    public PlaylistResultListener(ActivityAddPlaylist act) {
        this.playlistActivity = act;
    }

    @Override
    public final void onActivityResult(Object result) {
        ActivityResult res = (ActivityResult) result;
        int i = ActivityAddPlaylist.DEFAULT_FLAG;
        // -1 is RESULT_OK. A cancelled result, a result without an Intent, or an Intent holding no
        // Uri is ignored.
        if (res.getResultCode() != -1 || res.getData() == null) {
            return;
        }
        Uri saveUri = res.getData().getData();
        if (saveUri != null) {
            new Thread(new androidx.appcompat.app.q(11, this.playlistActivity, saveUri)).start();
        }
    }

    @Override
    public final void onComplete() {
        this.playlistActivity.finish();
    }
}
