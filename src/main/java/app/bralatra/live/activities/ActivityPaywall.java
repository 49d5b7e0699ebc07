/*
 * Shows a paywall or announcement screen configured entirely by intent extras. In "announcement"
 * mode it shows a title, a message and up to two link buttons, and it can be dismissed only when
 * allowed. Every other mode shows the device-id card, an optional contact email and one action
 * button, and "hard" mode removes the ways to leave the screen. On TV the buttons are hidden, and
 * a given URL is drawn into a bitmap from a BitMatrix instead. The two boolean fields work with
 * onResume: the first resume is ignored, and a later one can restart the app at ActivitySplash.
 */
package app.bralatra.live.activities;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.bralatra.live.R;

import com.google.zxing.common.BitMatrix;

public class ActivityPaywall extends AppCompatActivity {
    public static final int FIELD_DEFAULT_INT = 0;
    /**
     * Starts true so that the onResume following onCreate is ignored; only later resumes, such as
     * coming back from another app, reach the returnToSplash check.
     */
    public boolean skipNextResume = true;
    /**
     * When this is true at a later resume, the task is cleared and ActivitySplash is started. It
     * is reset to false first, so the restart happens once per setting.
     */
    public boolean returnToSplash = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app.bralatra.live.utils.AppUtils.applyTheme(this);
        app.bralatra.live.utils.AppUtils.setImmersiveMode(this);
        // TV devices get a separate layout; the second button, QR image and QR label are
        // null-checked before use below.
        int layout = app.bralatra.live.utils.AppUtils.isTelevision(this) ? R.layout.activity_paywall_tv : R.layout.activity_paywall;
        setContentView(layout);
        String mode = getIntent().getStringExtra("mode");
        String title = getIntent().getStringExtra("title");
        String message = getIntent().getStringExtra("message");
        String btnText = getIntent().getStringExtra("button_text");
        String btnUrl = getIntent().getStringExtra("url");
        String btnText2 = getIntent().getStringExtra("button_text_2");
        String btnUrl2 = getIntent().getStringExtra("url_2");
        String contactEmail = getIntent().getStringExtra("contact_email");
        // Any mode other than exactly "hard" or "announcement", including a missing extra, takes
        // the soft paywall path below.
        boolean isHard = "hard".equals(mode);
        boolean isAnnouncement = "announcement".equals(mode);
        String androidId = Settings.Secure.getString(getContentResolver(), "android_id");
        // Only the first 8 characters are shown, uppercased: "a1b2c3d4e5f6" becomes "A1B2C3D4". A
        // null or shorter id is shown as eight dashes.
        String deviceId = (androidId == null || androidId.length() < 8)
                ? "--------"
                : androidId.substring(0, 8).toUpperCase();
        TextView titleView = findViewById(R.id.paywall_title);
        TextView messageView = findViewById(R.id.paywall_message);
        TextView emojiView = findViewById(R.id.paywall_emoji);
        TextView deviceIdView = findViewById(R.id.paywall_device_id);
        TextView deviceIdHint = findViewById(R.id.paywall_device_id_hint);
        Button actionButton = findViewById(R.id.paywall_button);
        Button actionButton2 = findViewById(R.id.paywall_button_2);
        Button laterButton = findViewById(R.id.paywall_dismiss);
        TextView contactEmailView = findViewById(R.id.paywall_contact_email);
        Button copyButton = findViewById(R.id.paywall_copy_device_id);
        LinearLayout deviceIdCard = findViewById(R.id.paywall_device_card);

        if (isAnnouncement) {
            // Announcements are dismissable unless the extra is explicitly false. The flag picks
            // the emoji, controls the later button and is passed to each button listener.
            boolean dismissable = getIntent().getBooleanExtra("dismissable", true);
            emojiView.setText(dismissable ? "📢" : "🔧");

            // A missing or empty title or message leaves the layout's default text in place.
            if (title != null && !title.isEmpty()) {
                titleView.setText(title);
            }
            if (message != null && !message.isEmpty()) {
                messageView.setText(message);
            }

            deviceIdCard.setVisibility(View.GONE);
            contactEmailView.setVisibility(View.GONE);

            // Without button text the primary button is hidden, which shifts the focus choice made
            // below.
            if (btnText != null && !btnText.isEmpty()) {
                actionButton.setText(btnText);
                actionButton.setOnClickListener(new PaywallClickListener(this, btnUrl, dismissable, 0));
            } else {
                actionButton.setVisibility(View.GONE);
            }

            // The second button appears only when the layout has it and text is given; otherwise
            // it keeps the visibility the layout defines.
            if (actionButton2 != null && btnText2 != null && !btnText2.isEmpty()) {
                actionButton2.setText(btnText2);
                actionButton2.setVisibility(View.VISIBLE);
                actionButton2.setOnClickListener(new PaywallClickListener(this, btnUrl2, dismissable, 1));
            }

            if (dismissable) {
                laterButton.setVisibility(View.VISIBLE);
                laterButton.setText(getString(R.string.paywall_got_it));
                laterButton.setOnClickListener(new FinishOnClickListener(this, 0));
            } else {
                laterButton.setVisibility(View.GONE);
                // Non-dismissable announcements have no "got it" button and register
                // BackPressCallback with the back dispatcher for this activity's lifecycle.
                getOnBackPressedDispatcher().addCallback(this, new BackPressCallback(this, 0));
            }

            // Focus goes to the first visible button in the order primary, second, later, so D-pad
            // navigation starts on a usable control.
            if (actionButton.getVisibility() == View.VISIBLE) {
                actionButton.requestFocus();
            } else if (actionButton2 != null && actionButton2.getVisibility() == View.VISIBLE) {
                actionButton2.requestFocus();
            } else if (laterButton.getVisibility() == View.VISIBLE) {
                laterButton.requestFocus();
            }
            // Returning here skips all paywall setup, so the device-id card and contact email stay
            // hidden in announcement mode.
            return;
        }

