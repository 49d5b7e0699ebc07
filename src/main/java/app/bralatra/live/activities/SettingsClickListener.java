/*
 * Handles one settings-screen click according to the action code fixed at construction. Codes 0, 3
 * and any unlisted value open a single-choice view-type dialog, and 1 opens playlist management. 2
 * and 8 toggle stored boolean preferences, 4 to 6 start the privacy, share and store-page intents,
 * and 7 shows an about dialog with a device code. Dialog buttons delegate to
 * SettingsDialogClickListener, DialogDismissListener and the playlist listeners, each given an int
 * code that pairs it with its dialog.
 */
package app.bralatra.live.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.Settings;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.bralatra.live.R;
import app.bralatra.live.adapters.SelectableStringAdapter;
import app.bralatra.live.fragments.PlaylistsBottomSheet;
import app.bralatra.live.models.Playlist;
import app.bralatra.live.utils.AppUtils;
import app.bralatra.live.utils.PlaylistManager;

import java.util.ArrayList;
import java.util.Arrays;

public final class SettingsClickListener implements View.OnClickListener {
    public final ActivitySettings settings;

    /**
     * Fixed per button; any value outside 0 to 8 falls through to the channel view-type dialog.
     */
    public final int action;
    public SettingsClickListener(ActivitySettings settings, int action) {
        this.action = action;
        this.settings = settings;
    }

