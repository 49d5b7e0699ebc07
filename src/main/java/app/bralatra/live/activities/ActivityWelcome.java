/*
 * Shows the first-run welcome screen: it picks a TV or portrait phone layout, recolors the screen
 * when the dark theme preference is set, and wires three action buttons plus an optional contact
 * link. onCreate and onResume both read the same private preferences file, onCreate for the theme
 * and contact number and onResume for the playlist flag. On every resume it checks for an active
 * playlist. If one exists it hands over to MainActivity and closes itself, so this screen stays up
 * only while no playlist is active.
 */
package app.bralatra.live.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import app.bralatra.live.R;
import app.bralatra.live.utils.AppUtils;
import app.bralatra.live.utils.PlaylistManager;

public class ActivityWelcome extends AppCompatActivity {

    public ActivityResultLauncher resultLauncher;
    public static final int DEFAULT_FLAG = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        AppUtils.applyTheme(this);
        AppUtils.setImmersiveMode(this);
        
        // A device counts as TV if AppUtils says so or the package manager reports the leanback
        // feature. Only the phone branch locks the orientation to portrait; the TV branch leaves
        // orientation unset.
        if (AppUtils.isTelevision(this) || getPackageManager().hasSystemFeature(PackageManager.FEATURE_LEANBACK)) {
            setContentView(R.layout.activity_welcome_tv);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            setContentView(R.layout.activity_welcome);
        }

        // Activity result launchers must be registered before the activity is started, which is
        // why this happens in onCreate rather than on a click.
        resultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new androidx.core.view.inputmethod.c(this, 4));
        SharedPreferences sp = getSharedPreferences("app.bralatra.live_shared_preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        boolean theme = sp.getBoolean("theme", false);
        // When "theme" is true, the dark colors below replace the layout defaults; with false or
        // no stored value nothing is recolored.
        if (theme) {
            ((View) findViewById(R.id.welcome_root)).setBackgroundColor(ContextCompat.getColor(this, R.color.color_dark_background));
            ((TextView) findViewById(R.id.welcome_title)).setTextColor(ContextCompat.getColor(this, R.color.color_dark_text_default));
            ((TextView) findViewById(R.id.welcome_subtitle)).setTextColor(ContextCompat.getColor(this, R.color.color_dark_icon));
            ViewGroup lnLayout = (LinearLayout) findViewById(R.id.welcome_features);
            // Recolor the weighted label of every feature row
            for (int i2 = 0; i2 < lnLayout.getChildCount(); i2++) {
                View child = lnLayout.getChildAt(i2);
                if (child instanceof LinearLayout) {
                    ViewGroup row = (LinearLayout) child;
                    for (int j = 0; j < row.getChildCount(); j++) {
                        TextView tv;
                        View childTv = row.getChildAt(j);
                        // Only TextViews whose LinearLayout weight is above zero are recolored, so
                        // in a row holding an icon and a stretched label only the label changes.
                        // Views with other layout params or zero weight are skipped.
                        if (!(childTv instanceof TextView) || !((tv = (TextView) childTv).getLayoutParams() instanceof LinearLayout.LayoutParams) || !(((LinearLayout.LayoutParams) tv.getLayoutParams()).weight > 0.0f)) continue;
                        tv.setTextColor(ContextCompat.getColor(this, R.color.color_dark_text_default));
                    }
                }
            }
            TextView tv = (TextView) findViewById(R.id.btn_welcome_contact);
            tv.setTextColor(ContextCompat.getColor(this, R.color.color_dark_icon));
        }
        View btnAddPlaylist = (Button) findViewById(R.id.btn_welcome_add_playlist);
        View btnOpenFile = (Button) findViewById(R.id.btn_welcome_open_file);
        View btnPlayUrl = (Button) findViewById(R.id.btn_welcome_play_url);
        View btnContact = (TextView) findViewById(R.id.btn_welcome_contact);

        // One listener class serves all three buttons, and the integer (0, 1 or 2) tells them
        // apart.
        btnAddPlaylist.setOnClickListener(new WelcomeClickListener(this, 0));

        btnOpenFile.setOnClickListener(new WelcomeClickListener(this, 1));

        btnPlayUrl.setOnClickListener(new WelcomeClickListener(this, 2));
        SharedPreferences sharedPreferences = getSharedPreferences("app.bralatra.live_shared_preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor2 = sharedPreferences.edit();
        String whatsappNumber = sharedPreferences.getString("whatsapp_number", "");
        // A null or empty stored number hides the contact link entirely; otherwise the number is
        // handed to the click listener.
        if (whatsappNumber == null || whatsappNumber.isEmpty()) {
            btnContact.setVisibility(View.GONE);
        } else {
            btnContact.setOnClickListener(new MultiClickListener(3, this, whatsappNumber));
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        SharedPreferences sp = getSharedPreferences("app.bralatra.live_shared_preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor e = sp.edit();
        boolean kanaliimActive = sp.getBoolean("kanaliim_activated", false);
        // This check runs on every resume, not only at creation, so coming back from another
        // screen after a playlist was added also redirects. The stored "kanaliim_activated" flag
        // is passed straight to getActivePlaylist.
        if (PlaylistManager.getInstance(this).getActivePlaylist(kanaliimActive) != null) {
            Intent rIntent = new Intent(this, MainActivity.class);
            // The flags are FLAG_ACTIVITY_CLEAR_TOP and FLAG_ACTIVITY_SINGLE_TOP: an existing
            // MainActivity in the task is reused and activities above it are cleared. finish()
            // then removes this screen so Back does not return to it.
            rIntent.setFlags(67108864 | 536870912);
            startActivity(rIntent);
            finish();
        }
    }
}
