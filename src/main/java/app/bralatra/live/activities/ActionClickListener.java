/*
 * Handles two kinds of button click, picked by the constructor used: mode 0 copies a device ID to
 * the clipboard and may open a contact link, while mode 1 may open a channel detail screen and
 * then closes a bottom sheet. Both constructors put their arguments into the shared Object and
 * Serializable fields, and onClick casts them back to the types that mode's constructor took.
 */
package app.bralatra.live.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.bralatra.live.models.Channel;
import app.bralatra.live.utils.AppUtils;

import com.google.android.material.snackbar.Snackbar;

import java.io.Serializable;

public final class ActionClickListener implements View.OnClickListener {
    /**
     * 0 for the settings constructor and 1 for the AppUtils one; onClick treats every value other
     * than 0 as mode 1.
     */
    public final int mode;
    public final Object context;
    public final boolean enabled;
    public final Object data;
    public final Serializable extra;

    public ActionClickListener(ActivitySettings context, String data, boolean enabled, String extra) {
        mode = 0;
        this.context = context;
        this.data = data;
        this.enabled = enabled;
        this.extra = extra;
    }

    public ActionClickListener(AppUtils context, boolean enabled, Activity data, Channel extra) {
        mode = 1;
        this.context = context;
        this.enabled = enabled;
        this.data = data;
        this.extra = extra;
    }

    @Override
    public void onClick(View v) {
        switch (mode) {
            case 0: {
                ActivitySettings activity = (ActivitySettings) context;
                String id = (String) data;
                String contact = (String) extra;
                android.content.ClipboardManager clipboard = (android.content.ClipboardManager) activity.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
                clipboard.setPrimaryClip(android.content.ClipData.newPlainText("Device ID", id));
                // A duration of -1 is Snackbar.LENGTH_SHORT.
                Snackbar.make(activity.rootView, "Device ID copied", -1).show();
                // The link opens only when enabled is false and a contact is given, with the
                // encoded ID appended as a text query, so contact c and ID "ab 12" give
                // c?text=ab%2012; a launch failure is swallowed and only the copy remains.
                if (!enabled && !contact.isEmpty()) {
                    try {
                        String url = contact + "?text=" + Uri.encode(id);
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (Exception ignored) {}
                }
                break;
            }
            default: {
                AppUtils context2 = (AppUtils) context;
                Activity activity2 = (Activity) data;
                Channel channel = (Channel) extra;
                if (!enabled) {
                    Intent intent = new Intent(activity2, ActivityChannelDetail.class);
                    intent.putExtra("key.EXTRA_OBJC", channel);
                    activity2.startActivity(intent);
                }
                // The dialog is dismissed whether or not the detail screen was opened.
                context2.bottomSheetDialog.dismiss();
                break;
            }
        }
    }
}
