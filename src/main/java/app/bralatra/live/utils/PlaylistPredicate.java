package app.bralatra.live.utils;

import app.bralatra.live.models.Playlist;

import java.util.function.Predicate;

/**
 * kind 0 matches a Playlist whose id equals value, a String. A second kind, which passed value, as
 * a Function1, and the object to an SDK internal (WifiRepository.a), was merged in by the
 * optimiser and has been dropped.
 */
public final class PlaylistPredicate implements Predicate {

    public final int kind;
    public final Object value;

    public PlaylistPredicate(Object value, int kind) {
        this.kind = kind;
        this.value = value;
    }

    /**
     * and, negate and or use default composition for every kind.
     */
    public Predicate and(Predicate predicate) {
        switch (kind) {
        }
        return Predicate.super.and(predicate);
    }

    public Predicate negate() {
        switch (kind) {
        }
        return Predicate.super.negate();
    }

    public Predicate or(Predicate predicate) {
        switch (kind) {
        }
        return Predicate.super.or(predicate);
    }

    @Override
    public final boolean test(Object obj) {
        switch (kind) {
            case 0:
            default:
                String targetId = (String) value;
                Playlist playlist = (Playlist) obj;
                // value null gives false. A null playlist id throws NullPointerException.
                return playlist.id.equals(targetId);
        }
    }
}
