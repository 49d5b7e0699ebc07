/*
 * Shows a screen with a close button and a redirect button, both handled by RedirectClickListener
 * with modes 0 and 1. It clears the shared AppOpenAd loaded flag when destroyed.
 */
package app.bralatra.live.activities;

import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;

import app.bralatra.live.R;
import app.bralatra.live.utils.AppUtils;

import com.syvarel.ads.appopen.AppOpenAd;

public class ActivityRedirect extends AppCompatActivity {
    public static final int FIELD_DEFAULT_INT = 0;
    public ImageButton closeButton;
    public Button redirectButton;
    /**
     * Starts as an empty string but is overwritten from the intent, so it becomes null when
     * "redirect_url" is absent.
     */
    public String redirectUrl = "";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.applyTheme(this);
        setContentView(R.layout.activity_redirect);
        AppUtils.applyNavigationBarTheme(this);
        this.redirectUrl = getIntent().getStringExtra("redirect_url");
        this.closeButton = findViewById(R.id.btn_close);
        this.redirectButton = findViewById(R.id.btn_redirect);
        this.closeButton.setOnClickListener(new RedirectClickListener(this, 0));
        this.redirectButton.setOnClickListener(new RedirectClickListener(this, 1));
        getOnBackPressedDispatcher().addCallback(this, new androidx.activity.h0(this, 6));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // This static flag is shared process-wide, so every destruction of this screen resets it
        // for any other code that reads it.
        AppOpenAd.isAppOpenAdLoaded = false;
    }
}
