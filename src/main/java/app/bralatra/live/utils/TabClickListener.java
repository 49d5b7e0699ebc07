/*
 * Closes a TrackSelectionDialog after passing a delay of 250 to AppUtils.runDelayed. Choice 0
 * closes without calling the applier (completion choice 1); any other choice calls it and then
 * closes (completion choice 0).
 */
package app.bralatra.live.utils;

import android.view.View;

public final class TabClickListener implements View.OnClickListener {
    public final int choice;
    public final TrackSelectionDialog dialog;

    public TabClickListener(TrackSelectionDialog dialog, int choice) {
        this.choice = choice;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        switch (this.choice) {
            case 0:
                AppUtils.runDelayed(new CompletionListenerImpl(this.dialog, 1), 250);
                break;
            default:
                AppUtils.runDelayed(new CompletionListenerImpl(this.dialog, 0), 250);
        }

    }
}
