/*
 * Receives one page of channels for the stream player from a Retrofit request, appends its
 * playable entries to the player and then switches to the requested channel. Mode 0 reads the body
 * as CallbackDetailCategory and any other mode as CallbackChannel; both paths update the same
 * player fields in the same order.
 */
package app.bralatra.live.activities;

import app.bralatra.live.callbacks.CallbackChannel;
import app.bralatra.live.callbacks.CallbackDetailCategory;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class StreamPageCallback implements Callback {
    public final int mode;
    public final ActivityStreamPlayer player;
    /**
     * Page number of this request, stored as the player's current page only after a reply with
     * status ok.
     */
    public final int page;
    /**
     * Index passed to zapChannel once the page's channels are appended.
     */
    public final int position;

    public StreamPageCallback(ActivityStreamPlayer activity, int page, int position, int mode) {
        this.mode = mode;
        this.player = activity;
        this.page = page;
        this.position = position;
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        switch (mode) {
            // The loading flag is reset on every outcome, network failure, null body or a status
            // other than ok, so it never stays set after this request ends.
            case 0: player.isLoadingNextPage = false; break;
            default: player.isLoadingNextPage = false; break;
        }
    }

    @Override
    public void onResponse(Call call, Response rawResponse) {
        switch (mode) {
            case 0: {
                retrofit2.Response<CallbackDetailCategory> response =
                        (retrofit2.Response<CallbackDetailCategory>) rawResponse;
                CallbackDetailCategory body = response.body();
                if (body != null && body.status.equals("ok")) {
                    player.currentPage = page;
                    player.totalChannelCount = body.count_total;
                    // Channels are appended before zapChannel runs, so the target position can
                    // refer to an entry from this page.
                    ActivityStreamPlayer.appendPlayableChannels(player, body.posts);
                    player.isLoadingNextPage = false;
                    player.zapChannel(position);
                } else {
                    player.isLoadingNextPage = false;
                }
                break;
            }
            default: {
                retrofit2.Response<CallbackChannel> response =
                        (retrofit2.Response<CallbackChannel>) rawResponse;
                CallbackChannel body = response.body();
                if (body != null && body.status.equals("ok")) {
                    player.currentPage = page;
                    player.totalChannelCount = body.count_total;
                    ActivityStreamPlayer.appendPlayableChannels(player, body.posts);
                    player.isLoadingNextPage = false;
                    player.zapChannel(position);
                } else {
                    player.isLoadingNextPage = false;
                }
                break;
            }
        }
    }
}
