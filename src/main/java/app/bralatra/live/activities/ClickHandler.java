/*
 * A click runs one of four actions, chosen by kind. The target, payload and view fields are
 * loosely typed slots, and their real types depend on kind: each onClick branch casts them back
 * without checking. The state an action changes does not live in the handler. It sits in
 * caller-owned objects such as the one-element tap counter, the one-element drag flag, the DAO and
 * the adapter. That is why counts and flags persist across clicks on the same handler.
 */
package app.bralatra.live.activities;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.room.util.DBUtil;

import app.bralatra.live.R;
import app.bralatra.live.adapters.ChannelAdapter2;
import app.bralatra.live.adapters.ChannelPostAdapter;
import app.bralatra.live.adapters.ShapeViewHolder;
import app.bralatra.live.databases.dao.AppDatabase_Impl;
import app.bralatra.live.databases.dao.ChannelDao;
import app.bralatra.live.databases.dao.ChannelEntity;
import app.bralatra.live.fragments.FavoriteFragment;
import app.bralatra.live.models.Channel;
import app.bralatra.live.utils.ChannelLogoUtils;

import com.google.android.material.snackbar.Snackbar;

import java.io.Serializable;

/**
 * Click handler shared by several screens. The {@code kind} field selects the action:
 * <ul>
 *   <li>{@link #COPY_DEVICE_ID} - copies the device id from {@link ActivityPaywall}
 *       and briefly shows a "copied" label on the button.</li>
 *   <li>{@link #SETTINGS_TAP} - counts taps in {@link ActivitySettings}; on the
 *       seventh tap copies the full device id and shows it.</li>
 *   <li>{@link #TOGGLE_FAVOURITE} - toggles a channel's favorite state from the
 *       channel list.</li>
 *   <li>any other value - toggles drag mode in {@link FavoriteFragment}.</li>
 * </ul>
 */
public final class ClickHandler implements View.OnClickListener {
    /**
     * onClick compares kind against these values, and any other value falls to the drag branch,
     * which casts target to FavoriteFragment.
     */
    private static final int COPY_DEVICE_ID = 0;
    private static final int SETTINGS_TAP = 1;
    private static final int TOGGLE_FAVOURITE = 2;

    public final int kind;
    /**
     * The runtime type must match kind, because onClick casts target directly and a mismatch
     * throws ClassCastException on the first click.
     */
    public final Object target;
    public final Serializable payload;
    /**
     * Depending on kind, this slot holds the clicked Button, the int[] tap counter, the
     * ShapeViewHolder or the drag-handle ImageView.
     */
    public final Object view;

    /**
     * The one-element array is kept by reference in the view slot, so the running count survives
     * between clicks on this handler.
     */
    public ClickHandler(ActivitySettings settings, int[] tapCount, String deviceId) {
        this.kind = SETTINGS_TAP;
        this.target = settings;
        this.view = tapCount;
        this.payload = deviceId;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        Serializable serializable = this.payload;
        Object target = this.target;
        switch (kind) {
            case COPY_DEVICE_ID:
                Context copyCtx = (ActivityPaywall) target;
                String paywallDeviceId = (String) serializable;
                Button copyBtn = (Button) this.view;
                int paywallFlag = ActivityPaywall.FIELD_DEFAULT_INT;
                ((ClipboardManager) copyCtx.getSystemService(Context.CLIPBOARD_SERVICE))
                        .setPrimaryClip(ClipData.newPlainText("Device ID", paywallDeviceId));
                // The label changes immediately, and a runnable is posted on the button's own
                // queue to run 2000 ms later with the activity and button.
                copyBtn.setText(copyCtx.getString(R.string.paywall_copied));
                copyBtn.postDelayed(new androidx.appcompat.app.q(12, copyCtx, copyBtn), 2000L);
                return;
            case SETTINGS_TAP:
                ActivitySettings actSettings = (ActivitySettings) target;
                int[] tapCount = (int[]) this.view;
                String settingsDeviceId = (String) serializable;
                int settingsFlag = ActivitySettings.DEFAULT_FLAG;
                // Example: with the counter at 6, a click makes it 7, so it resets to 0 and the id
                // is copied and shown. Clicks one to six only increment it.
                int taps = tapCount[0] + 1;
                tapCount[0] = taps;
                if (taps >= 7) {
                    tapCount[0] = 0;
                    ((ClipboardManager) actSettings.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("Device ID", settingsDeviceId));
                    Snackbar.make(actSettings.rootView, "Full Device ID: " + settingsDeviceId + " (copied)", Snackbar.LENGTH_SHORT).show();
                    return;
                }
                return;
            case TOGGLE_FAVOURITE:
                ChannelAdapter2 channelAdapter = (ChannelAdapter2) target;
                Channel channel = (Channel) serializable;
                ShapeViewHolder holder = (ShapeViewHolder) this.view;
                Context adapterContext = channelAdapter.context;
                ChannelDao channelDao = channelAdapter.channelDao;
                String channelId = channel.channel_id;
                String playlistId = channelAdapter.playlistId;
                // The DAO is cast to a concrete type before its lookup, delete and insert calls;
                // any other ChannelDao implementation makes this cast throw.
                com.google.android.gms.internal.appset.h dao = (com.google.android.gms.internal.appset.h) channelDao;
                // A non-null lookup for the channel and playlist pair takes the removal path with
                // the outline icon. A null lookup takes the add path.
                if (dao.A(channelId, playlistId) != null) {
                    dao.e(channel.channel_id, playlistId);
                    holder.iconImage.setImageResource(R.drawable.ic_favorite_outline);
                    ChannelLogoUtils.showToast(R.string.favorite_removed, adapterContext);
                } else {
                    // A blocking database step tied to playlistId runs synchronously on the click
                    // thread before the insert. The icon and toast update only after both writes
                    // return.
                    DBUtil.performBlocking((AppDatabase_Impl) dao.b_3, false, true,
                            new androidx.room.support.e(playlistId, 2));
                    ChannelEntity entity = ChannelEntity.entity(channel, playlistId);
                    entity.sort_order = 0;
                    dao.J(entity);
                    holder.iconImage.setImageResource(R.drawable.ic_favorite_filled);
                    ChannelLogoUtils.showToast(R.string.favorite_added, adapterContext);
                }
                return;
            default:
                FavoriteFragment fragContext = (FavoriteFragment) target;
                boolean[] dragMode = (boolean[]) serializable;
                View dragHandle = (ImageView) this.view;
                // While the shared flag is set, a click runs the fragment's refreshJob, and this
                // method leaves dragMode[0] unchanged.
                if (dragMode[0]) {
                    fragContext.refreshJob.run();
                } else {
                    // Enable drag mode and highlight the handle
                    dragMode[0] = true;
                    ChannelPostAdapter chPostAdapter = fragContext.channelAdapter;
                    // The adapter keeps its own flag, and notifyDataSetChanged rebinds every
                    // visible row so they all redraw in drag mode.
                    chPostAdapter.dragMode = true;
                    chPostAdapter.notifyDataSetChanged();
                    dragHandle.setBackgroundResource(R.drawable.bg_playlist_chip);
                }
                return;
        }
    }

    /**
     * The argument order (kind, payload, target, view) differs from the field order. Passing a
     * Serializable such as a Channel in the wrong slot still compiles and fails only at the cast
     * in onClick.
     */
    public ClickHandler(int p_kind, Serializable p_payload, Object p_target, Object p_view) {
        this.kind = p_kind;
        this.target = p_target;
        this.payload = p_payload;
        this.view = p_view;
    }
}
