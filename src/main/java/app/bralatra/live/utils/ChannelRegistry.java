package app.bralatra.live.utils;

import java.util.ArrayList;

/**
 * App-wide shared list of channels.
 */
public final class ChannelRegistry {

    public static final ChannelRegistry INSTANCE = new ChannelRegistry();

    /**
     * Raw list shared through INSTANCE. The reference is final, but its contents can change.
     */
    public final ArrayList items = new ArrayList<>();

}
