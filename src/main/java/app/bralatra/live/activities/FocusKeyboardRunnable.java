/*
 * Gives a view input focus and, for some action codes, shows the soft keyboard for it. Code 1
 * focuses at once and then posts code 2, so the keyboard request runs on a later pass of the
 * view's message queue, after the focus change has taken effect.
 */
package app.bralatra.live.activities;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

public final class FocusKeyboardRunnable implements Runnable {
    public final int action;
    public final View view;

    public FocusKeyboardRunnable(View view, int i) {
        this.action = i;
        this.view = view;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.action;
        View view = this.view;
        switch (i) {
            case 0:
                view.requestFocus();
                return;
            case 1:
                view.requestFocus();
                view.post(new FocusKeyboardRunnable(view, 2));
                return;
            default:
                // Flag 1 is InputMethodManager.SHOW_IMPLICIT.
                androidx.core.content.ContextCompat.getSystemService(view.getContext(), InputMethodManager.class).showSoftInput(view, 1);
                return;
        }
    }
}
