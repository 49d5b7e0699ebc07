/*
 * Runs the app's startup sequence. onCreate sets up the shared helpers, opens an install referrer
 * connection when no install token is cached, and posts a SplashAdListener with mode 2.
 * requestNonce either reuses the cached token and calls requestBootstrap at once, or first asks
 * the server for a nonce; both network results come back through SplashCallback, told apart by its
 * mode argument. proceedAfterChecks then chooses between consent, an app-open ad or going on
 * directly, and openNextScreen starts the redirect, welcome or main screen and finishes this
 * activity. showVersionCheckDialog and showConnectionError show non-cancelable dialogs whose OK
 * button goes to SplashExitListener.
 */
package app.bralatra.live.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import app.bralatra.live.R;
import app.bralatra.live.models.Ads;
import app.bralatra.live.models.App;
import app.bralatra.live.models.License;
import app.bralatra.live.models.Playlist;
import app.bralatra.live.models.Settings;
import app.bralatra.live.rests.ApiClientFactory;
import app.bralatra.live.rests.HeaderInterceptor;
import app.bralatra.live.utils.AppUtils;
import app.bralatra.live.utils.PlaylistManager;

import com.android.installreferrer.api.InstallReferrerClient;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.zxing.common.BitMatrix;
import com.syvarel.ads.appopen.AppOpenAd;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.spec.ECGenParameterSpec;
import java.util.List;

import org.json.JSONArray;

public class ActivitySplash extends AppCompatActivity {
    public static final int DEFAULT_FLAG = 0;

    public androidx.emoji2.viewsintegration.a startupGate;
    public com.google.android.gms.internal.consent_sdk.d consentManager;
    public com.google.android.gms.internal.appset.h settingsStore;

    public App appInfo;
    public Settings appSettings;
    public Ads adsConfig;
    public License licenseInfo;
    public boolean started = false;
    /**
     * Added to the connection error text as "REG:" when not null; set to "CACHED" when a stored
     * token let the nonce request be skipped.
     */
    public String registrationStatus = null;
    
    /**
     * volatile, so a value written on one thread is seen by another without extra locking.
     */
    public volatile String pendingToken = null;

    /**
     * Set true in onCreate; while true, proceedAfterChecks hands control to consentManager instead
     * of trying an ad.
     */
    public boolean consentPending;

    /**
     * onResume acts only when this is set, and clears it first so the check runs once per request.
     */
    public boolean paywallPending = false;

    public ImageView splashImage;

    public final void requestNonce(String baseUrl) {
        // The same version literal is also sent as the version argument of getBootstrap.
        HeaderInterceptor.appVersion = "9.9";
        String nonceCached = ((SharedPreferences) settingsStore.b_3).getString("install_token", null);
        // An empty stored token counts as missing, so a new nonce is requested.
        if (nonceCached != null && !nonceCached.isEmpty()) {
            HeaderInterceptor.installToken = nonceCached;
            registrationStatus = "CACHED";
            requestBootstrap(baseUrl);
            return;
        }
        // enqueue returns at once; SplashCallback in mode 0 receives the nonce result and keeps
        // baseUrl so the later bootstrap call reaches the same server.
        ApiClientFactory.createApi(baseUrl).getNonce().enqueue(new SplashCallback(this, baseUrl, 0));
    }

    public final void requestBootstrap(String baseUrl) {
        // Mode 1 marks the bootstrap response, so SplashCallback can tell it from the nonce
        // response.
        ApiClientFactory.createApi(baseUrl).getBootstrap("app.bralatra.live", "YOUR_API_KEY", "9.9")
                .enqueue(new SplashCallback(this, baseUrl, 1));
    }

