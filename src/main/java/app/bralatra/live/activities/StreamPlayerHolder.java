package app.bralatra.live.activities;

/**
 * Holds a reference to the stream player activity.
 */
public final class StreamPlayerHolder {
    public final ActivityStreamPlayer player;

    /**
     * The reference is set once at construction and never replaced.
     */
    public StreamPlayerHolder(ActivityStreamPlayer player) {
        this.player = player;
    }
}
