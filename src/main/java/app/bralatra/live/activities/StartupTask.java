package app.bralatra.live.activities;

import android.view.View;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * Runs one step chosen by action. Action 0 does nothing, 1 moves focus into the topmost window, and
 * any other value does nothing.
 */
public final class StartupTask implements Runnable {

    public final int action;

    /**
     * The activity is not stored. This constructor always selects action 1, the focus step.
     */
    public StartupTask(MainActivity activity) {
        this.action = 1;
    }

    private void doNothing() {}

    public StartupTask(int action) {
        this.action = action;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0: break;
            case 1: {
                int it = MainActivity.DEFAULT_STATE;
                // Move focus into the topmost window root (e.g. an open dialog).
                try {
                    // Any reflection failure is caught below and leaves focus as it was.
                    Class<?> clazz = Class.forName("android.view.WindowManagerGlobal");

                    Object wmg = clazz.getMethod("getInstance").invoke(null);

                    Field rootsField = clazz.getDeclaredField("mRoots");
                    rootsField.setAccessible(true);

                    ArrayList<?> rawRoots = (ArrayList<?>) rootsField.get(wmg);
                    // With fewer than two roots there is no window above the first one, so focus
                    // is not moved.
                    if (rawRoots == null || rawRoots.size() < 2) break;

                    // The last root in the list is taken as the topmost window.
                    Object viewRootImpl = rawRoots.get(rawRoots.size() - 1);
                    Method getViewMethod = viewRootImpl.getClass().getMethod("getView");

                    View decorView = (View) getViewMethod.invoke(viewRootImpl);
                    if (decorView == null) break;

                    View target = MainActivity.findFocusableView(decorView);
                    if (target != null) {
                        target.requestFocus();
                    }
                } catch (Exception e) {
                }
                break;
            }
            default:
                // Actions 2 to 6 and the default were SDK init steps (AppLovin, Obrazo, datatransport,
                // ironSource, M2SDK, Ixdatra); no app code posts them.
                break;
        }
    }
}
