/*
 * Runs one of several deferred jobs for a RecentFragment, chosen by the mode given at
 * construction. Mode 0 starts the muted, looping hero preview; it builds the ExoPlayer only while
 * fragment.player is null and reuses it after that. Modes 1 and 2 move TV focus to the first
 * focusable row among the first ten. Any other mode shows the loading spinner and the shimmer.
 * Each job reads and writes the fragment's fields and views directly, so it must run on the main
 * thread.
 */
package app.bralatra.live.fragments;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.bralatra.live.R;

import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;

public final class FragmentTask2 implements Runnable {
    public final int mode;
    public final RecentFragment fragment;

    public FragmentTask2(RecentFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                // Skipped unless there is a hero channel, the hero layout is in use and the
                // fragment is still added.
                if (this.fragment.heroChannel != null && this.fragment.isHeroLayout && this.fragment.isAdded()) {
                    StyledPlayerView playerView = this.fragment.heroPlayerView;
                    // The player is built once; later runs only swap its media item. Extension
                    // renderers are on, redirects that switch between http and https are followed,
                    // and the connect and read timeouts are 30 seconds each.
                    if (this.fragment.player == null) {
                        DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(this.fragment.activity)
                                .setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON);
                        String userAgent = this.fragment.heroChannel.user_agent;
                        // A missing, empty or "default" user agent leaves the HTTP factory's own
                        // user agent in place.
                        if (userAgent == null || userAgent.isEmpty() || "default".equals(this.fragment.heroChannel.user_agent)) {
                            userAgent = null;
                        } else {
                            userAgent = this.fragment.heroChannel.user_agent;
                        }
                        DefaultHttpDataSource.Factory httpDataSourceFactory = new DefaultHttpDataSource.Factory()
                                .setAllowCrossProtocolRedirects(true)
                                .setConnectTimeoutMs(30000)
                                .setReadTimeoutMs(30000);
                        if (userAgent != null) {
                            httpDataSourceFactory.setUserAgent(userAgent);
                        }
                        DefaultDataSource.Factory dataSourceFactory = new DefaultDataSource.Factory(this.fragment.activity, httpDataSourceFactory);
                        DefaultMediaSourceFactory mediaSourceFactory = new DefaultMediaSourceFactory(dataSourceFactory);
                        this.fragment.player = new ExoPlayer.Builder(this.fragment.activity)
                                .setRenderersFactory(renderersFactory)
                                .setMediaSourceFactory(mediaSourceFactory)
                                .build();
                        // The single item repeats without end. Volume starts at 0 to match
                        // heroMuted, which onRefresh resets to true, and the listener receives the
                        // player view.
                        this.fragment.player.setRepeatMode(ExoPlayer.REPEAT_MODE_ONE);
                        this.fragment.player.setVolume(0.0f);
                        this.fragment.player.addListener(new PlayerEventListener(this.fragment, playerView));
                    }
                    this.fragment.player.setMediaItem(MediaItem.fromUri(this.fragment.heroChannel.channel_url));
                    this.fragment.player.prepare();
                    this.fragment.player.setPlayWhenReady(true);
                    playerView.setPlayer(this.fragment.player);
                    // This job leaves the player view invisible and never shows it.
                    playerView.setVisibility(View.INVISIBLE);
                    return;
                } else {
                    return;
                }
            }
            case 1: {
                // Focus goes to row 0 if it is bound and focusable; otherwise it goes to the first
                // such row among adapter positions 0 to 9, skipping rows with no bound holder. For
                // example, with row 0 unbound and row 2 focusable, row 2 gets focus. Moving left
                // from the focused row leads to the navigation rail, and its up target is its own
                // id.
                RecyclerView.ViewHolder viewHolder = this.fragment.recyclerView.findViewHolderForAdapterPosition(0);
                if (viewHolder == null || !viewHolder.itemView.isFocusable()) {
                    for (int i = 0; i < this.fragment.channelAdapter.items.size() && i < 10; i++) {
                        viewHolder = this.fragment.recyclerView.findViewHolderForAdapterPosition(i);
                        if (viewHolder != null && viewHolder.itemView.isFocusable()) {
                            viewHolder.itemView.requestFocus();
                            viewHolder.itemView.setNextFocusLeftId(R.id.navigation_rail);
                            viewHolder.itemView.setNextFocusUpId(viewHolder.itemView.getId());
                            return;
                        }
                    }
                    return;
                } else {
                    viewHolder.itemView.requestFocus();
                    viewHolder.itemView.setNextFocusLeftId(R.id.navigation_rail);
                    viewHolder.itemView.setNextFocusUpId(viewHolder.itemView.getId());
                    return;
                }
            }
            case 2: {
                // Same focus search as mode 1.
                RecyclerView.ViewHolder firstHolder = this.fragment.recyclerView.findViewHolderForAdapterPosition(0);
                if (firstHolder == null || !firstHolder.itemView.isFocusable()) {
                    for (int i = 0; i < this.fragment.channelAdapter.items.size() && i < 10; i++) {
                        RecyclerView.ViewHolder holder = this.fragment.recyclerView.findViewHolderForAdapterPosition(i);
                        if (holder != null && holder.itemView.isFocusable()) {
                            holder.itemView.requestFocus();
                            holder.itemView.setNextFocusLeftId(R.id.navigation_rail);
                            holder.itemView.setNextFocusUpId(holder.itemView.getId());
                            return;
                        }
                    }
                } else {
                    firstHolder.itemView.requestFocus();
                    firstHolder.itemView.setNextFocusLeftId(R.id.navigation_rail);
                    firstHolder.itemView.setNextFocusUpId(firstHolder.itemView.getId());
                    return;
                }
                break;
            }
            default: {
                // The pull-down spinner and the shimmer placeholder are shown together.
                this.fragment.swipeRefreshLayout.setRefreshing(true);
                this.fragment.shimmerContainer.setVisibility(View.VISIBLE);
                this.fragment.shimmerContainer.startShimmer();
            }
            break;
        }
    }
}