    public final void proceedAfterChecks() {
        // Network and ad callbacks can arrive after the activity has closed; returning here stops
        // a screen from being started from a finishing activity.
        if (isFinishing() || isDestroyed()) return;
        // Leanback devices always skip consent and ads; a TV without leanback skips them only when
        // startupGate.k() is false.
        if (getPackageManager().hasSystemFeature("android.software.leanback") || (AppUtils.isTelevision(this) && !startupGate.k())) {
            openNextScreen();
            return;
        }
        // Consent comes before any ad; SplashAdListener in mode 0 carries on once consentManager
        // is done.
        if (consentPending) {
            consentManager.e(true, new SplashAdListener(this, 0));
            return;
        }
        // When startupGate.i() is false, no ad is attempted.
        if (!startupGate.i()) {
            openNextScreen();
            return;
        }
        AppOpenAd adMgr = ((MyApplication) getApplication()).appOpenAd;
        // When the application holds no ad manager, startup goes straight on.
        if (adMgr != null) {
            adMgr.showAdIfAvailable(ActivitySplash.this,
                    new SplashAdListener(this, 1));
        } else {
            openNextScreen();
        }
    }

    public final void showVersionCheckDialog() {
        MaterialAlertDialogBuilder builder =
                new MaterialAlertDialogBuilder(ActivitySplash.this, 0);
        builder.setTitle(getString(R.string.no_internet_connection));
        builder.setMessage(getString(R.string.version_check_required));
        builder.setPositiveButton(getString(R.string.dialog_ok), new SplashExitListener(this, 1));
        builder.setCancelable(false);
        AlertDialog alertDialog = builder.show();
        // Styling comes after show(), because AlertDialog.getButton returns null until the dialog
        // has been shown.
        styleDialogButtons(alertDialog);
    }

    public final void showConnectionError(int httpCode) {
        String errorMsg = getString(R.string.server_connection_error_message);
        StringBuilder debugSb = new StringBuilder();
        
        // Example: status "CACHED" with httpCode 503 gives "REG:CACHED API:503"; with no positive
        // code, trim() removes the space left after the status.
        if (registrationStatus != null) {
            debugSb.append("REG:").append(registrationStatus).append(" ");
        }
        // A code of zero or less is left out of the details.
        if (httpCode > 0) {
            debugSb.append("API:").append(httpCode);
        }

        if (debugSb.length() > 0) {
            // The details go two lines below the message, behind a zero-width space.
            errorMsg += "\n\n\u200B" + debugSb.toString().trim();
        }

        MaterialAlertDialogBuilder builder = 
            new MaterialAlertDialogBuilder(ActivitySplash.this, 0);
        builder.setTitle(getString(R.string.server_connection_error));
        builder.setMessage(errorMsg);
        builder.setPositiveButton(getString(R.string.dialog_ok), new SplashExitListener(this, 2));
        builder.setCancelable(false);
        builder.show();
    }

    public final void openNextScreen() {
        if (isFinishing() || isDestroyed()) return;
        // The bootstrap's app.redirect_url (saved by S()) sends the user on to the redirect screen
        // instead, when the backend sets one.
        String redirectUrl = ((SharedPreferences) settingsStore.b_3).getString("redirect_url", "");
        if (!redirectUrl.isEmpty()) {
            startActivity(new Intent(getApplicationContext(), ActivityRedirect.class).putExtra("redirect_url", redirectUrl));
            finish();
            return;
        }
        // With no active playlist for settingsStore.L(), the welcome screen opens; otherwise the
        // main screen.
        Intent intent = (PlaylistManager.getInstance(this).getActivePlaylist(settingsStore.L()) == null)
                ? new Intent(getApplicationContext(), ActivityWelcome.class)
                : new Intent(getApplicationContext(), MainActivity.class);
        startActivity(intent);
        finish();
    }

    public final void loadPlaylist(String url, String name) {
        // The chosen M3U list is saved as a user playlist and made active before moving on.
        PlaylistManager manager = PlaylistManager.getInstance(this);
        Playlist playlist = new Playlist();
        playlist.name = name;
        playlist.type = "M3U";
        playlist.m3uUrl = url;
        // The new playlist is added to the current list, and the whole list is written back as
        // JSON under "user_playlists" before the playlist becomes active.
        List<Playlist> playlists = manager.getUserPlaylists();
        playlists.add(playlist);
        manager.prefs.edit().putString("user_playlists", manager.gson.toJson(playlists)).apply();
        manager.setActivePlaylistId(playlist.id);
        openNextScreen();
    }

    public final void openUrlAndExit(String baseUrl, String token) {
        try {
            // Starting the view intent can fail, for example when no app handles the URL; the
            // failure is ignored and the activity finishes and the process exits either way.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(buildUrl(baseUrl, token))));
        } catch (Exception ignored) {
        }
        finish();
        System.exit(0);
    }

