package app.bralatra.live;

import android.app.Activity;
import android.app.Dialog;

import backend.BackendServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command: launches the app under Robolectric as Android does (MyApplication,
 * then the launcher ActivitySplash) against the backend stand-in with its shipped data, and prints
 * each screen reached with the texts it shows. Not part of the test suite (no "Test" suffix).
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @BeforeClass
    public static void prepareHost() throws Exception {
        AppHost.prepare();
    }

    @Test
    public void start() throws Exception {
        AppHost host = new AppHost(BackendServer.shippedData());
        try {
            Activity activity = host.launch();
            while (activity != null) {
                print(activity);
                Activity next = AppHost.next(activity, 15000);
                if (next == null) {
                    Dialog dialog = AppHost.dialog(1000);
                    if (dialog != null && dialog.isShowing()) {
                        System.out.println("== dialog: " + AppHost.texts(dialog.getWindow().getDecorView()));
                    }
                }
                activity = next;
            }
            System.out.println("== backend requests: " + host.server.actions);
        } finally {
            host.stop();
        }
    }

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName() + ": "
                + AppHost.texts(activity.getWindow().getDecorView()));
    }
}
