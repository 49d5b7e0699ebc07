/*
 * Registers the install from the splash screen in two stages that share one class. Mode 0 turns
 * hexValue into bytes and passes them to createAttestationChain, falling back to an empty string
 * on any exception. It then posts a mode 1 task to the main thread with its arguments shifted one
 * slot. Mode 1 builds an API client on that URL and enqueues registerInstall, with a callback that
 * receives the splash activity and three of the values.
 */
package app.bralatra.live.activities;

import android.os.Handler;
import android.os.Looper;

import app.bralatra.live.rests.ApiClientFactory;

public final class SplashInstallTask implements Runnable {

    public final int mode;
    public final ActivitySplash splash;
    public final String hexValue;
    public final String param1;
    public final String param2;
    public final String param3;
    public final String param4;
    public final String param5;

    public SplashInstallTask(ActivitySplash splash, String hexValue, String param1, String param2, String param3, String param4, String param5,
                      int mode) {
        this.mode = mode;
        this.splash = splash;
        this.hexValue = hexValue;
        this.param1 = param1;
        this.param2 = param2;
        this.param3 = param3;
        this.param4 = param4;
        this.param5 = param5;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                String decoded;
                try {
                    // hex string to bytes
                    int length = hexValue.length();
                    // Each pair of hex digits forms one byte. For example, "1f" gives (1 << 4) +
                    // 15 = 31. An odd length makes charAt(i + 1) throw, and the catch turns that
                    // into an empty result.
                    byte[] bytes = new byte[length / 2];
                    for (int i = 0; i < length; i += 2) {
                        int index = i / 2;
                        int high = Character.digit(hexValue.charAt(i), 16) << 4;
                        bytes[index] = (byte) (Character.digit(hexValue.charAt(i + 1), 16) + high);
                    }
                    decoded = ActivitySplash.createAttestationChain(bytes);
                } catch (Exception e) {
                    e.getMessage();
                    decoded = "";
                }
                // In the new task, hexValue holds the old param1 (the base URL), param1 and param2
                // hold the old param2 and param3, and param3 holds the decoded string, so the
                // request starts on the main looper after decoding ends.
                new Handler(Looper.getMainLooper()).post(
                        new SplashInstallTask(splash, param1, param2, param3, decoded, param4, param5, 1));
                break;
            }
            default:
                ApiClientFactory.createApi(hexValue).registerInstall(param1, "YOUR_API_KEY", param2, param3, param4, param5, "9.9", splash.pendingToken)
                        .enqueue(new androidx.appcompat.view.f(splash, param3, param1, hexValue, 8));
                break;
        }
    }
}
