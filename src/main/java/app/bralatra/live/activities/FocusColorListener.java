/*
 * Recolors a button as focus changes. On focus, the text becomes -1 and the background the given
 * color; on losing focus, the text takes the color and the background becomes 0. Both mode
 * branches produce these same colors and differ only in which screen's DEFAULT_FLAG they read.
 */
package app.bralatra.live.activities;

import android.view.View;
import android.widget.Button;

public final class FocusColorListener implements View.OnFocusChangeListener {
    public final int mode;
    public final int color;

    public FocusColorListener(int color, int mode) {
        this.mode = mode;
        this.color = color;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        // textColor starts at -1 and is replaced by color only when focus is lost.
        int textColor = -1;
        int backgroundColor = 0;
        switch (this.mode) {
            case 0:
                int settingsFlag = ActivitySettings.DEFAULT_FLAG;
                Button button = (Button) view;
                int focusColor = this.color;
                if (!hasFocus) {
                    textColor = focusColor;
                }
                button.setTextColor(textColor);
                if (!hasFocus) {
                    focusColor = 0;
                }
                view.setBackgroundColor(focusColor);
                return;
            default:
                int splashFlag = ActivitySplash.DEFAULT_FLAG;
                Button button2 = (Button) view;
                int splashColor = this.color;
                if (!hasFocus) {
                    textColor = splashColor;
                }
                button2.setTextColor(textColor);
                if (hasFocus) {
                    backgroundColor = splashColor;
                }
                view.setBackgroundColor(backgroundColor);
                return;
        }
    }
}
