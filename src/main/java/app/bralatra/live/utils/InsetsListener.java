package app.bralatra.live.utils;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.core.view.l2;

public final class InsetsListener implements androidx.core.view.z {
    public final int choice;
    public final RelativeLayout layout;

    public InsetsListener(RelativeLayout layout, int choice) {
        this.choice = choice;
        this.layout = layout;
    }

    @Override
    public final l2 v(View view, l2 wndInsets) {
        l2 result;
        switch (this.choice) {
            case 0:
                // System bar insets: top and sides on the view, bottom on the layout
                androidx.core.graphics.c insets = wndInsets.a.f(7);
                view.setPadding(insets.a_4, insets.b_3, insets.c, 0);
                this.layout.setPadding(0, 0, 0, insets.d);
                // Choice 0 returns the insets unconsumed so child views still receive them.
                result = wndInsets;
                break;
            default:
                // Other choices clear the padding on both views.
                view.setPadding(0, 0, 0, 0);
                this.layout.setPadding(0, 0, 0, 0);
                result = l2.b;
        }

        return result;
    }
}