    @Override
    public void onClick(View view) {
        switch (action) {
            case 0 -> {
                com.google.android.material.dialog.MaterialAlertDialogBuilder builder = new com.google.android.material.dialog.MaterialAlertDialogBuilder(settings, 0);
                builder.setView(R.layout.dialog_view_type);
                // Back presses and outside taps do not close the dialog; its OK and Cancel
                // listeners both receive code 3 for this category view-type dialog.
                builder.setCancelable(false);
                androidx.appcompat.app.AlertDialog dialog = builder.setPositiveButton(R.string.dialog_ok, new SettingsDialogClickListener(settings, 3))
                        .setNegativeButton(R.string.dialog_cancel, new DialogDismissListener(3)).show();
                ((TextView) dialog.findViewById(R.id.dialog_title))
                        .setText(settings.getString(R.string.title_settings_category_view_type));
                // Array order fixes the row indices: the list option at 0 and the two grid options
                // at 1 and 2.
                String[] types = {settings.getString(R.string.category_view_type_list),
                        settings.getString(R.string.category_view_type_grid2),
                        settings.getString(R.string.category_view_type_grid3)};
                // The dialog's child views are looked up after show(), once its content exists.
                RecyclerView recyclerView = (RecyclerView) dialog.findViewById(R.id.recycler_view_type);
                recyclerView.setLayoutManager(new LinearLayoutManager(settings));
                // The adapter starts with an empty list, then receives the options and a refresh
                // before it is attached.
                SelectableStringAdapter adapter = new SelectableStringAdapter(settings, new ArrayList<>());
                adapter.items = Arrays.asList(types);
                adapter.notifyDataSetChanged();
                recyclerView.setAdapter(adapter);
                // A zero delay still queues the runnable on the view's message queue, so it runs
                // after the current layout work rather than synchronously.
                recyclerView.postDelayed(new SettingsScrollRunnable(settings, recyclerView, 2), 0L);
                // A second runnable with the same index 2 runs 250 ms later through
                // AppUtils.runDelayed.
                AppUtils.runDelayed(new RecyclerVisibilityListener(recyclerView, 2), 250);
            }
            case 1 -> {
                // Phones get the bottom sheet; devices reported as TV by AppUtils, or declaring
                // the leanback feature, get a plain AlertDialog instead.
                if (!AppUtils.isTelevision(settings) && !settings.getPackageManager().hasSystemFeature(PackageManager.FEATURE_LEANBACK)) {
                    PlaylistsBottomSheet sheet = new PlaylistsBottomSheet();
                    sheet.listener = new SettingsCompleteListener(settings, 0);
                    sheet.show(settings.getSupportFragmentManager(), "playlists");
                } else {
                    SharedPreferences sp = settings.getSharedPreferences("app.bralatra.live_shared_preferences", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sp.edit();
                    PlaylistManager playlistManager = PlaylistManager.getInstance(settings);
                    // The kanaliim_activated preference, false when absent, is handed to
                    // getAllPlaylists.
                    ArrayList<Playlist> playlists = playlistManager.getAllPlaylists(sp.getBoolean("kanaliim_activated", false));
                    // With no playlists the chooser is skipped and the add-playlist screen opens
                    // instead.
                    if (playlists.isEmpty()) {
                        settings.startActivity(new Intent(settings, ActivityAddPlaylist.class));
                    } else {
                        String currentId = playlistManager.getActivePlaylistId();
                        String[] names = new String[playlists.size()];
                        // Stays 0 when no playlist id matches the active id, so the first entry is
                        // preselected.
                        int currentIndex = 0;
                        for (int i = 0; i < playlists.size(); i++) {
                            // A null name falls back to the playlist's type string.
                            names[i] = playlists.get(i).name != null ? playlists.get(i).name : playlists.get(i).type;
                            // Every playlist id must be non-null because equals is called on it; a
                            // null active id simply matches nothing.
                            if (playlists.get(i).id.equals(currentId)) currentIndex = i;
                        }
                        // One-element array shared by the item, Edit and Delete listeners, so they
                        // all see the same chosen index.
                        final int[] selectedIndex = {currentIndex};
                        // Item taps use PlaylistDialogClickListener mode 0 and Delete uses its
                        // mode 1. Edit goes to PlaylistDialogClickListener2 with code 0, and Add
                        // goes to SettingsDialogClickListener with code 0.
                        new AlertDialog.Builder(settings)
                                .setTitle(R.string.playlists)
                                .setSingleChoiceItems(names, currentIndex, new PlaylistDialogClickListener(settings, selectedIndex, playlists, playlistManager))
                                .setNeutralButton(R.string.add_playlist, new SettingsDialogClickListener(settings, 0))
                                .setPositiveButton("Edit", new PlaylistDialogClickListener2(settings, playlists, selectedIndex, 0))
                                .setNegativeButton(R.string.delete, new PlaylistDialogClickListener(settings, playlists, selectedIndex, playlistManager))
                                .show();
                    }
                }
            }
            case 2 -> {
                com.google.android.gms.internal.appset.h settingsStore = settings.settingsStore;
                // Writes the opposite of the switch's current state and then flips the switch to
                // match, so the preference and the switch agree.
                if (settings.themeSwitch.isChecked()) {
                    // The store's c_3 field is cast to a SharedPreferences.Editor, so it must hold
                    // one.
                    SharedPreferences.Editor editor = (SharedPreferences.Editor) settingsStore.c_3;
                    editor.putBoolean("theme", false);
                    editor.apply();
                    settings.themeSwitch.setChecked(false);
                } else {
                    SharedPreferences.Editor editor = (SharedPreferences.Editor) settingsStore.c_3;
                    editor.putBoolean("theme", true);
                    editor.apply();
                    settings.themeSwitch.setChecked(true);
                }
                // SettingsCompleteListener with code 1 is scheduled 200 ms after the preference is
                // saved.
                AppUtils.runDelayed(new SettingsCompleteListener(settings, 1), 200);
            }
            case 3 -> {
                com.google.android.material.dialog.MaterialAlertDialogBuilder builder = new com.google.android.material.dialog.MaterialAlertDialogBuilder(settings, 0);
                builder.setView(R.layout.dialog_view_type);
                builder.setCancelable(false);
                // Same pattern as case 0 for the player orientation choice, with listener code 1
                // and scroll index 0.
                androidx.appcompat.app.AlertDialog dialog = builder.setPositiveButton(R.string.dialog_ok, new SettingsDialogClickListener(settings, 1))
                        .setNegativeButton(R.string.dialog_cancel, new DialogDismissListener(1)).show();
                ((TextView) dialog.findViewById(R.id.dialog_title)).setText(settings.getString(R.string.title_setting_player));
                // Portrait is row 0 and landscape row 1.
                String[] types = {settings.getString(R.string.player_portrait), settings.getString(R.string.player_landscape)};
                RecyclerView recyclerView = (RecyclerView) dialog.findViewById(R.id.recycler_view_type);
                recyclerView.setLayoutManager(new LinearLayoutManager(settings));
                SelectableStringAdapter adapter = new SelectableStringAdapter(settings, new ArrayList<>());
                adapter.items = Arrays.asList(types);
                adapter.notifyDataSetChanged();
                recyclerView.setAdapter(adapter);
                recyclerView.postDelayed(new SettingsScrollRunnable(settings, recyclerView, 0), 0L);
                AppUtils.runDelayed(new RecyclerVisibilityListener(recyclerView, 0), 250);
            }
            case 4 ->
                    settings.startActivity(new Intent(settings.getApplicationContext(), ActivityPrivacyPolicy.class));
            case 5 -> {
                // The share_content resource is parsed as HTML and reduced to plain text. The
                // store link is then appended after a blank line.
                String sharecontent = Html.fromHtml(settings.getString(R.string.share_content)).toString();
                Intent sharingIntent = new Intent();
                sharingIntent.setAction(Intent.ACTION_SEND);
                sharingIntent.putExtra(Intent.EXTRA_TEXT, sharecontent + "\n\nhttps://play.google.com/store/apps/details?id=app.bralatra.live");
                // The text/plain type lets any app that accepts plain text receive the share.
                sharingIntent.setType("text/plain");
                settings.startActivity(sharingIntent);
            }
            case 6 ->
                    settings.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=app.bralatra.live")));
            case 7 -> {
                View aboutView = LayoutInflater.from(settings).inflate(R.layout.custom_dialog_about, null);
                com.google.android.material.dialog.MaterialAlertDialogBuilder builder = new com.google.android.material.dialog.MaterialAlertDialogBuilder(settings, 0);
                // ANDROID_ID may be null; both the full and the short form fall back to eight
                // dashes.
                String androidId = Settings.Secure.getString(settings.getContentResolver(), Settings.Secure.ANDROID_ID);
                final String androidDeviceIdFull = androidId != null ? androidId : "--------";
                // The short code is the first eight characters upper-cased, so 9f3a1c2b7e gives
                // 9F3A1C2B. IDs shorter than eight characters also get dashes.
                String deviceId = (androidId != null && androidId.length() >= 8)
                        ? androidId.substring(0, 8).toUpperCase() : "--------";
                TextView appVersionTextView = (TextView) aboutView.findViewById(R.id.txt_app_version);
                appVersionTextView.setText(settings.getString(R.string.sub_about_app_version) + " 9.9");
                // The version label's handler receives a one-element int array starting at 0 and
                // the full ID.
                appVersionTextView.setOnClickListener(new ClickHandler(settings, new int[]{0}, androidDeviceIdFull));
                // Set device code
                TextView deviceCodeTextView = (TextView) aboutView.findViewById(R.id.txt_device_code);
                deviceCodeTextView.setText(deviceId);
                boolean isTV = AppUtils.isTelevision(settings);
                // Load WhatsApp number from SharedPreferences
                SharedPreferences appSharedPrefs = settings.getSharedPreferences("app.bralatra.live_shared_preferences", Context.MODE_PRIVATE);
                SharedPreferences.Editor appPrefsEditor = appSharedPrefs.edit();
                // Defaults to an empty string, which skips the QR code below.
                final String whatsappNumber = appSharedPrefs.getString("whatsapp_number", "");
                // The device-code tap handler receives the short code, the TV flag and the stored
                // number.
                deviceCodeTextView.setOnClickListener(new ActionClickListener(settings, deviceId, isTV, whatsappNumber));
                // On TV: hide "Tap to copy" hint and show QR code instead
                if (isTV) {
                    TextView tapCopy = (TextView) aboutView.findViewById(R.id.txt_tap_to_copy);
                    if (tapCopy != null) {
                        tapCopy.setVisibility(View.GONE);
                    }
                    ImageView qrImageView = (ImageView) aboutView.findViewById(R.id.img_qr_code);
                    TextView qrHintView = (TextView) aboutView.findViewById(R.id.txt_qr_hint);
                    // The QR code appears only on TV, and only when both views exist in the layout
                    // and a number is stored; otherwise the views keep their layout visibility.
                    if (qrImageView != null && qrHintView != null && !whatsappNumber.isEmpty()) {
                        // Build WhatsApp URL for QR
                        String qrUrl = whatsappNumber + "?text=" + Uri.encode(deviceId);
                        // Any exception while building the QR code is swallowed, leaving the image
                        // and hint as the layout set them.
                        try {
                            com.google.zxing.common.BitMatrix bitMatrix = androidx.versionedparcelable.a.h(280, 280, qrUrl);
                            Bitmap bmp = Bitmap.createBitmap(bitMatrix.getWidth(), bitMatrix.getHeight(), Bitmap.Config.ARGB_8888);
                            // Each set matrix bit becomes a black pixel and each clear bit a white
                            // one, so the bitmap matches the matrix size.
                            for (int x = 0; x < bitMatrix.getWidth(); x++) {
                                for (int y = 0; y < bitMatrix.getHeight(); y++) {
                                    bmp.setPixel(x, y, bitMatrix.get(x, y) ? Color.BLACK : Color.WHITE);
                                }
                            }
                            qrImageView.setImageBitmap(bmp);
                            qrImageView.setVisibility(View.VISIBLE);
                            qrHintView.setVisibility(View.VISIBLE);
                        } catch (Exception ignored) {
                        }
                    }
                }
                builder.setView(aboutView);
                builder.setCancelable(true);
                builder.setPositiveButton(R.string.option_ok, new DialogDismissListener(0));
                // Color the OK button
                Button okBtn = builder.show().getButton(android.content.DialogInterface.BUTTON_POSITIVE);
                if (okBtn != null) {
                    int okColor = androidx.core.content.ContextCompat.getColor(settings, R.color.color_light_primary);
                    okBtn.setTextColor(okColor);
                    okBtn.setOnFocusChangeListener(new FocusColorListener(okColor, 0));
                    if (isTV) {
                        // On TV the dialog's scroll view becomes focusable
                        ScrollView scrollView = (ScrollView) aboutView;
                        scrollView.setFocusable(true);
                        scrollView.setFocusableInTouchMode(true);
                        // Both branches post a runnable that runs after layout, with code 11 for
                        // the scroll view and 12 for the OK button.
                        scrollView.post(new androidx.activity.e(scrollView, 11));
                    } else {
                        okBtn.post(new androidx.activity.e(okBtn, 12));
                    }
                }
            }
            case 8 -> {
                com.google.android.gms.internal.appset.h settingsStore = settings.settingsStore;
                // Same toggle pattern as the theme switch, applied to dialog_player_option, with
                // no delayed follow-up.
                if (settings.dialogPlayerSwitch.isChecked()) {
                    SharedPreferences.Editor editor = (SharedPreferences.Editor) settingsStore.c_3;
                    editor.putBoolean("dialog_player_option", false);
                    editor.apply();
                    settings.dialogPlayerSwitch.setChecked(false);
                } else {
                    SharedPreferences.Editor editor = (SharedPreferences.Editor) settingsStore.c_3;
                    editor.putBoolean("dialog_player_option", true);
                    editor.apply();
                    settings.dialogPlayerSwitch.setChecked(true);
                }
            }
            // Reached for any code not listed above. It builds the channel view-type dialog, with
            // listener code 2 and scroll index 1.
            default -> {
                com.google.android.material.dialog.MaterialAlertDialogBuilder builder = new com.google.android.material.dialog.MaterialAlertDialogBuilder(settings, 0);
                builder.setView(R.layout.dialog_view_type);
                builder.setCancelable(false);
                androidx.appcompat.app.AlertDialog dialog = builder.setPositiveButton(R.string.dialog_ok, new SettingsDialogClickListener(settings, 2))
                        .setNegativeButton(R.string.dialog_cancel, new DialogDismissListener(2)).show();
                ((TextView) dialog.findViewById(R.id.dialog_title))
                        .setText(settings.getString(R.string.title_settings_channel_view_type));
                String[] types = {settings.getString(R.string.channel_view_type_list),
                        settings.getString(R.string.channel_view_type_grid2),
                        settings.getString(R.string.channel_view_type_grid3)};
                RecyclerView recyclerView = (RecyclerView) dialog.findViewById(R.id.recycler_view_type);
                recyclerView.setLayoutManager(new LinearLayoutManager(settings));
                SelectableStringAdapter adapter = new SelectableStringAdapter(settings, new ArrayList<>());
                adapter.items = Arrays.asList(types);
                adapter.notifyDataSetChanged();
                recyclerView.setAdapter(adapter);
                recyclerView.postDelayed(new SettingsScrollRunnable(settings, recyclerView, 1), 0L);
                AppUtils.runDelayed(new RecyclerVisibilityListener(recyclerView, 1), 250);
            }
        }
    }
}