    public static String buildUrl(String baseUrl, String token) {
        // Uri.encode percent-encodes the token, so "a b&c" becomes "a%20b%26c" and cannot add
        // extra query parameters.
        return baseUrl + "?text=" + Uri.encode(token);
    }

    public final void styleDialogButtons(AlertDialog dialog) {
        int color = ContextCompat.getColor(this, R.color.color_light_primary);
        boolean isTv = AppUtils.isTelevision(this);
        Button first = null;
        // Buttons are visited in neutral, negative, positive order, so the first visible one in
        // that order is the one handed to the posted Runnable at the end.
        for (int which : new int[]{
                DialogInterface.BUTTON_NEUTRAL,
                DialogInterface.BUTTON_NEGATIVE,
                DialogInterface.BUTTON_POSITIVE}) {
            Button btn = dialog.getButton(which);
            if (btn == null || btn.getVisibility() != View.VISIBLE) continue;
            // Only the neutral button on non-TV devices gets a filled background with white text
            boolean painted = isTv || which != DialogInterface.BUTTON_NEUTRAL;
            if (painted) {
                btn.setTextColor(color);
                btn.setOnFocusChangeListener(new FocusColorListener(color, 1));
            } else {
                btn.setTextColor(android.graphics.Color.WHITE);
                btn.setBackgroundColor(color);
                btn.setOnFocusChangeListener(null);
            }
            if (first == null) first = btn;
        }
        if (first != null) {
            first.post(new androidx.activity.e(first, 12));
        }
    }

    public static String createAttestationChain(byte[] nonce) throws IOException, InvalidAlgorithmParameterException,
            KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, CertificateException {
        // An AndroidKeyStore must be loaded, here with no parameters, before its aliases can be
        // queried.
        KeyStore ks = KeyStore.getInstance("AndroidKeyStore");
        ks.load(null);
        String alias = "kanaliim_attest";
        // Removing any old entry means every call makes a fresh key pair, so the returned chain
        // always carries the nonce passed in this time.
        if (ks.containsAlias(alias)) {
            ks.deleteEntry(alias);
        }

        KeyPairGenerator kpg = KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_EC, "AndroidKeyStore");
        KeyGenParameterSpec spec = new KeyGenParameterSpec.Builder(alias,
                KeyProperties.PURPOSE_SIGN | KeyProperties.PURPOSE_VERIFY)
                .setAlgorithmParameterSpec(new ECGenParameterSpec("secp256r1"))
                .setDigests(KeyProperties.DIGEST_SHA256)
                .setAttestationChallenge(nonce)
                .build();
        kpg.initialize(spec);
        kpg.generateKeyPair();

