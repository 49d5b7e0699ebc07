package androidx.appcompat.view;

import android.content.SharedPreferences;

import app.bralatra.live.activities.ActivitySplash;
import app.bralatra.live.callbacks.CallbackInstallToken;
import app.bralatra.live.rests.HeaderInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Retrofit callback of register_install (kind 8). An "ok" reply with a token stores it as
 * install_token, sends it with every later request and keeps the contact and playlist URLs it
 * carries. Whatever the outcome, startup goes on with the bootstrap request.
 */
public final class f implements Callback {
    public final int a;
    public final ActivitySplash b;
    public final String c;
    public final String d;
    public final String e;

    /**
     * certChain and androidId are what was registered; baseUrl is the API base for the bootstrap
     * request that follows.
     */
    public /* synthetic */ f(ActivitySplash splash, String certChain, String androidId, String baseUrl, int kind) {
        this.a = kind;
        this.b = splash;
        this.c = certChain;
        this.d = androidId;
        this.e = baseUrl;
    }

    @Override // retrofit2.Callback
    public final void onResponse(Call call, Response response) {
        ActivitySplash splash = this.b;
        CallbackInstallToken body = (CallbackInstallToken) response.body();
        if (body != null && "ok".equals(body.status) && body.token != null && !body.token.isEmpty()) {
            SharedPreferences.Editor editor = (SharedPreferences.Editor) splash.settingsStore.c_3;
            editor.putString("install_token", body.token);
            // Stored only when the reply has them, so older values stay otherwise.
            if (body.whatsapp_number != null) {
                editor.putString("whatsapp_number", body.whatsapp_number);
            }
            if (body.website_playlist_url != null) {
                editor.putString("website_playlist_url", body.website_playlist_url);
            }
            if (body.demo_playlist_url != null) {
                editor.putString("demo_playlist_url", body.demo_playlist_url);
            }
            editor.apply();
            HeaderInterceptor.installToken = body.token;
            // Shown as "REG:OK" in the connection-error text.
            splash.registrationStatus = "OK";
        } else {
            splash.registrationStatus = "FAIL " + response.code();
        }
        splash.requestBootstrap(this.e);
    }

    @Override // retrofit2.Callback
    public final void onFailure(Call call, Throwable error) {
        // A failed registration does not stop startup: the bootstrap runs without a token.
        this.b.registrationStatus = "FAIL";
        this.b.requestBootstrap(this.e);
    }
}
