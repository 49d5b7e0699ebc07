package app.bralatra.live.activities;

import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.widget.CompoundButton;

import app.bralatra.live.utils.AppUtils;

/**
 * Checked-change listener; {@code mode} selects which setting it serves.
 */
public final class SettingsCheckListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * The callback is an ActivitySettings for modes 0 and 1. A different type throws
     * ClassCastException.
     */
    public final int mode;
    public final KeyEvent.Callback callback;

    public SettingsCheckListener(KeyEvent.Callback callback, int mode) {
        this.mode = mode;
        this.callback = callback;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, final boolean isChecked) {
        switch (this.mode) {
            case 0: {
                ActivitySettings settings = (ActivitySettings) this.callback;
                SharedPreferences.Editor editor = (SharedPreferences.Editor) settings.settingsStore.c_3;
                editor.putBoolean("theme", isChecked);
                // apply() writes asynchronously. The follow-up task starts 200 ms later, whether
                // or not the write has finished.
                editor.apply();
                AppUtils.runDelayed(new SettingsCompleteListener(settings, 2), 200);
                break;
            }
            case 1: {
                SharedPreferences.Editor editor = (SharedPreferences.Editor) ((ActivitySettings) this.callback).settingsStore.c_3;
                editor.putBoolean("dialog_player_option", isChecked);
                editor.apply();
                break;
            }
            default: {
                // Other modes belonged to Material's Chip internals (its own checked-change
                // forwarding); no app code uses them, so they do nothing here.
                break;
            }
        }
    }
}
