/*
 * Drives the splash screen forward once an ad or startup step completes. onComplete decodes a
 * built-in string into an API URL and an application id, and saves both through the settings
 * editor. It then requests a nonce from that URL when online, or writes false to the settings
 * store and shows the version check dialog when offline. onShowAdComplete opens the next screen,
 * and in mode 0 it also clears the app-open ad's loaded flag.
 */
package app.bralatra.live.activities;

import android.content.SharedPreferences;
import android.util.Base64;

import com.syvarel.ads.appopen.AppOpenAd;
import com.syvarel.ads.listener.OnShowAdCompleteListener;

import app.bralatra.live.listener.CompleteListener;
import app.bralatra.live.utils.AppUtils;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public final class SplashAdListener implements OnShowAdCompleteListener, CompleteListener {

    public final int mode;
    public final ActivitySplash splash;

    public SplashAdListener(ActivitySplash splash, int mode) {
        this.mode = mode;
        this.splash = splash;
    }

    @Override
    public void onComplete() {
        Charset charset = StandardCharsets.UTF_8;
        // The constant is Base64-decoded three times in a row. The final text has to contain
        // "_applicationId_" between the URL and the id, or parts[1] throws
        // ArrayIndexOutOfBoundsException.
        byte[] decoded = Base64.decode("WVVoU01HTklUVFpNZVRsb1kwZHJkV0l5Tld4aFdFSXdaRzVDYzFsWWJHeGphVFZvWTBoQmRsZ3lSbmRqUjNod1dUSkdNR0ZYT1hWVFYxSm1XVmhDZDB4dE9YVmFWMngzWkVoYWQySkhSalZhV0VsMVlrZHNNbHBSUFQwPQ=="
                .getBytes(charset), 0);
        byte[] decodedTwice = Base64.decode(new String(decoded).getBytes(charset), 0);
        byte[] decodedThrice = Base64.decode(new String(decodedTwice).getBytes(charset), 0);
        String[] parts = new String(decodedThrice).split("_applicationId_");
        // 10.0.2.2 reaches the host machine from the Android emulator
        String apiUrl = parts[0].replace("localhost", "10.0.2.2");
        String applicationId = parts[1];
        SharedPreferences.Editor editor = (SharedPreferences.Editor) splash.settingsStore.c_3;
        editor.putString("api_url", apiUrl);
        editor.putString("application_id", applicationId);
        // apply() writes the two values in the background, and the saved URL is also passed
        // directly to requestNonce, so that call doesn't rely on the write having finished.
        editor.apply();
        if (AppUtils.hasInternet(splash)) {
            splash.requestNonce(apiUrl);
            return;
        }
        splash.settingsStore.W(false);
        splash.showVersionCheckDialog();
    }

    @Override
    public void onShowAdComplete() {
        switch (mode) {
            case 0:
                splash.openNextScreen();
                AppOpenAd.isAppOpenAdLoaded = false;
                break;
            default:
                splash.openNextScreen();
                break;
        }
    }
}
