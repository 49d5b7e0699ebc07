/*
 * Makes D-pad keys and Back usable on views that would otherwise need touch. mode picks the
 * behaviour. Mode 0 sends Back to a WebView's history. Mode 1 acts on key release for both the
 * center key and the arrows. Any other mode taps on release of the center key but moves focus when
 * an arrow is pressed. Returning false lets Android handle the key normally.
 */
package app.bralatra.live.activities;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

public final class KeyNavigationListener implements View.OnKeyListener {
    public final int mode;

    public KeyNavigationListener(int mode) {
        this.mode = mode;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        int mode = this.mode;
        int i = 17;
        boolean z = false;
        switch (mode) {
            case 0:
                int i2 = ActivityWebView.DEFAULT_FLAG;
                // Only ACTION_DOWN (0) is handled, and every other action returns false.
                if (event.getAction() != 0) {
                    return false;
                }
                WebView wv = (WebView) v;
                // v must be a WebView here. When Back (keycode 4) arrives with no history left,
                // false is returned, so the activity receives Back as usual.
                if (keyCode != 4 || !wv.canGoBack()) {
                    return false;
                }
                wv.goBack();
                return true;
            case 1:
                // Mode 1 acts only on ACTION_UP (1), so a held key, which repeats only
                // ACTION_DOWN, does not repeat the move or the tap.
                if (event.getAction() != 1) {
                    return false;
                }
                // The D-pad keycodes map to focus directions: 19 (up) to FOCUS_UP 33, 20 (down) to
                // FOCUS_DOWN 130, 21 (left) to FOCUS_LEFT 17 and 22 (right) to FOCUS_RIGHT 66. Any
                // other key gives 0 and is not consumed. For example, releasing right calls
                // focusSearch(66).
                if (keyCode != 23) {
                    if (keyCode != 20) {
                        if (keyCode != 19) {
                            if (keyCode == 21) {
                                i = 17;
                            } else if (keyCode == 22) {
                                i = 66;
                            } else {
                                i = 0;
                            }
                        } else {
                            i = 33;
                        }
                    } else {
                        i = 130;
                    }
                    if (i != 0) {
                        View nextFocus = v.focusSearch(i);
                        // When no view lies in that direction, or the search returns v itself,
                        // false is returned, so the key is not swallowed at the edge of the
                        // layout.
                        if (nextFocus != null && nextFocus != v) {
                            nextFocus.requestFocus();
                            return true;
                        }
                    }
                } else {
                    // The center key (23) becomes a tap at the middle of v. A down event at now
                    // and an up event 100 ms later are dispatched, so v's normal click handling
                    // runs. For a 200 by 80 view the tap lands at (100, 40). recycle returns both
                    // events to MotionEvent's pool.
                    float x = v.getWidth() / 2.0f;
                    float y = v.getHeight() / 2.0f;
                    long now = SystemClock.uptimeMillis();
                    MotionEvent downEvent = MotionEvent.obtain(now, now, 0, x, y, 0);
                    MotionEvent upEvent = MotionEvent.obtain(now, now + 100, 1, x, y, 0);
                    v.dispatchTouchEvent(downEvent);
                    v.dispatchTouchEvent(upEvent);
                    downEvent.recycle();
                    upEvent.recycle();
                    return true;
                }
                return false;
            default:
                // In this mode the tap fires when the center key is released, while the arrows
                // below move focus when pressed, so holding an arrow keeps moving focus.
                if (keyCode == 23 && event.getAction() == 1) {
                    float x2 = v.getWidth() / 2.0f;
                    float y2 = v.getHeight() / 2.0f;
                    long now2 = SystemClock.uptimeMillis();
                    MotionEvent downEvent2 = MotionEvent.obtain(now2, now2, 0, x2, y2, 0);
                    MotionEvent upEvent2 = MotionEvent.obtain(now2, now2 + 100, 1, x2, y2, 0);
                    v.dispatchTouchEvent(downEvent2);
                    v.dispatchTouchEvent(upEvent2);
                    downEvent2.recycle();
                    upEvent2.recycle();
                    return true;
                }
                if (event.getAction() == 0) {
                    if (keyCode != 20) {
                        if (keyCode != 19) {
                            if (keyCode == 21) {
                                i = 17;
                            } else if (keyCode == 22) {
                                i = 66;
                            } else {
                                i = 0;
                            }
                        } else {
                            i = 33;
                        }
                    } else {
                        i = 130;
                    }
                    if (i != 0) {
                        View nextFocus2 = v.focusSearch(i);
                        if (nextFocus2 != null && nextFocus2 != v) {
                            nextFocus2.requestFocus();
                            z = true;
                        }
                    }
                }
                // z stays false unless focus actually moved, so unknown keys and arrows at the
                // edge of the layout pass through.
                return z;
        }
    }
}
