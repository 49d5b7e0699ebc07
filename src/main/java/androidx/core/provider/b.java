package androidx.core.provider;

import app.bralatra.live.utils.IndexedItems;

import java.util.Comparator;

/**
 * App comparator that R8 placed in this package. Kind 1 (the only kind the app builds, from
 * androidx.work.impl.d's series loader) orders seasons by their number, held in
 * IndexedItems.position, lowest first.
 */
public final class b implements Comparator {
    public final int kind;

    public b(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Object first, Object second) {
        return Integer.compare(((IndexedItems) first).position, ((IndexedItems) second).position);
    }
}