        // The chain starts with the new key's certificate; each certificate's encoded bytes become
        // one unwrapped Base64 string in a JSON array, such as ["...","..."].
        Certificate[] certs = ks.getCertificateChain(alias);
        JSONArray chain = new JSONArray();
        for (Certificate c : certs) {
            chain.put(Base64.encodeToString(c.getEncoded(), Base64.NO_WRAP));
        }
        return chain.toString();
    }

    public final LinearLayout createQrLayout(String deviceId, String phoneUrl) {
        // Sizes are in dp and converted to pixels; with density 2.0, padH is 48 px and padV 24 px.
        float density = getResources().getDisplayMetrics().density;
        int padH = (int)(24 * density);
        int padV = (int)(12 * density);

        LinearLayout qrContainer = new LinearLayout(this);
        qrContainer.setOrientation(LinearLayout.VERTICAL);
        // The top padding uses padV (12 dp), while the bottom padding is 24 dp.
        qrContainer.setPadding(padH, padV, padH, (int)(24 * density));

        // Guide text
        TextView guide = new TextView(this);
        guide.setText(deviceId);
        guide.setTextSize(14);
        qrContainer.addView(guide);

        // Generate QR bitmap
        Bitmap qrBitmap = null;
        try {
            // 200 dp is 600 px at density 3.0, so the loop below makes 360,000 setPixel calls, one
            // per pixel.
            int size = (int)(200 * density);
            BitMatrix bitMatrix = 
                androidx.versionedparcelable.a.h(
                    size, size, phoneUrl);
            // RGB_565 has no alpha channel, but pure black and pure white are still shown exactly.
            qrBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.RGB_565);
            for (int x = 0; x < size; x++) {
                for (int y = 0; y < size; y++) {
                    qrBitmap.setPixel(x, y, bitMatrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
                }
            }
        } catch (Exception ignored) {
            // If the QR code cannot be made, the container holds only the device id text.
            qrBitmap = null;
        }
        if (qrBitmap != null) {
            ImageView qrImage = new ImageView(this);
            qrImage.setImageBitmap(qrBitmap);
            LinearLayout.LayoutParams ivp = new LinearLayout.LayoutParams(
                (int)(200 * density), (int)(200 * density));
            ivp.gravity = Gravity.CENTER_HORIZONTAL;
            ivp.topMargin = (int)(16 * density);
            qrImage.setLayoutParams(ivp);
            qrContainer.addView(qrImage);

            TextView qrLabel = new TextView(this);
            qrLabel.setText("Scan with your phone to send device ID");
            qrLabel.setGravity(Gravity.CENTER);
            qrLabel.setTextSize(12);
            LinearLayout.LayoutParams qlp = new LinearLayout.LayoutParams(
                -1, -2);
            qlp.topMargin = (int)(8 * density);
            qrLabel.setLayoutParams(qlp);
            qrContainer.addView(qrLabel);
        }

        return qrContainer;
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.setImmersiveMode(this);
        setContentView(R.layout.activity_splash);
        settingsStore = new com.google.android.gms.internal.appset.h(this, 10);
        startupGate = new androidx.emoji2.viewsintegration.a(this);
        consentManager = new com.google.android.gms.internal.consent_sdk.d(this);
        // Set before any request is made, so HeaderInterceptor has a context from the start.
        HeaderInterceptor.context = getApplicationContext();
        String preloadToken = ((SharedPreferences) settingsStore.b_3).getString("install_token", null);
        if (preloadToken != null && !preloadToken.isEmpty()) {
            // Already cached
        } else {
            // The referrer connection is opened only when no install token is stored yet.
            try {
                InstallReferrerClient fcmHelper =
                    InstallReferrerClient.newBuilder(getApplicationContext()).build();
                fcmHelper.startConnection(new com.google.android.gms.internal.appset.h(this, false, fcmHelper, 7));
            } catch (Exception ignored) {}
        }
        // Set before the first step is posted, so proceedAfterChecks goes through consentManager
        // on its first run.
        consentPending = true;
        splashImage = findViewById(R.id.img_splash);
        // The splash image's parent takes the dark or light background colour, chosen by the same
        // C() check the settings screen uses for its layout.
        int bgColor = settingsStore.C()
                ? getResources().getColor(R.color.color_dark_background, null)
                : getResources().getColor(R.color.color_light_background, null);
        ((ViewGroup) splashImage.getParent()).setBackgroundColor(bgColor);
        // Even with a delay of 0, the listener runs only after onCreate has returned.
        AppUtils.runDelayed(new SplashAdListener(this, 2), 0);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // AppOpenAd.isAppOpenAdLoaded is a static flag shared by the whole process, so clearing it
        // here affects every later reader.
        AppOpenAd.isAppOpenAdLoaded = false;
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (paywallPending) {
            paywallPending = false;
            SharedPreferences prefs = (SharedPreferences) settingsStore.b_3;
            // Only the "hard" mode goes to the paywall; a missing key counts as "off". The splash
            // finishes, so going back does not return to it.
            if ("hard".equals(prefs.getString("paywall_mode", "off"))) {
                Intent intent = new Intent(this, ActivityPaywall.class);
                intent.putExtra("mode", "hard");
                intent.putExtra("title", prefs.getString("paywall_title", ""));
                intent.putExtra("message", prefs.getString("paywall_message", ""));
                intent.putExtra("button_text", prefs.getString("paywall_button_text", ""));
                intent.putExtra("url", prefs.getString("paywall_url", ""));
                intent.putExtra("contact_email", prefs.getString("paywall_contact_email", ""));
                startActivity(intent);
                finish();
                return;
            }
            // With no hard paywall, startup carries on from the ad and consent checks.
            proceedAfterChecks();
        }
    }

}
