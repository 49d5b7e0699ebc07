/*
 * Builds the settings screen. It picks a dark or light settings layout by settingsStore.C(),
 * inflates it into a stub, fills the summary labels from the stored choices, and wires each switch
 * and row to a SettingsCheckListener or SettingsClickListener whose second argument selects the
 * action. On TV or leanback devices the scroll container passes focus to its rows, and a Runnable
 * is posted to the inflated layout. The toolbar's home button goes through the same back
 * dispatcher callback that onCreate registers.
 */
package app.bralatra.live.activities;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.OnBackPressedDispatcher;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;

import app.bralatra.live.R;

import com.google.android.material.materialswitch.MaterialSwitch;

public class ActivitySettings extends AppCompatActivity {
    public static final int DEFAULT_FLAG = 0;

    public MaterialSwitch themeSwitch;
    public MaterialSwitch dialogPlayerSwitch;
    public TextView currentVideoListText;
    public TextView currentCategoryText;
    public TextView currentPlayerModeText;
    public RelativeLayout rootView;
    /**
     * Created in onCreate and read for every stored choice shown here; its b_3 member is cast to
     * SharedPreferences to read the dialog player flag directly.
     */
    public com.google.android.gms.internal.appset.h settingsStore;
    public OnBackPressedDispatcher backPressedDispatcher;
    public NestedScrollView settingsScrollView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app.bralatra.live.utils.AppUtils.applyTheme(this);
        setContentView(R.layout.activity_settings);
        app.bralatra.live.utils.AppUtils.applyNavigationBarTheme(this);

        settingsStore = new com.google.android.gms.internal.appset.h(this, 10);
        settingsScrollView = findViewById(R.id.settings_scroll_view);
        rootView = findViewById(R.id.root_view);
        ViewStub settingsStub = findViewById(R.id.settings_view);

        // The layout resource has to be set before inflate(), and a ViewStub can be inflated only
        // once, so this choice is fixed for the life of the activity.
        if (settingsStore.C()) {
            settingsStub.setLayoutResource(R.layout.include_settings_dark);
        } else {
            settingsStub.setLayoutResource(R.layout.include_settings_light);
        }

        View inflatedLayout = settingsStub.inflate();

        // Either check alone is enough to take the TV path.
        if (app.bralatra.live.utils.AppUtils.isTelevision(this) || getPackageManager().hasSystemFeature("android.software.leanback")) {
            if (settingsScrollView != null) {
                // With the container itself not focusable and FOCUS_AFTER_DESCENDANTS set, D-pad
                // focus lands on the rows inside the scroll view instead of stopping on the scroll
                // view.
                settingsScrollView.setFocusable(false);
                settingsScrollView.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
            }

            // post() runs the Runnable on the main thread after onCreate has returned, once the
            // inflated layout is attached.
            inflatedLayout.post(new androidx.activity.e(this, 10));
        }

        // Each label is null-checked, so a layout without it is tolerated; a stored value outside
        // the handled cases leaves the label's layout text unchanged.
        currentVideoListText = findViewById(R.id.txt_current_video_list);
        if (currentVideoListText != null) {
            // B() is read once per branch: 0 selects the list text, 1 the two-column grid text,
            // and 2 the three-column grid text.
            if (settingsStore.B() == 0) {
                currentVideoListText.setText(getResources().getString(R.string.channel_view_type_list));
            } else if (settingsStore.B() == 1) {
                currentVideoListText.setText(getResources().getString(R.string.channel_view_type_grid2));
            } else if (settingsStore.B() == 2) {
                currentVideoListText.setText(getResources().getString(R.string.channel_view_type_grid3));
            }
        }

