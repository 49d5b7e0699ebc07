/*
 * Handles two buttons on the add-playlist screen, chosen by mode. Mode 0 opens the system document
 * picker for a playlist file and passes the result to the activity's launcher. Any other mode
 * validates the form and fills either M3U or Xtream fields on a playlist. It then stores the
 * playlist through PlaylistManager in shared preferences, makes it active, and runs
 * PlaylistResultListener after a short delay.
 */
package app.bralatra.live.activities;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import app.bralatra.live.R;
import app.bralatra.live.models.Playlist;
import app.bralatra.live.utils.AppUtils;
import app.bralatra.live.utils.PlaylistManager;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;

import java.util.List;

public final class AddPlaylistClickListener implements View.OnClickListener {
    public final int mode;
    public final ActivityAddPlaylist activity;

    public AddPlaylistClickListener(ActivityAddPlaylist activityAddPlaylist, int mode) {
        this.mode = mode;
        this.activity = activityAddPlaylist;
    }

    @Override
    public final void onClick(View view) {
        String name;
        String server;
        String url;
        int mode = this.mode;
        ActivityAddPlaylist activityAddPlaylist = this.activity;
        switch (mode) {
            case 0:
                int flag = ActivityAddPlaylist.DEFAULT_FLAG;
                // The intent type is the wildcard so the picker can offer files, while the
                // MIME_TYPES extra narrows the choice to the M3U variants and plain text.
                Intent intent = new Intent("android.intent.action.OPEN_DOCUMENT");
                intent.addCategory("android.intent.category.OPENABLE");
                intent.setType("*/*");
                intent.putExtra("android.intent.extra.MIME_TYPES", new String[]{"audio/x-mpegurl", "audio/mpegurl", "application/x-mpegurl", "application/vnd.apple.mpegurl", "text/plain"});
                activityAddPlaylist.browseFileLauncher.launch(intent);
                return;
            default:
                // Each field is read as trimmed text, and a null Editable counts as empty, so
                // input made only of spaces fails the required check.
                if (activityAddPlaylist.nameInput.getText() != null) {
                    name = activityAddPlaylist.nameInput.getText().toString().trim();
                } else {
                    name = "";
                }
                if (TextUtils.isEmpty(name)) {
                    activityAddPlaylist.nameLayout.setError(activityAddPlaylist.getString(R.string.error_field_required));
                    return;
                }
                activityAddPlaylist.nameLayout.setError(null);
                PlaylistManager playlistManager = PlaylistManager.getInstance(activityAddPlaylist);
                // When editing, the activity's existing playlist object is changed in place and
                // keeps the id it already has; otherwise a fresh Playlist is filled.
                Playlist playlist = activityAddPlaylist.playlist;
                if (playlist == null) {
                    playlist = new Playlist();
                }
                playlist.name = name;
                if (activityAddPlaylist.typeGroup.getCheckedRadioButtonId() == R.id.rb_m3u) {
                    if (activityAddPlaylist.m3uUrlInput.getText() != null) {
                        url = activityAddPlaylist.m3uUrlInput.getText().toString().trim();
                    } else {
                        url = "";
                    }
                    if (TextUtils.isEmpty(url)) {
                        activityAddPlaylist.m3uUrlLayout.setError(activityAddPlaylist.getString(R.string.error_field_required));
                        return;
                    }
                    String lowerCase = url.toLowerCase();
                    if (!lowerCase.startsWith("http://") && !lowerCase.startsWith("https://") && !lowerCase.startsWith("rtsp://") && !lowerCase.startsWith("file://")) {
                        activityAddPlaylist.m3uUrlLayout.setError("URL must start with http://, https://, rtsp:// or file://");
                        return;
                    }
                    activityAddPlaylist.m3uUrlLayout.setError(null);
                    playlist.type = "M3U";
                    playlist.m3uUrl = url;
                    // Choosing M3U clears the Xtream fields, and the Xtream branch clears m3uUrl,
                    // so a saved playlist carries settings for only one type.
                    playlist.xcServer = null;
                    playlist.xcUsername = null;
                    playlist.xcPassword = null;
                } else {
                    if (activityAddPlaylist.xcServerInput.getText() != null) {
                        server = activityAddPlaylist.xcServerInput.getText().toString().trim();
                    } else {
                        server = "";
                    }
                    String username = activityAddPlaylist.xcUsernameInput.getText() != null ? activityAddPlaylist.xcUsernameInput.getText().toString().trim() : "";
                    // Password is optional: it defaults to empty and is not validated, unlike
                    // server and username.
                    String password = "";
                    if (activityAddPlaylist.xcPasswordInput.getText() != null) {
                        password = activityAddPlaylist.xcPasswordInput.getText().toString().trim();
                    }
                    if (TextUtils.isEmpty(server)) {
                        activityAddPlaylist.xcServerLayout.setError(activityAddPlaylist.getString(R.string.error_field_required));
                        return;
                    }
                    String lowerCase2 = server.toLowerCase();
                    // Only the first failing check is reported, in this order: server present,
                    // server scheme, username present. Errors on fields checked later keep
                    // whatever state they had.
                    if (!lowerCase2.startsWith("http://") && !lowerCase2.startsWith("https://")) {
                        activityAddPlaylist.xcServerLayout.setError("Server must start with http:// or https://");
                        return;
                    } else if (TextUtils.isEmpty(username)) {
                        activityAddPlaylist.xcUsernameLayout.setError(activityAddPlaylist.getString(R.string.error_field_required));
                        return;
                    } else {
                        activityAddPlaylist.xcServerLayout.setError(null);
                        activityAddPlaylist.xcUsernameLayout.setError(null);
                        playlist.type = "XTREAM";
                        playlist.xcServer = server;
                        playlist.xcUsername = username;
                        playlist.xcPassword = password;
                        playlist.m3uUrl = null;
                    }
                }
                if (activityAddPlaylist.playlist != null) {
                    // Replaces the stored entry whose id matches; if none matches, the list is
                    // written back unchanged.
                    List userPlaylists = playlistManager.getUserPlaylists();
                    int index = 0;
                    while (true) {
                        if (index >= userPlaylists.size()) {
                            break;
                        } else if (((Playlist) userPlaylists.get(index)).id.equals(playlist.id)) {
                            userPlaylists.set(index, playlist);
                            break;
                        } else {
                            index++;
                        }
                    }
                    activityAddPlaylist.getSharedPreferences("app.bralatra.live_playlists", 0).edit().putString("user_playlists", new Gson().toJson(userPlaylists)).apply();
                    // Cached channels for the edited playlist are dropped, so the cache no longer
                    // holds channels from the old settings.
                    playlistManager.removeChannels(playlist.id);
                    // substring(8) strips exactly the 8 characters of the "website_" prefix, so
                    // "website_abc" passes "abc" and the playlist to the background thread.
                    if (playlist.id.startsWith("website_")) {
                        new Thread(new androidx.emoji2.text.l(new com.google.android.gms.internal.appset.h(activityAddPlaylist, 10), playlist.id.substring(8), playlist, 4)).start();
                    }
                } else {
                    List userPlaylists2 = playlistManager.getUserPlaylists();
                    userPlaylists2.add(playlist);
                    playlistManager.prefs.edit().putString("user_playlists", playlistManager.gson.toJson(userPlaylists2)).apply();
                }
                // New and edited playlists both end here. The playlist becomes active, RESULT_OK
                // (-1) is set, a short snackbar confirms the save, and PlaylistResultListener runs
                // 600 ms later.
                playlistManager.setActivePlaylistId(playlist.id);
                playlistManager.removeChannels(playlist.id);
                activityAddPlaylist.setResult(-1);
                View contentView = activityAddPlaylist.findViewById(android.R.id.content);
                Snackbar.make(contentView, contentView.getResources().getText(R.string.playlist_saved), -1).show();
                AppUtils.runDelayed(new PlaylistResultListener(activityAddPlaylist), 600);
                return;
        }
    }
}
