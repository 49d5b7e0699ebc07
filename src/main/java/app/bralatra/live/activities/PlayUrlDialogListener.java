/*
 * Handles the Play button of a stream URL dialog by reading the trimmed text of the EditText
 * target and starting ActivityStreamPlayer with it. Mode 0 expects an ActivityWelcome owner and
 * passes the URL as the intent's data Uri. Mode 1 expects a MainActivity owner and passes it as
 * the "url" extra instead. An empty entry starts nothing.
 */
package app.bralatra.live.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.widget.EditText;

public final class PlayUrlDialogListener implements DialogInterface.OnClickListener {

    public final int mode;

    public final Object owner;

    public final KeyEvent.Callback target;

    public PlayUrlDialogListener(Object owner, KeyEvent.Callback target, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // A mode other than 0 or 1 does nothing, and an owner of the wrong type for its mode
        // throws ClassCastException at the cast.
        switch (mode) {
            case 0: {
                Context context = (ActivityWelcome) owner;
                EditText input = (EditText) target;
                String url = input.getText().toString().trim();
                if (!url.isEmpty()) {
                    context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url), context,
                            ActivityStreamPlayer.class));
                }
                break;
            }
            case 1: {
                Context context = (MainActivity) owner;
                EditText input = (EditText) target;
                String url = input.getText().toString().trim();
                if (!url.isEmpty()) {
                    Intent intent = new Intent(context, ActivityStreamPlayer.class);
                    intent.putExtra("url", url);
                    context.startActivity(intent);
                }
                break;
            }
        }
    }
}
