package app.bralatra.live.utils;

import app.bralatra.live.models.Playlist;

import com.pelmelix.m2sdk.business.repositories.WifiRepository;

import j$.util.function.Predicate$_CC;

import java.util.function.Predicate;

import kotlin.jvm.functions.Function1;

/**
 * kind 0 matches a Playlist whose id equals value, a String. Any other kind passes value, as a
 * Function1, and the object to WifiRepository.a.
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
        return Predicate$_CC.$default$and(this, predicate);
    }

    public Predicate negate() {
        switch (kind) {
        }
        return Predicate$_CC.$default$negate(this);
    }

    public Predicate or(Predicate predicate) {
        switch (kind) {
        }
        return Predicate$_CC.$default$or(this, predicate);
    }

    @Override
    public final boolean test(Object obj) {
        switch (kind) {
            case 0:
                String targetId = (String) value;
                Playlist playlist = (Playlist) obj;
                // value null gives false. A null playlist id throws NullPointerException.
                return playlist.id.equals(targetId);
            default:
                return WifiRepository.a((Function1) value, obj);
        }
    }
}