        if (title != null && !title.isEmpty()) {
            titleView.setText(title);
        }
        if (message != null && !message.isEmpty()) {
            messageView.setText(message);
        }

        deviceIdView.setText(deviceId);
        if (btnText != null && !btnText.isEmpty()) {
            actionButton.setText(btnText);
        }

        // Hard mode uses a different hint text under the device id.
        deviceIdHint.setText(isHard
                ? getString(R.string.paywall_device_id_hint_hard)
                : getString(R.string.paywall_device_id_hint));

        if (contactEmail != null && !contactEmail.isEmpty()) {
            // The contact line is shown only when an email is supplied, prefixed by a localized
            // string and a space.
            contactEmailView.setText(getString(R.string.paywall_contact_prefix) + " " + contactEmail);
            contactEmailView.setVisibility(View.VISIBLE);
            contactEmailView.setOnClickListener(new MultiClickListener(1, this, contactEmail));
        }

        // The copy button gets the same 8-character id that is displayed, not the full Android id.
        copyButton.setOnClickListener(new ClickHandler(0, deviceId, this, copyButton));
        // The action listener receives isHard where announcement buttons receive dismissable, with
        // mode 2 to tell this case apart.
        actionButton.setOnClickListener(new PaywallClickListener(this, btnUrl, isHard, 2));

        // On TV both buttons are hidden in every mode, and only hard mode adds a back callback.
        // Soft mode on TV keeps default back handling.
        if (app.bralatra.live.utils.AppUtils.isTelevision(this)) {
            actionButton.setVisibility(View.GONE);
            laterButton.setVisibility(View.GONE);
            if (isHard) {
                getOnBackPressedDispatcher().addCallback(this, new BackPressCallback(this, 1));
            }
        } else {
            if (isHard) {
                laterButton.setVisibility(View.GONE);
                // On touch devices hard mode hides the later button and intercepts back with
                // BackPressCallback2(true).
                getOnBackPressedDispatcher().addCallback(this, new BackPressCallback2(true));
            } else {
                laterButton.setVisibility(View.VISIBLE);
                laterButton.setOnClickListener(new FinishOnClickListener(this, 1));
            }
        }

        // On TV the link cannot be opened directly, so it is shown as a QR code instead
        if (app.bralatra.live.utils.AppUtils.isTelevision(this) && btnUrl != null && !btnUrl.isEmpty()) {
            ImageView qrCodeImage = findViewById(R.id.paywall_qr_code);
            TextView qrLabel = findViewById(R.id.paywall_qr_label);
            if (qrCodeImage != null && qrLabel != null) {
                float density = getResources().getDisplayMetrics().density;
                android.graphics.Bitmap qrBitmap = null;
                try {
                    // The bitmap side is 200dp converted to pixels: density 2.0 gives 400 by 400.
                    int qrSize = (int) (200 * density);
                    // The returned matrix is read at every coordinate up to qrSize on both axes.
                    BitMatrix bitMatrix = androidx.versionedparcelable.a.h(qrSize, qrSize, btnUrl);
                    qrBitmap = android.graphics.Bitmap.createBitmap(qrSize, qrSize, android.graphics.Bitmap.Config.RGB_565);
                    for (int x = 0; x < qrSize; x++) {
                        for (int y = 0; y < qrSize; y++) {
                            // Set cells become opaque black (-16777216 is ARGB 0xFF000000) and
                            // unset cells become white (-1).
                            qrBitmap.setPixel(x, y, bitMatrix.get(x, y) ? -16777216 : -1);
                        }
                    }
                } catch (Exception e) {
                    // Any exception while building the bitmap leaves it null, so the image and
                    // label stay hidden instead of crashing the screen.
                    qrBitmap = null;
                }
                if (qrBitmap != null) {
                    qrCodeImage.setImageBitmap(qrBitmap);
                    qrCodeImage.setVisibility(View.VISIBLE);
                    qrLabel.setText("Scan with your phone to donate");
                    qrLabel.setVisibility(View.VISIBLE);
                }
            }
        }

        // This condition is the negation of the QR check's TV-and-URL test, so the action button
        // is asked for focus whenever that test fails.
        if (!app.bralatra.live.utils.AppUtils.isTelevision(this) || btnUrl == null || btnUrl.isEmpty()) {
            actionButton.requestFocus();
        }
    }

    // The first resume is skipped; later ones restart from the splash screen when requested
    @Override
    public final void onResume() {
        super.onResume();
        // The resume that follows creation only clears the flag.
        if (this.skipNextResume) {
            this.skipNextResume = false;
            return;
        }
        if (this.returnToSplash) {
            this.returnToSplash = false;
            Intent intent = new Intent(this, (Class<?>) ActivitySplash.class);
            // NEW_TASK with CLEAR_TASK removes every activity in the task, so back from the splash
            // screen cannot return here; finish() ends this instance too.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }
    }
}