        currentCategoryText = findViewById(R.id.txt_current_category_list);
        if (currentCategoryText != null) {
            // Same mapping as the video list above, read from z(): 0 list, 1 two-column grid, 2
            // three-column grid.
            if (settingsStore.z() == 0) {
                currentCategoryText.setText(getResources().getString(R.string.single_choice_list));
            } else if (settingsStore.z() == 1) {
                currentCategoryText.setText(getResources().getString(R.string.single_choice_grid_2));
            } else if (settingsStore.z() == 2) {
                currentCategoryText.setText(getResources().getString(R.string.single_choice_grid_3));
            }
        }

        currentPlayerModeText = findViewById(R.id.txt_current_player_mode);
        if (currentPlayerModeText != null) {
            // F() 0 shows portrait and 1 shows landscape; ActivityWebViewPlayer also treats F() ==
            // 1 as landscape.
            if (settingsStore.F() == 0) {
                currentPlayerModeText.setText(getResources().getString(R.string.player_portrait));
            } else if (settingsStore.F() == 1) {
                currentPlayerModeText.setText(getResources().getString(R.string.player_landscape));
            }
        }

        // Unlike the labels, the switches and buttons below are not null-checked, so both layouts
        // must define them or onCreate throws a NullPointerException.
        themeSwitch = findViewById(R.id.switch_theme);
        // The stored state is applied before the listener is attached, so restoring it does not
        // fire the listener.
        themeSwitch.setChecked(settingsStore.C());
        themeSwitch.setOnCheckedChangeListener(new SettingsCheckListener(this, 0));

        View themeButton = findViewById(R.id.btn_switch_theme);
        themeButton.setOnClickListener(new SettingsClickListener(this, 2));

        dialogPlayerSwitch = findViewById(R.id.switch_dialog_player);
        // A missing "dialog_player_option" key counts as on.
        dialogPlayerSwitch.setChecked(((SharedPreferences) settingsStore.b_3).getBoolean("dialog_player_option", true));
        dialogPlayerSwitch.setOnCheckedChangeListener(new SettingsCheckListener(this, 1));

        findViewById(R.id.btn_switch_dialog_player).setOnClickListener(new SettingsClickListener(this, 8));

        // The whole dialog player row is hidden right after its switch and button are wired, so
        // both stay set up but cannot be reached.
        findViewById(R.id.lyt_switch_dialog_player).setVisibility(View.GONE);

        View channelViewTypeButton = findViewById(R.id.btn_channel_view_type);
        channelViewTypeButton.setOnClickListener(new SettingsClickListener(this, 9));

        View categoryViewTypeButton = findViewById(R.id.btn_category_view_type);
        categoryViewTypeButton.setOnClickListener(new SettingsClickListener(this, 0));

        View playerModeButton = findViewById(R.id.btn_switch_player_mode);
        playerModeButton.setOnClickListener(new SettingsClickListener(this, 3));

        View myPlaylistsButton = findViewById(R.id.btn_my_playlists);
        // Only the playlists button is optional among the rows.
        if (myPlaylistsButton != null) {
            myPlaylistsButton.setOnClickListener(new SettingsClickListener(this, 1));
        }

        findViewById(R.id.btn_privacy_policy).setOnClickListener(new SettingsClickListener(this, 4));

        findViewById(R.id.btn_share).setOnClickListener(new SettingsClickListener(this, 5));

        findViewById(R.id.btn_rate).setOnClickListener(new SettingsClickListener(this, 6));

        findViewById(R.id.btn_about).setOnClickListener(new SettingsClickListener(this, 7));

        Toolbar toolbar = findViewById(R.id.toolbar);
        app.bralatra.live.utils.AppUtils.setupToolbar(this, toolbar, getString(R.string.title_nav_settings), true);

        backPressedDispatcher = getOnBackPressedDispatcher();
        // Registered with this activity as lifecycle owner, so the dispatcher removes the callback
        // by itself when the activity is destroyed.
        backPressedDispatcher.addCallback(this, new androidx.activity.h0(this, 8));
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar up arrow is routed through the dispatcher, so it runs the same callback as
        // the system back button.
        if (id == android.R.id.home) {
            backPressedDispatcher.onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
