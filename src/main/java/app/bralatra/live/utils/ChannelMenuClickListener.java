/*
 * Handles the four actions of a channel's bottom-sheet menu, chosen by the action code given at
 * construction. Code 0 reports the channel and 1 sends feedback, both by email; 2 opens the
 * channel's URL in another app; any other code shares a text about the app. Each branch dismisses
 * the AppUtils sheet afterwards, so that owner's bottomSheetDialog must be non-null when a click
 * arrives.
 */
package app.bralatra.live.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.view.View;
import android.widget.Toast;

import app.bralatra.live.R;
import app.bralatra.live.models.Channel;

public final class ChannelMenuClickListener implements View.OnClickListener {
    /**
     * Not range-checked, so any value other than 0, 1 or 2 takes the share branch.
     */
    public final int action;
    public final AppUtils dialog;
    public final Activity activity;
    public final Channel channel;

    public ChannelMenuClickListener(AppUtils dialog, Activity activity, Channel channel, int action) {
        this.action = action;
        this.dialog = dialog;
        this.activity = activity;
        this.channel = channel;
    }

    @Override
    public void onClick(View v) {
        String email;
        String name;
        String[] TO;
        PackageInfo pInfo;
        String version;
        Intent emailIntent;
        String contentShare;
        String category;
        switch (this.action) {
            case 1:
                // Feedback mail: the same body as the report, with a generic subject and a
                // "Message" label at the end for the user's text.
                email = this.activity.getString(R.string.email_feedback_report);
                name = this.channel.channel_name;
                TO = new String[]{email};
                try {
                    // If the app's own package info cannot be read, the catch below skips sending
                    // entirely, but the sheet is still dismissed.
                    version = this.activity.getPackageManager().getPackageInfo(this.activity.getPackageName(), 0).versionName;
                    // ACTION_SENDTO with a bare mailto: URI limits the chooser to email apps; the
                    // recipient comes from the EXTRA_EMAIL array.
                    emailIntent = new Intent("android.intent.action.SENDTO");
                    emailIntent.setData(Uri.parse("mailto:"));
                    emailIntent.putExtra("android.intent.extra.EMAIL", TO);
                    emailIntent.putExtra("android.intent.extra.SUBJECT", "Feedback for " + activity.getResources().getString(R.string.app_name));
                    // The body lists the channel name, OS version, app version and the device's
                    // brand, model and manufacturer.
                    emailIntent.putExtra("android.intent.extra.TEXT", "Channel name: " + name + "\nDevice OS : Android \n Device OS version : " + Build.VERSION.RELEASE + "\n App Version : " + version + "\n Device Brand : " + Build.BRAND + "\n Device Model : " + Build.MODEL + "\n Device Manufacturer : " + Build.MANUFACTURER + "\nMessage : ");

                    try {
                        activity.startActivity(Intent.createChooser(emailIntent, activity.getResources().getString(R.string.send_feedback)));
                    } catch (ActivityNotFoundException ex) {
                        // Raised when no app handles the chooser intent; a short toast is shown
                        // instead.
                        Toast.makeText(activity.getApplicationContext(), "There are no email clients installed.", Toast.LENGTH_SHORT).show();
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }

                this.dialog.bottomSheetDialog.dismiss();
                break;
            // Report mail: the subject names the channel and the app, and the body ends with a
            // "Reason" label.
            case 0:
                email = this.activity.getString(R.string.email_feedback_report);
                name = this.channel.channel_name;
                TO = new String[]{email};

                try {
                    pInfo = this.activity.getPackageManager().getPackageInfo(this.activity.getPackageName(), 0);
                    version = pInfo.versionName;
                    emailIntent = new Intent("android.intent.action.SENDTO");
                    emailIntent.setData(Uri.parse("mailto:"));
                    emailIntent.putExtra("android.intent.extra.EMAIL", TO);
                    emailIntent.putExtra("android.intent.extra.SUBJECT", "Report " + name + " in the " + this.activity.getResources().getString(R.string.app_name));
                    emailIntent.putExtra("android.intent.extra.TEXT", "Channel name: " + name + "\nDevice OS : Android \n Device OS version : " + Build.VERSION.RELEASE + "\n App Version : " + version + "\n Device Brand : " + Build.BRAND + "\n Device Model : " + Build.MODEL + "\n Device Manufacturer : " + Build.MANUFACTURER + "\nReason : ");

                    try {
                        this.activity.startActivity(Intent.createChooser(emailIntent, this.activity.getResources().getString(R.string.send_report)));
                    } catch (ActivityNotFoundException ex) {
                        Toast.makeText(this.activity.getApplicationContext(), "There are no email clients installed.", Toast.LENGTH_SHORT).show();
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }

                this.dialog.bottomSheetDialog.dismiss();
                break;
            case 2:
                try {
                    // The type string decides how the URL is opened; a null type takes the generic
                    // video branch.
                    if (this.channel.channel_type != null && this.channel.channel_type.equals("YOUTUBE")) {
                        AppUtils.openYoutube(this.activity, this.channel.channel_url);
                    } else if (this.channel.channel_type != null && this.channel.channel_type.equals("EMBED")) {
                        // EMBED URLs go out as a plain VIEW intent with no type and no chooser.
                        Intent browserIntent = new Intent("android.intent.action.VIEW", Uri.parse(this.channel.channel_url));
                        this.activity.startActivity(browserIntent);
                    } else {
                        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(this.channel.channel_url));
                        intent.setDataAndType(Uri.parse(this.channel.channel_url), "video/*");
                        this.activity.startActivity(Intent.createChooser(intent, this.activity.getString(R.string.complete_action)));
                    }
                } catch (ActivityNotFoundException e) {
                    // An ActivityNotFoundException from any of the three branches shows a toast
                    // here; the sheet is dismissed either way.
                    e.printStackTrace();
                    Toast.makeText(this.activity.getApplicationContext(), "There are no apps installed that can open this channel.", Toast.LENGTH_SHORT).show();
                }

                this.dialog.bottomSheetDialog.dismiss();
                break;
            default:
                // The share text is the category name and the share_content string, each passed
                // through Html.fromHtml to drop markup, followed by the app's store link; it is
                // sent as text/plain without a chooser.
                category = this.channel.category_name;
                contentShare = this.activity.getString(R.string.share_content);
                category = Html.fromHtml(category).toString();
                contentShare = Html.fromHtml(contentShare).toString();
                Intent sharingIntent = new Intent();
                sharingIntent.setAction("android.intent.action.SEND");
                sharingIntent.putExtra("android.intent.extra.TEXT", category + "\n\n" + contentShare + "\n\nhttps://play.google.com/store/apps/details?id=app.bralatra.live");
                sharingIntent.setType("text/plain");
                this.activity.startActivity(sharingIntent);
                this.dialog.bottomSheetDialog.dismiss();
        }

    }
}
