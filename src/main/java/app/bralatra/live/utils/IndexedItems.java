package app.bralatra.live.utils;

import java.util.ArrayList;

/**
 * Pairs a position with a raw, untyped list. Neither field is set or checked here.
 */
public final class IndexedItems {
    public int position;
    public ArrayList items;
}
