/*
 * Screen for adding a playlist, or editing one passed in the intent, as either an M3U URL or an
 * Xtream server login, with an extra website source when a URL is stored in preferences. onCreate
 * runs in a fixed order: theme and layout, the result launcher, toolbar, optional dark recoloring,
 * view lookups, insets padding, the website option, the source-type listener, and finally
 * prefilling fields in edit mode. The browse and save buttons, type changes, insets and the
 * website button are handled by listener objects that receive this activity or its views.
 */
package app.bralatra.live.activities;

import android.view.View;
import android.widget.RadioGroup;

import androidx.appcompat.widget.Toolbar;

import app.bralatra.live.R;
import app.bralatra.live.models.Playlist;

public class ActivityAddPlaylist extends androidx.appcompat.app.AppCompatActivity {

    public static final int DEFAULT_FLAG = 0;
    public androidx.activity.result.ActivityResultLauncher<android.content.Intent> browseFileLauncher;
    /**
     * Non-null only when an existing playlist arrived in the intent. It switches the title and
     * causes the fields to be prefilled.
     */
    public Playlist playlist;
    public RadioGroup typeGroup;
    public View m3uLayout;
    public View xtreamLayout;
    public com.google.android.material.textfield.TextInputEditText nameInput;
    public com.google.android.material.textfield.TextInputEditText m3uUrlInput;
    public com.google.android.material.textfield.TextInputEditText xcServerInput;
    public com.google.android.material.textfield.TextInputEditText xcUsernameInput;
    public com.google.android.material.textfield.TextInputEditText xcPasswordInput;
    public com.google.android.material.textfield.TextInputLayout nameLayout;
    public com.google.android.material.textfield.TextInputLayout m3uUrlLayout;
    public com.google.android.material.textfield.TextInputLayout xcServerLayout;
    public com.google.android.material.textfield.TextInputLayout xcUsernameLayout;

