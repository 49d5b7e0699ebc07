/*
 * Turns an M3U playlist, read line by line, into Channel objects, and can download the playlist
 * over HTTP first. parse remembers the latest #EXTINF line and, at the next line that is neither
 * empty nor a tag, treats that line as the stream URL. It fills the channel from the remembered
 * metadata with the regex patterns, then clears it. loadUrl runs the download and parse on a new
 * thread and posts the result to the main looper through LoadCallback.onChannelsLoaded.
 */
package app.bralatra.live.utils;

import android.os.Handler;
import android.os.Looper;

import app.bralatra.live.models.Channel;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Parses M3U/M3U8 playlists into a list of {@link Channel} objects.
 *
 * Supported tags:
 *  #EXTINF  – display name, tvg-name, tvg-logo, group-title, user-agent
 *
 * After each URL line all per-entry temporary fields are reset.
 */
public final class M3uParser {

    // ── Compiled regex patterns ───────────────────────────────────────────────
    public static final Pattern extinfPattern      = Pattern.compile("#EXTINF[^,]*,(.*)");
    public static final Pattern tvgNamePattern     = Pattern.compile("tvg-name=\"([^\"]*)\"");
    public static final Pattern tvgLogoPattern     = Pattern.compile("tvg-logo=\"([^\"]*)\"");
    public static final Pattern groupTitlePattern;
    public static final Pattern userAgentPattern;

    static {
        Pattern.compile("tvg-id=\"([^\"]*)\"");
        groupTitlePattern = Pattern.compile("group-title=\"([^\"]*)\"");
        userAgentPattern  = Pattern.compile("user-agent=\"([^\"]*)\"");
    }

    /**
     * Used only by loadUrl; parse is static and needs no instance.
     */
    public final OkHttpClient client;

    public M3uParser(OkHttpClient client) {
        this.client = client;
    }

    // ── Parsing ───────────────────────────────────────────────────────────────

    public static ArrayList<Channel> parse(BufferedReader reader) throws IOException {
        ArrayList<Channel> channels = new ArrayList<>();
        String  line;
        String  pendingExtinf = null;
        int     channelIndex  = 0;

        while ((line = reader.readLine()) != null) {
            // Trimming lets indented tags and URLs match, and turns whitespace-only lines into
            // empty ones that are skipped below.
            line = line.trim();

            // Track the latest #EXTINF metadata line
            if (line.startsWith("#EXTINF")) {
                // A second #EXTINF before any URL replaces the first, so only the metadata nearest
                // the URL is used.
                pendingExtinf = line;
                continue;
            }

            // Skip empty lines and other tags
            if (line.isEmpty() || line.startsWith("#")) {
                // Other tags such as #EXTM3U are ignored and do not clear the pending metadata.
                continue;
            }

            // ── We have a stream URL ──────────────────────────────────────────
            Channel channel        = new Channel();
            // Any remaining line counts as a stream URL; its text is not checked.
            channel.channel_url    = line;
            channel.channel_type   = "STREAM";

            if (pendingExtinf != null) {
                Matcher m;

                // Channel name from after the comma
                m = extinfPattern.matcher(pendingExtinf);
                if (m.find()) {
                    channel.channel_name = m.group(1).trim();
                }

                // tvg-name attribute takes precedence
                m = tvgNamePattern.matcher(pendingExtinf);
                // An empty tvg-name keeps the display name taken from after the comma.
                if (m.find() && !m.group(1).isEmpty()) {
                    channel.channel_name = m.group(1).trim();
                }

                // Channel logo
                m = tvgLogoPattern.matcher(pendingExtinf);
                if (m.find()) {
                    channel.channel_image = m.group(1).trim();
                }

                // Group / category
                m = groupTitlePattern.matcher(pendingExtinf);
                if (m.find()) {
                    channel.category_name = m.group(1).trim();
                }

                // Inline User-Agent inside EXTINF
                m = userAgentPattern.matcher(pendingExtinf);
                if (m.find()) {
                    channel.user_agent = m.group(1).trim();
                }

                // Clearing here ties each #EXTINF to one URL; a later URL with no #EXTINF of its
                // own gets the fallback name and the Other category.
                pendingExtinf = null;
            }

            // Fallback name
            if (channel.channel_name == null || channel.channel_name.isEmpty()) {
                // channelIndex counts the channels already added, so a third URL with no name
                // becomes "Channel 3".
                channel.channel_name = "Channel " + (channelIndex + 1);
            }

            // Use a stable hash so the ID is consistent across app restarts
            channel.channel_id = "m3u_" + Integer.toHexString(line.hashCode());

            // The id above depends only on the URL text, so duplicate URLs share one id; a URL of
            // "a" hashes to 97 and gives m3u_61. Entries without a group-title fall into Other.
            if (channel.category_name == null || channel.category_name.isEmpty()) {
                channel.category_name = "Other";
            }
            if (channel.category_id == null || channel.category_id.isEmpty()) {
                // category_id copies the group title, so ChannelCache groups M3U channels by the
                // title text itself.
                channel.category_id = channel.category_name;
            }

            channels.add(channel);
            channelIndex++;
        }

        return channels;
    }

    // ── Network load ──────────────────────────────────────────────────────────

    public void loadUrl(String url, LoadCallback callback) {
        // The handler is bound to the main looper, so onChannelsLoaded runs on the main thread
        // whichever thread calls loadUrl.
        Handler handler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                Request request = new Request.Builder().url(url).build();
                // execute blocks the new thread; try-with-resources closes the response only after
                // parsing finishes.
                try (Response response = client.newCall(request).execute()) {
                    if (response.isSuccessful() && response.body() != null) {
                        try (BufferedReader reader = new BufferedReader(
                                new InputStreamReader(response.body().byteStream()))) {
                            ArrayList<Channel> channels = parse(reader);
                            handler.post(() -> callback.onChannelsLoaded(channels));
                        }
                    } else {
                        // A non-success status or a missing body reports an empty list, the same
                        // result as a playlist with no entries.
                        handler.post(() -> callback.onChannelsLoaded(new ArrayList<>()));
                    }
                }
            } catch (Exception e) {
                // Network errors, a URL that Request.Builder rejects, and IOExceptions from parse
                // all end here and report an empty list too.
                handler.post(() -> callback.onChannelsLoaded(new ArrayList<>()));
            }
        }).start();
    }
}
