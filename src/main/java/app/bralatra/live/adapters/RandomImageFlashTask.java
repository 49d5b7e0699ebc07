/*
 * Repeating task that picks a random cell of a home grid row and a random channel from that row's
 * list. It fades the cell out and ends the fade by running f with the adapter, the cell, the
 * poster URL and the cell's old drawable and background. Each run that gets past the guard checks
 * reposts repeatTask[0] on the handler after 500 ms, so the loop keeps going until one of those
 * checks fails.
 */
package app.bralatra.live.adapters;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.widget.GridLayout;
import android.widget.ImageView;

import app.bralatra.live.models.Channel;

import java.util.List;

public final class RandomImageFlashTask implements Runnable {
    public final HomeAdapter adapter;
    public final GridLayout grid;
    public final int columnCount;
    public final HomeRow channelSource;
    public final Handler handler;
    public final Runnable[] repeatTask;

    public RandomImageFlashTask(HomeAdapter adapter, GridLayout grid, int columnCount, HomeRow channelSource, Handler handler, Runnable[] repeatTask) {
        this.adapter = adapter;
        this.grid = grid;
        this.columnCount = columnCount;
        this.channelSource = channelSource;
        this.handler = handler;
        this.repeatTask = repeatTask;
    }

    @Override
    public void run() {
        // Returning here skips the repost below, so the loop stops once the grid no longer has
        // exactly columnCount children or is detached from the window.
        if (grid.getChildCount() != columnCount || !grid.isAttachedToWindow()) return;

        List<Channel> source = channelSource.channels;
        // A null or empty channel list also ends the loop.
        if (source == null || source.isEmpty()) return;

        // Math.random() is below 1, so the index stays under columnCount; e.g. columnCount 4 gives
        // 0 to 3.
        int randomIndex = (int) (Math.random() * columnCount);
        int channelIndex = (int) (Math.random() * source.size());
        Channel randomChannel = source.get(channelIndex);

        ImageView view = (ImageView) grid.getChildAt(randomIndex);
        if (view == null) return;

        // Absolute images are used as is; otherwise spaces become %20 and the path goes after the
        // adapter's baseUrl and "/upload/".
        String poster = "";
        if (randomChannel.channel_image != null && !randomChannel.channel_image.isEmpty()) {
            poster = randomChannel.channel_image.startsWith("http") ? randomChannel.channel_image : (adapter.baseUrl + "/upload/" + randomChannel.channel_image.replace(" ", "%20"));
        }

        // A channel without an image skips the fade but still reposts, so the loop carries on.
        if (!poster.isEmpty()) {
            Drawable oldDrawable = view.getDrawable();
            // Taken before the fade starts so that the end action receives what the cell showed
            // before.
            Drawable oldBackground = view.getBackground();

            view.animate()
                    .alpha(0f)
                    .setDuration(200)
                    .withEndAction(new androidx.work.impl.f(adapter, view, poster, oldDrawable, oldBackground))
                    .start();
        }

        // Read from the array at run time, so the handler reposts whatever runnable the array
        // holds at that moment.
        Runnable next = this.repeatTask[0];
        handler.postDelayed(next, 500);
    }
}
