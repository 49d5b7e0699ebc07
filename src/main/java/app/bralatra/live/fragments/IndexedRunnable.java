/*
 * Defers a call to loadPlaylist on a RecentFragment with the index captured at construction. Both
 * modes make the same call, so mode does not change what runs.
 */
package app.bralatra.live.fragments;

public final class IndexedRunnable implements Runnable {
    public final int mode;
    public final RecentFragment owner;
    public final int index;

    public IndexedRunnable(RecentFragment owner, int index, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.index = index;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                this.owner.loadPlaylist(this.index);
                break;
            default:
                this.owner.loadPlaylist(this.index);
                break;
        }
    }
}
