package app.bralatra.live.fragments;

import android.content.SharedPreferences;
import android.util.SparseArray;

import app.bralatra.live.callbacks.CallbackChannelDetail;
import app.bralatra.live.databases.dao.ChannelEntity;
import app.bralatra.live.models.Channel;

import com.google.android.gms.common.internal.a0;
import com.google.android.gms.internal.ads.a22;
import com.google.android.gms.internal.ads.ai;
import com.google.android.gms.internal.ads.b81;
import com.google.android.gms.internal.ads.c71;
import com.google.android.gms.internal.ads.e22;
import com.google.android.gms.internal.ads.e71;
import com.google.android.gms.internal.ads.ha;
import com.google.android.gms.internal.ads.j2;
import com.google.android.gms.internal.ads.p6;
import com.google.android.gms.internal.ads.r2;
import com.google.android.gms.internal.ads.r6;
import com.google.android.gms.internal.ads.r9;
import com.google.android.gms.internal.ads.v12;
import com.google.android.gms.internal.ads.w1;
import com.google.android.gms.internal.ads.w12;
import com.google.android.gms.internal.ads.wp1;
import com.google.android.gms.internal.ads.z61;
import com.google.android.gms.measurement.internal.y0;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shared implementation behind several unrelated callbacks; each constructor
 * sets up one role and the fields hold role-specific objects.
 */
public final class ChannelDetailCallback implements Callback, w1, e22 {
    public final Object fragment;
    public final Object channel;
    public Object pendingCounter;
    public boolean isLastCategory;

    public ChannelDetailCallback(com.bumptech.glide.disklrucache.d cache,
                                 com.bumptech.glide.disklrucache.c entry) {
        this.fragment = cache;
        channel = entry;
        // A per-slot boolean array is created only when entry.e is false; otherwise pendingCounter
        // stays null.
        pendingCounter = entry.e ? null : new boolean[cache.g_2];
    }

    public void abort() throws IOException {
        com.bumptech.glide.disklrucache.d.a((com.bumptech.glide.disklrucache.d) fragment, this, false);
    }

    public File getFile() {
        File file;
        synchronized ((com.bumptech.glide.disklrucache.d) fragment) {
            com.bumptech.glide.disklrucache.c entry = (com.bumptech.glide.disklrucache.c) channel;
            // Only the editor currently held by the entry (entry.f) may take its file. Any other
            // caller gets IllegalStateException.
            if (entry.f != this) {
                throw new IllegalStateException();
            }
            // Marks slot 0 as written. This relies on the array created in the constructor for the
            // same entry.e case.
            if (!entry.e) {
                ((boolean[]) pendingCounter)[0] = true;
            }
            // The file is chosen and the directory created while the cache lock is held.
            file = entry.d[0];
            ((com.bumptech.glide.disklrucache.d) fragment).a_4.mkdirs();
        }
        return file;
    }

    /** Reads the stored string once and caches it. */
    public String getValue() {
        // In this role isLastCategory only means "already read". A stored null is cached as well
        // and is not re-read.
        if (!isLastCategory) {
            isLastCategory = true;
            y0 store = (y0) this.fragment;
            String key = (String) channel;
            pendingCounter = store.y0().getString(key, null);
        }
        return (String) pendingCounter;
    }

    /**
     * apply writes to disk asynchronously. The cached copy is updated at once, so getValue returns
     * the new value.
     */
    public void setValue(String value) {
        SharedPreferences.Editor editor = ((y0) fragment).y0().edit();
        editor.putString((String) channel, value);
        editor.apply();
        pendingCounter = value;
    }

    @Override
    public r2 h(int id, int type) {
        w1 output = (w1) channel;
        // Types other than 3 pass straight through and set isLastCategory, which zzv checks later.
        if (type != 3) {
            isLastCategory = true;
            return output.h(id, type);
        }
        SparseArray tracks = (SparseArray) this.fragment;
        r6 existing = (r6) tracks.get(id);
        // Type 3 is wrapped in r6 once per id, and later calls reuse that wrapper.
        if (existing != null) {
            return existing;
        }
        r6 created = new r6(output.h(id, 3), (p6) pendingCounter);
        tracks.put(id, created);
        return created;
    }

