/*
 * Adjusts a view's bottom padding each time window insets are applied. The padding is the part of
 * the keyboard inset that extends past the system bars, plus a fixed extraPadding. When the
 * keyboard is showing and the activity has a focused view, it also posts a follow-up runnable
 * built from the activity, that view and the NestedScrollView. Both constructors fill the same
 * three fields; the Object-typed one takes the int first.
 */
package app.bralatra.live.activities;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.widget.NestedScrollView;

/**
 * Window-insets callback for ActivityAddPlaylist: it keeps the bottom padding above the keyboard.
 * activity and scrollView are cast without checks.
 */
public final class WindowInsetsPaddingListener implements OnApplyWindowInsetsListener {
    public final Object activity;
    public final int extraPadding;
    public final Object scrollView;

    public WindowInsetsPaddingListener(int i, Object obj, Object obj2) {
        this.activity = obj;
        this.scrollView = obj2;
        this.extraPadding = i;
    }

    public WindowInsetsPaddingListener(ActivityAddPlaylist activityAddPlaylist, int extraPadding, NestedScrollView nestedScrollView) {
        this.activity = activityAddPlaylist;
        this.extraPadding = extraPadding;
        this.scrollView = nestedScrollView;
    }

    @Override // androidx.core.view.OnApplyWindowInsetsListener
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        ActivityAddPlaylist activityAddPlaylist = (ActivityAddPlaylist) this.activity;
        NestedScrollView nestedScrollView = (NestedScrollView) this.scrollView;
        // The system-bar bottom is subtracted and the result is clamped at 0. For example, an IME
        // inset of 900 with bars of 48 gives 852, while a hidden keyboard (0) gives 0, not -48.
        int max = Math.max(insets.getInsets(WindowInsetsCompat.Type.ime()).bottom - insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom, 0);
        // Only the bottom padding changes. It is computed from the insets, not from the old
        // padding, so repeated calls never add up.
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), max + this.extraPadding);
        if (max > 0) {
            View currentFocus = activityAddPlaylist.getCurrentFocus();
            if (currentFocus != null) {
                // The runnable is posted, not run at once, so it runs on a later pass of the
                // view's message queue, after this padding change has been requested.
                view.post(new androidx.emoji2.text.l(activityAddPlaylist, currentFocus, nestedScrollView, 5));
            }
        }
        // The insets are returned unchanged, without consuming them.
        return insets;
    }
}
