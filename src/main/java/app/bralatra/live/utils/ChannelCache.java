/*
 * Holds one process-wide channel list in memory, grouped by category id, plus a set of selected
 * category ids that narrows what getFilteredChannels returns. setChannels replaces the list and
 * the grouping together and marks the cache loaded, and clear undoes both. loadFromCache reads a
 * JSON channel list from the app's files directory and hands it to setChannels. Each method is
 * synchronized on the instance, and a null category id is stored and looked up under the empty
 * string.
 */
package app.bralatra.live.utils;

import app.bralatra.live.activities.MainActivity;
import app.bralatra.live.models.Channel;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * Singleton cache holding parsed channel data.
 */
public final class ChannelCache {
    public static final ChannelCache INSTANCE = new ChannelCache();
    public static final Gson gson = new Gson();

    /**
     * Set true only by setChannels and false only by clear; volatile, so a thread reading it
     * without the lock still sees the latest write.
     */
    public volatile boolean loaded = false;
    public final ArrayList<Channel> channels = new ArrayList<>();
    public final HashMap<String, List<Channel>> channelsByCategory = new HashMap<>();
    public final HashSet<String> selectedCategoryIds = new HashSet<>();

    public synchronized void setChannels(List<Channel> channelList) {
        // A null or empty list leaves the previous channels, grouping and loaded flag untouched,
        // so clear is the way to empty the cache.
        if (channelList == null || channelList.isEmpty()) {
            return;
        }

        channels.clear();
        channelsByCategory.clear();
        channels.addAll(channelList);

        for (Channel channel : channelList) {
            // A null category_id is grouped under the empty string, the same key
            // getChannelsByCategory and getFilteredChannels use for null.
            String categoryId = channel.category_id != null ? channel.category_id : "";
            channelsByCategory.computeIfAbsent(categoryId, k -> new ArrayList<>()).add(channel);
        }

        loaded = true;
    }

    public synchronized List<Channel> getFilteredChannels() {
        // With no category selected every channel passes, and the copy keeps a later setChannels
        // from changing the caller's list.
        if (selectedCategoryIds.isEmpty()) {
            return new ArrayList<>(channels);
        }
        
        List<Channel> filtered = new ArrayList<>();
        for (Channel channel : channels) {
            String categoryId = channel.category_id;
            if (categoryId == null) {
                categoryId = "";
            }
            if (selectedCategoryIds.contains(categoryId)) {
                filtered.add(channel);
            }
        }
        return Collections.unmodifiableList(filtered);
    }

    public synchronized void clear() {
        channels.clear();
        channelsByCategory.clear();
        loaded = false;
    }

    public synchronized List<Channel> getChannelsByCategory(String categoryId) {
        List<Channel> categoryChannels = channelsByCategory.get(categoryId != null ? categoryId : "");
        // An unknown category yields an empty list rather than null.
        return categoryChannels != null ? new ArrayList<>(categoryChannels) : Collections.emptyList();
    }

    public synchronized Channel getChannelById(String channelId) {
        if (channelId == null || channelId.isEmpty()) {
            return null;
        }
        
        for (Channel channel : channels) {
            if (channelId.equals(channel.channel_id)) {
                return channel;
            }
        }
        return null;
    }

    public synchronized void loadFromCache(MainActivity activity) {
        try {
            java.io.File cacheFile = new java.io.File(activity.getFilesDir(), "channel_cache.json");
            
            if (!cacheFile.exists()) {
                return;
            }

            try (java.io.FileReader reader = new java.io.FileReader(cacheFile)) {
                Type type = new TypeToken<List<Channel>>() {}.getType();
                List<Channel> cachedChannels = gson.fromJson(reader, type);

                if (cachedChannels != null && !cachedChannels.isEmpty()) {
                    // setChannels is synchronized too, and it runs here while this method already
                    // holds the same monitor; Java monitors are reentrant, so the nested lock does
                    // not block.
                    setChannels(cachedChannels);
                }
            }

        } catch (Exception e) {
            // Cache file failed to load
        }
    }
}
