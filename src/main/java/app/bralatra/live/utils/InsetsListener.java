/*
 * Turns window insets into padding on a view and a RelativeLayout, in one of two modes chosen at
 * construction.
 */
package app.bralatra.live.utils;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

public final class InsetsListener implements OnApplyWindowInsetsListener {
    public final int choice;
    public final RelativeLayout layout;

    public InsetsListener(RelativeLayout layout, int choice) {
        this.choice = choice;
        this.layout = layout;
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat wndInsets) {
        WindowInsetsCompat result;
        switch (this.choice) {
            case 0:
                // System bar insets: top and sides on the view, bottom on the layout
                Insets insets = wndInsets.getInsets(WindowInsetsCompat.Type.systemBars());
                view.setPadding(insets.left, insets.top, insets.right, 0);
                this.layout.setPadding(0, 0, 0, insets.bottom);
                // The insets are returned unconsumed, so child views can still read them.
                result = wndInsets;
                break;
            default:
                // Any other choice clears all padding and returns CONSUMED, so dispatch stops here
                // and children receive no insets.
                view.setPadding(0, 0, 0, 0);
                this.layout.setPadding(0, 0, 0, 0);
                result = WindowInsetsCompat.CONSUMED;
        }

        return result;
    }
}