    /**
     * Walks the whole view tree depth-first and recolors plain labels only. A null group returns
     * at once, so a missing root view is harmless.
     */
    public static void recolorTextViews(android.view.ViewGroup viewGroup, int textColor) {
        if (viewGroup == null) return;
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View child = viewGroup.getChildAt(i);
            // This check has to come before the TextView test. Buttons, radio buttons and edit
            // texts are all TextView subclasses, so without it they would be recolored too.
            if (child instanceof com.google.android.material.textfield.TextInputEditText
                    || child instanceof android.widget.RadioButton
                    || child instanceof android.widget.Button
                    || child instanceof com.google.android.material.button.MaterialButton) continue;
            if (child instanceof android.widget.TextView) {
                int color = ((android.widget.TextView) child).getCurrentTextColor();
                // Only text whose current color exactly matches one of these two preset values is
                // changed. Text with any other color keeps it.
                if (color == -15658735 || color == -14079703) {
                    ((android.widget.TextView) child).setTextColor(textColor);
                }
            } else if (child instanceof android.view.ViewGroup) {
                // Non-TextView containers are recursed into. Leaf views that are neither kind are
                // left untouched.
                recolorTextViews((android.view.ViewGroup) child, textColor);
            }
        }
    }

    @Override
    public final void onCreate(android.os.Bundle savedInstanceState) {
        // The theme call comes before setContentView, so whatever it changes on the activity is
        // already in place when the layout is inflated.
        super.onCreate(savedInstanceState);
        app.bralatra.live.utils.AppUtils.applyTheme(this);
        setContentView(R.layout.activity_add_playlist);
        app.bralatra.live.utils.AppUtils.applyNavigationBarTheme(this);

        // Returns null when the extra is absent, which puts the screen in add mode.
        playlist = (Playlist) getIntent().getSerializableExtra("extra_playlist");

        // registerForActivityResult must run before the activity reaches STARTED, which is why it
        // is done here in onCreate.
        browseFileLauncher = registerForActivityResult(new androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult(),
                new PlaylistResultListener(this));

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(playlist != null ? R.string.edit_playlist : R.string.add_playlist);
        }

        android.content.SharedPreferences prefs = getSharedPreferences("app.bralatra.live_shared_preferences", MODE_PRIVATE);
        // Dark handling runs only when the stored flag is true. A missing key counts as light.
        boolean isDark = prefs.getBoolean("theme", false);

        if (isDark) {
            int darkText = androidx.core.content.ContextCompat.getColor(this, R.color.color_dark_text_default);
            androidx.core.widget.NestedScrollView scroll = findViewById(R.id.scroll_view);
            if (scroll != null) {
                // Takes the scroll view's first child as the content container. Only cards that
                // are direct children of it get the dark card colors; nested cards do not.
                android.view.ViewGroup contentLayout = (android.view.ViewGroup) scroll.getChildAt(0);
                if (contentLayout != null) {
                    for (int i = 0; i < contentLayout.getChildCount(); i++) {
                        View ch = contentLayout.getChildAt(i);
                        if (ch instanceof com.google.android.material.card.MaterialCardView) {
                            com.google.android.material.card.MaterialCardView card = (com.google.android.material.card.MaterialCardView) ch;
                            card.setCardBackgroundColor(-14537418);
                            card.setStrokeColor(0x1FFFFFFF);
                        }
                    }
                }
            }
            // Runs after the card loop and covers the whole screen from the root view. Only labels
            // still in one of the two default colors change.
            recolorTextViews((android.view.ViewGroup) findViewById(R.id.root_view), darkText);
            android.widget.TextView hint = findViewById(R.id.txt_website_hint);
            // Each hint view is null-checked because it may be absent from the layout.
            if (hint != null) hint.setTextColor(-6710887);
            android.widget.TextView deviceId = findViewById(R.id.txt_website_device_id);
            if (deviceId != null) { deviceId.setTextColor(darkText); deviceId.setBackgroundColor(-15062992); }
            android.widget.TextView qrHint = findViewById(R.id.txt_website_qr_hint);
            if (qrHint != null) qrHint.setTextColor(-6710887);
        }

        typeGroup = findViewById(R.id.rg_type);
        m3uLayout = findViewById(R.id.lyt_m3u);
        xtreamLayout = findViewById(R.id.lyt_xtream);
        nameInput = findViewById(R.id.et_name);
        m3uUrlInput = findViewById(R.id.et_m3u_url);
        xcServerInput = findViewById(R.id.et_xc_server);
        xcUsernameInput = findViewById(R.id.et_xc_username);
        xcPasswordInput = findViewById(R.id.et_xc_password);
        nameLayout = findViewById(R.id.til_name);
        m3uUrlLayout = findViewById(R.id.til_m3u_url);
        xcServerLayout = findViewById(R.id.til_xc_server);
        xcUsernameLayout = findViewById(R.id.til_xc_username);
        com.google.android.material.textfield.TextInputLayout xcPasswordLayout = findViewById(R.id.til_xc_password);

        androidx.core.widget.NestedScrollView scrollView = findViewById(R.id.scroll_view);
        // Read before the listener is attached, so the value handed over is the bottom padding
        // from the layout.
        int origBottomPadding = scrollView.getPaddingBottom();
        WindowInsetsPaddingListener insetsListener = new WindowInsetsPaddingListener(this, origBottomPadding, scrollView);
        // Every later inset dispatch to the scroll view goes through this listener, which receives
        // both the view and its original padding.
        androidx.core.view.ViewCompat.setOnApplyWindowInsetsListener(scrollView, insetsListener);

        View fileLayout = findViewById(R.id.lyt_m3u_file);
        View websiteLayout = findViewById(R.id.lyt_website);
        View saveButton = findViewById(R.id.btn_save_playlist);
        findViewById(R.id.btn_browse_file);

        android.content.SharedPreferences wpPrefs = getSharedPreferences(
                "app.bralatra.live_shared_preferences", MODE_PRIVATE);
        // An empty default means no website source. That later hides the radio option and both the
        // QR code and the button.
        String wpUrl = wpPrefs.getString("website_playlist_url", "");
        // Short device ID taken from the Android ID
        String androidId = android.provider.Settings.Secure.getString(
                getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
        // Needs at least 8 characters: an ID such as a1b2c3d4e5f6 becomes A1B2C3D4. A null or
        // shorter ID gives an empty string, so the URL then ends with an empty device_id value.
        String deviceId = androidId != null && androidId.length() >= 8
                ? androidId.substring(0, 8).toUpperCase() : "";
        // Append the device ID to the playlist website URL
        if (!wpUrl.isEmpty()) wpUrl = wpUrl + "?device_id=" + deviceId;
        // Picks the website presentation below: a QR code on TV, a tappable button elsewhere.
        boolean isTv = app.bralatra.live.utils.AppUtils.isTelevision(this);

        View openWebsiteBtn = findViewById(R.id.btn_open_website);
        android.widget.ImageView qrImageView = findViewById(R.id.img_website_qr);
        View qrHint = findViewById(R.id.txt_website_qr_hint);
        android.widget.TextView deviceIdTextView = findViewById(R.id.txt_website_device_id);
        // The device ID label keeps its layout text when no ID could be derived.
        if (deviceIdTextView != null && !deviceId.isEmpty()) {
            deviceIdTextView.setText("Device ID: " + deviceId);
        }

        if (!wpUrl.isEmpty()) {
            if (isTv) {
                // TV: show a QR code of the URL
                if (qrImageView != null && qrHint != null) {
                    try {
                        // Requested size in pixels. The bitmap below uses the matrix's own width
                        // and height, so any difference from 360 is followed.
                        int qrSize = 360;
                        com.google.zxing.common.BitMatrix matrix =
                                androidx.versionedparcelable.a.h(qrSize, qrSize, wpUrl);
                        int w = matrix.getWidth(), h = matrix.getHeight();
                        android.graphics.Bitmap bmp = android.graphics.Bitmap.createBitmap(w, h, android.graphics.Bitmap.Config.ARGB_8888);
                        // Sets one pixel per matrix cell, so a 360 by 360 matrix means 129,600
                        // setPixel calls. Set cells get the first color and clear cells the
                        // second.
                        for (int x = 0; x < w; x++) for (int y = 0; y < h; y++)
                            bmp.setPixel(x, y, matrix.get(x, y) ? -16777216 : -1);
                        // The image and hint become visible only after the bitmap is complete. Any
                        // exception skips all three calls, so both keep their layout visibility.
                        qrImageView.setImageBitmap(bmp);
                        qrImageView.setVisibility(View.VISIBLE);
                        qrHint.setVisibility(View.VISIBLE);
                    } catch (Exception ignored) {}
                }
            } else {
                // Otherwise show the website button
                if (openWebsiteBtn != null) {
                    openWebsiteBtn.setVisibility(View.VISIBLE);
                    // The listener captures the URL with the device ID already appended.
                    openWebsiteBtn.setOnClickListener(new MultiClickListener(0, this, wpUrl));
                }
            }
        }

        // Hide the website option when no URL is configured
        View wpRadio = findViewById(R.id.rb_website);
        // GONE rather than INVISIBLE, so the hidden option takes no space in the group.
        if (wpUrl.isEmpty() && wpRadio != null) wpRadio.setVisibility(View.GONE);

        // Registered before the edit-mode check() calls below. RadioGroup.check fires this
        // listener, so the matching layouts switch for the saved type.
        typeGroup.setOnCheckedChangeListener(new SourceTypeCheckListener(this, fileLayout, websiteLayout, saveButton));

        if (playlist != null) {
            nameInput.setText(playlist.name);
            // Only the exact string XTREAM selects the Xtream fields. Any other type, including
            // null, is shown as M3U.
            if ("XTREAM".equals(playlist.type)) {
                typeGroup.check(R.id.rb_xtream);
                xcServerInput.setText(playlist.xcServer);
                xcUsernameInput.setText(playlist.xcUsername);
                xcPasswordInput.setText(playlist.xcPassword);
            } else {
                typeGroup.check(R.id.rb_m3u);
                m3uUrlInput.setText(playlist.m3uUrl);
            }
        }

        // One listener class serves both buttons. The second argument selects the action: 0 for
        // browse, 1 for save.
        findViewById(R.id.btn_browse_file).setOnClickListener(new AddPlaylistClickListener(this, 0));
        findViewById(R.id.btn_save_playlist).setOnClickListener(new AddPlaylistClickListener(this, 1));
    }

    @Override
    public final boolean onOptionsItemSelected(android.view.MenuItem item) {
        // Up in the toolbar closes the screen and returns true, so the superclass never sees the
        // event.
        if (item.getItemId() == android.R.id.home) { finish(); return true; }
        return super.onOptionsItemSelected(item);
    }
}
