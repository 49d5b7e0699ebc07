package app.bralatra.live.adapters;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Scroll listener without any behaviour of its own.
 */
public final class NoOpScrollListener extends RecyclerView.OnScrollListener {}
