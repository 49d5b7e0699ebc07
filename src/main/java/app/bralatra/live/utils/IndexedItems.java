package app.bralatra.live.utils;

import java.util.ArrayList;

/**
 * Pairs a position with a raw, untyped list. Neither field is set or checked here. For an Xtream
 * series season, position is the season number and items holds its ChannelEntry episodes.
 */
public final class IndexedItems {
    public int position;
    public ArrayList items;
}