    @Override
    public b81 i(int index, ai group, int[] formats) {
        a22 parameters = (a22) pendingCounter;
        w12 shared = new w12((com.google.android.gms.internal.ads.b) channel, parameters);
        int entry = ((int[]) fragment)[index];
        c71 empty = e71.b;
        wp1.t(4, "initialCapacity");
        Object[] items = new Object[4];
        int size = 0;
        // Builds one v12 per position in group.a_4. formats must hold at least that many entries.
        for (int position = 0; position < group.a_4; position++) {
            boolean flag = this.isLastCategory;
            v12 item = new v12(index, group, position, parameters, formats[position], flag, shared);
            int length = items.length;
            int newSize = size + 1;
            // The array starts at 4 slots and grows only when the next item would not fit.
            int capacity = z61.d(length, newSize);
            if (capacity > length) {
                items = Arrays.copyOf(items, capacity);
            }
            items[size] = item;
            size = newSize;
        }
        return e71.v(size, items);
    }

    @Override
    public void l(j2 value) {
        ((w1) channel).l(value);
    }

    @Override
    public void zzv() {
        ((w1) channel).zzv();
        // Only after h has seen a type other than 3 is every cached r6 marked with i = true, after
        // forwarding the call.
        if (isLastCategory) {
            SparseArray tracks = (SparseArray) this.fragment;
            for (int i = 0; i < tracks.size(); i++) {
                ((r6) tracks.valueAt(i)).i = true;
            }
        }
    }

    public ChannelDetailCallback(ha source) {
        isLastCategory = false;
        channel = null;
        pendingCounter = null;
        this.fragment = source;
    }

    public ChannelDetailCallback(Object value, r9 config) {
        isLastCategory = false;
        channel = value;
        pendingCounter = config;
        fragment = null;
    }

    public ChannelDetailCallback(w1 output, p6 parser) {
        channel = output;
        pendingCounter = parser;
        fragment = new SparseArray<>();
    }

    public ChannelDetailCallback(y0 store, String key) {
        this.fragment = store;
        a0.g(key);
        channel = key;
    }

    /**
     * Favorites role: one instance per channel-detail request. All instances in a batch share one
     * AtomicInteger of outstanding requests.
     */
    public ChannelDetailCallback(FavoriteFragment fragment,
                                 ChannelEntity channel,
                                 AtomicInteger pendingCounter,
                                 boolean isLastCategory) {
        this.fragment = fragment;
        this.channel = channel;
        this.pendingCounter = pendingCounter;
        this.isLastCategory = isLastCategory;
    }

    public ChannelDetailCallback(com.google.android.gms.internal.ads.b source,
                                 a22 parameters,
                                 boolean flag,
                                 int[] indices) {
        channel = source;
        pendingCounter = parameters;
        this.isLastCategory = flag;
        this.fragment = indices;
    }

    @Override
    public void onResponse(Call call, Response response) {
        FavoriteFragment fv = (FavoriteFragment) fragment;
        ChannelEntity rawEntity = (ChannelEntity) channel;
        CallbackChannelDetail body = (CallbackChannelDetail) response.body();
        // Only an "ok" body with a post updates the stored row. Any other response just counts
        // down.
        if (body != null && "ok".equals(body.status)
                && body.post != null) {
            Channel remote = body.post;
            ChannelEntity updated =
                    ChannelEntity.entity(remote,
                            rawEntity.playlist_id);
            // The local saved date and sort order are kept. A non-empty local category id wins
            // over the server's.
            updated.saved_date = rawEntity.saved_date;
            updated.sort_order = rawEntity.sort_order;
            if (rawEntity.category_id != null
                    && !rawEntity.category_id.isEmpty()) {
                updated.category_id = rawEntity.category_id;
            }
            ((com.google.android.gms.internal.appset.h) fv.channelDao).J(updated);
        }
        // Decrements on every response, good or not. Only the last one in the batch reaches zero
        // and calls refreshFromServer.
        if (((AtomicInteger) pendingCounter).decrementAndGet() == 0)
            fv.refreshFromServer(isLastCategory);
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        // Thread-safe decrement — same AtomicInteger as onResponse so
        // refreshFromServer() fires exactly once regardless of network errors.
        if (((AtomicInteger) pendingCounter).decrementAndGet() == 0)
            ((FavoriteFragment) fragment).refreshFromServer(isLastCategory);
    }
}
