/*
 * Runs when the delay set up by TabClickListener ends, closing a TrackSelectionDialog either after
 * calling its applier (choice 0) or without doing so (any other choice).
 */
package app.bralatra.live.utils;

import app.bralatra.live.listener.CompleteListener;

public final class CompletionListenerImpl implements CompleteListener {
    public final int choice;
    public final TrackSelectionDialog dialog;

    public CompletionListenerImpl(TrackSelectionDialog dialog, int choice) {
        this.choice = choice;
        this.dialog = dialog;
    }

    @Override
    public final void onComplete() {
        // Choice 0 runs the applier with -1, the value of DialogInterface.BUTTON_POSITIVE, before
        // dismissing. Other choices only dismiss.
        switch (this.choice) {
            case 0:
                TrackSelectionDialog dialog = this.dialog;
                dialog.applier.onClick(dialog.getDialog(), -1);
                dialog.dismiss();
                break;
            default:
                this.dialog.dismiss();
        }
    }
}
