/*
 * Serves the buttons of the welcome screen, chosen by mode. Mode 0 opens the add-playlist screen.
 * Mode 1 launches a document picker for video and audio files through the activity's result
 * launcher. Any other mode shows a dialog with a single-line field where a stream URL can be
 * typed. The dialog's Play button is handled by PlayUrlDialogListener in mode 0, which reads the
 * text from this same EditText.
 */
package app.bralatra.live.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import app.bralatra.live.R;

public final class WelcomeClickListener implements View.OnClickListener {

    public final int mode;
    public final ActivityWelcome activity;

    public WelcomeClickListener(ActivityWelcome activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0:
                activity.startActivity(new Intent(activity, ActivityAddPlaylist.class));
                break;
            case 1: {
                Intent intent = new Intent("android.intent.action.OPEN_DOCUMENT");
                intent.addCategory("android.intent.category.OPENABLE");
                intent.setType("video/*");
                intent.putExtra("android.intent.extra.MIME_TYPES",
                        new String[]{"video/mp4", "video/x-matroska", "video/avi", "video/webm", "video/3gpp",
                        "video/quicktime", "video/x-flv", "video/x-ms-wmv", "audio/mpeg", "audio/flac", "audio/aac",
                        "audio/ogg", "audio/wav", "audio/mp4", "audio/x-m4a"});
                // The picked document comes back through the activity's resultLauncher, so the
                // result is handled there.
                activity.resultLauncher.launch(intent);
                break;
            }
            default: {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(R.string.welcome_play_url);
                EditText input = new EditText(activity);
                input.setHint("Enter stream URL (http/rtsp/...)");
                // 17 is TYPE_CLASS_TEXT (1) combined with TYPE_TEXT_VARIATION_URI (16), so the
                // keyboard suits URL entry.
                input.setInputType(17);
                input.setSingleLine(true);
                // 16dp converted to pixels
                int margin = (int) (activity.getResources().getDisplayMetrics().density * 16.0F);
                ViewGroup container = new FrameLayout(activity);
                // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
                ViewGroup.MarginLayoutParams params = new FrameLayout.LayoutParams(-1, -2);
                params.setMargins(margin, margin / 2, margin, 0);
                input.setLayoutParams(params);
                container.addView(input);
                builder.setView(container);
                builder.setPositiveButton("Play", new PlayUrlDialogListener(activity, input, 0));
                builder.setNegativeButton("Cancel", null);
                Dialog dialog = builder.create();
                dialog.show();
                input.requestFocus();
                if (dialog.getWindow() != null) {
                    // 5 is SOFT_INPUT_STATE_ALWAYS_VISIBLE, so the keyboard opens for the field
                    // focused just above, and the null check covers a dialog without a window.
                    dialog.getWindow().setSoftInputMode(5);
                }
                break;
            }
        }
    }
}
