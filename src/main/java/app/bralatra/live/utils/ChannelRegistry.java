package app.bralatra.live.utils;

import app.bralatra.live.models.Category;

import java.util.ArrayList;

/**
 * App-wide shared list of the bootstrap categories.
 */
public final class ChannelRegistry {

    public static final ChannelRegistry INSTANCE = new ChannelRegistry();

    /**
     * Categories shared through INSTANCE; the splash replaces them under the registry lock. The
     * reference is final, but its contents can change.
     */
    public final ArrayList<Category> items = new ArrayList<>();

}
