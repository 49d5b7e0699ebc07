/*
 * Shows the stored privacy-policy HTML in a WebView under a toolbar whose colour follows a theme
 * check. Both the toolbar's home button and the system back key go through the same back
 * dispatcher, where a callback is registered.
 */
package app.bralatra.live.activities;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import app.bralatra.live.R;
import app.bralatra.live.utils.AppUtils;

public class ActivityPrivacyPolicy extends AppCompatActivity {
    /**
     * Created with this context and 10. Its b_3 field is cast to SharedPreferences to read the
     * policy text.
     */
    public com.google.android.gms.internal.appset.h prefsHelper;
    public androidx.activity.OnBackPressedDispatcher onBack;
    public WebView webView;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        AppUtils.applyTheme(this);
        setContentView(R.layout.activity_privacy_policy);
        AppUtils.applyNavigationBarTheme(this);
        this.prefsHelper = new com.google.android.gms.internal.appset.h(this, 10);
        WebView webViewFindViewById = (WebView) findViewById(R.id.web_view);
        this.webView = webViewFindViewById;
        // If no "privacy_policy" value is stored, an empty string is loaded.
        AppUtils.loadHtmlBody(this, webViewFindViewById, ((SharedPreferences) this.prefsHelper.b_3).getString("privacy_policy", ""));
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // When C() returns true the dark toolbar colour is used; otherwise the light primary
        // colour is used.
        if (this.prefsHelper.C()) {
            toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.color_dark_toolbar));
        } else {
            toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.color_light_primary));
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setTitle(getResources().getString(R.string.title_setting_privacy));
        }
        this.onBack = getOnBackPressedDispatcher();
        this.onBack.addCallback(this, new androidx.activity.h0(this, 5));
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            // Calling the dispatcher instead of finish() makes the up button run the same
            // registered callback as the system back key.
            this.onBack.onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }
}
