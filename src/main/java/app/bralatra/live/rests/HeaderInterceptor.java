/*
 * Adds per-request headers from three static fields that other code sets. Install-Token and
 * X-App-Version are added only when their field is non-empty. X-On-Vpn: 1 is added only when a
 * context is set and a VPN is detected. Each field is volatile and read once per request, so a
 * change takes effect from the next request onward.
 */
package app.bralatra.live.rests;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import java.io.IOException;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class HeaderInterceptor implements Interceptor {

    @Override
    public final Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder requestBuilder = request.newBuilder();
        // Copied to a local once, so the null check and the header use the same value even if
        // another thread changes the field in between.
        String token = installToken;
        if (token != null && !token.isEmpty()) {
            requestBuilder.header("Install-Token", token);
        }
        String version = appVersion;
        if (version != null && !version.isEmpty()) {
            requestBuilder.header("X-App-Version", version);
        }
        // Flags requests made while a VPN is active.
        Context ctx = context;
        if (ctx != null && isVpnActive(ctx)) {
            requestBuilder.header("X-On-Vpn", "1");
        }
        requestBuilder.method(request.method(), request.body());
        return chain.proceed(requestBuilder.build());
    }

    /**
     * Checks the connectivity service for a VPN transport; falls back to scanning
     * network interface names when the service is unavailable or fails.
     */
    private static boolean isVpnActive(Context ctx) {
        try {
            ConnectivityManager connectivityManager =
                    (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
            // When the service is present its answer is final: finding no VPN transport returns
            // false without scanning the interfaces.
            if (connectivityManager != null) {
                Network[] allNetworks = connectivityManager.getAllNetworks();
                for (Network network : allNetworks) {
                    NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);
                    if (capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                        return true;
                    }
                }
                return false;
            }
        } catch (Exception e) {
        }
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                // Interfaces that are down are ignored even when their name matches.
                if (!networkInterface.isUp()) {
                    continue;
                }
                String name = networkInterface.getName();
                // Substring match, so "tun0" or "wg0" count, as does any name that merely contains
                // one of these letter groups.
                if (name.contains("tun") || name.contains("ppp") || name.contains("pptp")
                        || name.contains("wg")) {
                    return true;
                }
            }
            return false;
        } catch (SocketException e) {
            e.printStackTrace();
            return false;
        }
    }

    /** Install token sent in the {@code Install-Token} header. */
    public static volatile String installToken;

    /** App version sent in the {@code X-App-Version} header. */
    public static volatile String appVersion;

    /** Context used to query connectivity for the {@code X-On-Vpn} header. */
    public static volatile Context context;
}
