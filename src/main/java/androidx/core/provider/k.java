package androidx.core.provider;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Base64OutputStream;
import android.view.View;

import androidx.appcompat.app.q;
import androidx.core.view.accessibility.s;

import app.bralatra.live.R;
import app.bralatra.live.callbacks.CallbackChannel;
import app.bralatra.live.fragments.FragmentTask2;
import app.bralatra.live.fragments.RecentFragment;
import app.bralatra.live.models.Channel;
import app.bralatra.live.utils.ChannelCache;

import com.bumptech.glide.load.engine.z;
import com.bumptech.glide.load.resource.bitmap.c0;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.gms.ads.internal.util.client.zzo;
import com.google.android.gms.ads.internal.zzt;
import com.google.android.gms.internal.ads.an0;
import com.google.android.gms.internal.ads.as0;
import com.google.android.gms.internal.ads.cu0;
import com.google.android.gms.internal.ads.cv0;
import com.google.android.gms.internal.ads.dh;
import com.google.android.gms.internal.ads.eg1;
import com.google.android.gms.internal.ads.eh;
import com.google.android.gms.internal.ads.ev0;
import com.google.android.gms.internal.ads.ey0;
import com.google.android.gms.internal.ads.f91;
import com.google.android.gms.internal.ads.fc;
import com.google.android.gms.internal.ads.fs0;
import com.google.android.gms.internal.ads.gb;
import com.google.android.gms.internal.ads.gy0;
import com.google.android.gms.internal.ads.jx;
import com.google.android.gms.internal.ads.lb;
import com.google.android.gms.internal.ads.lc;
import com.google.android.gms.internal.ads.o2;
import com.google.android.gms.internal.ads.oc;
import com.google.android.gms.internal.ads.os0;
import com.google.android.gms.internal.ads.pa;
import com.google.android.gms.internal.ads.pj0;
import com.google.android.gms.internal.ads.r1;
import com.google.android.gms.internal.ads.rf0;
import com.google.android.gms.internal.ads.rz1;
import com.google.android.gms.internal.ads.t;
import com.google.android.gms.internal.ads.t90;
import com.google.android.gms.internal.ads.wa1;
import com.google.android.gms.internal.ads.wb;
import com.google.android.gms.internal.ads.wp1;
import com.google.android.gms.internal.ads.x31;
import com.google.android.gms.internal.ads.xb;
import com.google.android.gms.internal.ads.xp1;
import com.google.android.gms.internal.ads.zzbzu;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.PriorityQueue;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class k implements wa1, com.bumptech.glide.load.resource.transcode.a, o2, rz1, s, Continuation, Callback {
    public final int kind;
    public Object payload;
    public int count;

    public k(int count, int[] values, int kind) {
        this.kind = kind;
        switch (kind) {
            case 6: {
                int length = values.length;
                if (length == 4) {
                    this.count = count;
                    this.payload = values;
                    return;
                }
                int capacity = com.applovin.shadow.okio.a.c(length, 44);
                StringBuilder builder = new StringBuilder(capacity);
                String prefix = lb.a("");
                String suffix = lb.a("");
                String message = builder.append(prefix).append(length).append(suffix).toString();
                throw new IllegalArgumentException(message);
            }
            default: {
                this.count = count;
                f91 brands;
                if (values != null) {
                    int[] copy = Arrays.copyOf(values, values.length);
                    int length = copy.length;
                    brands = new f91(copy, length);
                } else {
                    brands = f91.c;
                }
                this.payload = brands;
                return;
            }
        }
    }

    public k(boolean first, boolean second, boolean third) {
        this.kind = 14;
        this.count = first || second || third ? 1 : 0;
    }

    public k(Object[] items, int count, int kind) {
        this.kind = kind;
        this.count = count;
        this.payload = items;
    }

    public k(int size, int kind) {
        this.kind = kind;
        switch (kind) {
            case 10:
                this.payload = new long[size];
                return;
            default:
                this.payload = new dh(2);
                this.count = size;
                return;
        }
    }

    public k(int count, int kind, Object payload) {
        this.kind = kind;
        this.payload = payload;
        this.count = count;
    }

    public k(int kind, byte tag) {
        this.kind = kind;
        switch (kind) {
            case 4:
                this.payload = new an0(8);
                return;
            case 7:
                this.payload = new ArrayList<>();
                this.count = 0;
                return;
            case 17:
                this.count = 0;
                return;
            case 19:
                return;
            default: {
                this.payload = Bitmap.CompressFormat.JPEG;
                this.count = 100;
                return;
            }
        }
    }

    private void handleError(Throwable throwable) {
    }

    @Override
    public boolean a(String feature, String mimeType, MediaCodecInfo.CodecCapabilities codecCapabilities) {
        return codecCapabilities.isFeatureSupported(feature);
    }

    @Override
    public boolean b(String feature, MediaCodecInfo.CodecCapabilities codecCapabilities) {
        return codecCapabilities.isFeatureRequired(feature);
    }

    @Override
    public z c(z resource, com.bumptech.glide.load.h options) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        ((Bitmap) resource.get()).compress((Bitmap.CompressFormat) this.payload, this.count, stream);
        resource.a();
        return new c0(stream.toByteArray());
    }

    public synchronized void increment() {
        this.count++;
    }

    public int checkedIndex(long offset) {
        try {
            int[] keys = {};
            int key0 = keys[0];
            int key1 = keys[1];
            int key2 = keys[2];
            int key3 = keys[3];
            int key4 = keys[4];
            int key5 = keys[5];
            int key6 = keys[6];
            int key7 = keys[7];
            int mixed = com.applovin.shadow.okio.a.v(key1 & ~key0 | key2, key0 & key3 | key4, key5, key6);
            int remainder = key7 % 84353895;
            long[] longKeys = {};
            long longKey0 = longKeys[0];
            long longKey1 = longKeys[1];
            long longKey2 = longKeys[2];
            long longKey3 = longKeys[3];
            long longKey4 = longKeys[4];
            long longKey5 = longKeys[5];
            long longKey6 = longKeys[6];
            long longKey7 = longKeys[7];
            long longMixed = (~longKey0 & longKey1 | longKey2) + (longKey0 & longKey3 | longKey4) - longKey5 + longKey6;
            long longRemainder = longKey7 % 438792350L;
            long index;
            if (offset >= 0L) {
                index = this.count + (mixed ^ remainder) - offset;
            } else {
                index = (longMixed ^ longRemainder) + -offset;
            }
            if (index < 0L || index >= this.count) {
                throw new wb();
            }
            return (int) index;
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    public String computeHashString(ArrayList<String> lines) {
        StringBuilder stringBuilder = new StringBuilder();
        int size = lines.size();
        for (int i = 0; i < size; ++i) {
            String line = lines.get(i);
            stringBuilder.append(line.toLowerCase(Locale.US));
            stringBuilder.append('\n');
        }
        String[] entries = stringBuilder.toString().split("\n");
        String result = "";
        if (entries.length == 0) {
            return "";
        }
        ByteArrayOutputStream byteStream = new ByteArrayOutputStream(4096);
        Base64OutputStream base64Stream = new Base64OutputStream(byteStream, 10);
        int capacity = this.count;
        PriorityQueue priorityQueue = new PriorityQueue<>(capacity, new t(6));
        entryLoop:
        for (int i = 0; i < entries.length; ++i) {
            String[] words = x31.r(entries[i], false);
            if (words.length == 0) continue;
            int wordCount = words.length;
            if (wordCount < 6) {
                wp1.s(capacity, wp1.K(words, wordCount), wp1.D(words, 0, wordCount), wordCount, priorityQueue);
                continue;
            }
            long hash = wp1.K(words, 6);
            wp1.s(capacity, hash, wp1.D(words, 0, 6), 6, priorityQueue);
            int start = 1;
            // rolling hash over each following window of six words
            while (true) {
                int total = words.length;
                if (start >= total - 5) continue entryLoop;
                int dropped = x31.b(words[start - 1]);
                int added = x31.b(words[start + 5]);
                String shingle = wp1.D(words, start, 6);
                long power = wp1.G(5, 16785407L);
                long rolled = (hash + 1073807359L - (dropped + 2147483647L) % 1073807359L * power % 1073807359L) % 1073807359L
                        * 16785407L % 1073807359L;
                hash = ((added + 2147483647L) % 1073807359L + rolled) % 1073807359L;
                wp1.s(capacity, hash, shingle, total, priorityQueue);
                ++start;
            }
        }
        Iterator iterator = priorityQueue.iterator();
        while (iterator.hasNext()) {
            eh entry = (eh) iterator.next();
            try {
                base64Stream.write(((dh) this.payload).Z0(entry.b));
            } catch (IOException iOException) {
                zzo.zzg("Error while writing hash to byteStream", iOException);
                break;
            }
        }
        try {
            base64Stream.close();
        } catch (IOException iOException) {
            zzo.zzg("HashManager: Unable to convert to Base64.", iOException);
        }
        try {
            byteStream.close();
            result = byteStream.toString();
        } catch (IOException iOException) {
            zzo.zzg("HashManager: Unable to convert to Base64.", iOException);
        } catch (Throwable throwable) {
            throw throwable;
        }
        return result;
    }

    @Override
    public boolean g(View view) {
        ((BottomSheetBehavior) this.payload).J(this.count);
        return true;
    }

    public void addZero() {
        int size = this.count;
        long[] values = (long[]) this.payload;
        if (size == values.length) {
            this.payload = Arrays.copyOf(values, size + size);
        }
        ((long[]) this.payload)[this.count++] = 0L;
    }

    // Encrypts the (count, value) pair as one 64-bit block with the int key held in payload.
    public void encodeBlock(int value, byte[] output) {
        int first = this.count;
        int second = value;
        int sum = 0;
        while (sum != -64255200) {
            int[] key = (int[]) this.payload;
            first += (second << 4 ^ second >>> 5) + second ^ sum + key[sum & 3];
            sum += 1340169305;
            second += key[sum >>> 11 & 3] + sum ^ (first << 4 ^ first >>> 5) + first;
        }
        output[0] = (byte) (first >> 24);
        output[1] = (byte) ((first >> 16 & 255) << 24 >> 24);
        output[2] = (byte) ((first >> 8 & 255) << 24 >> 24);
        output[3] = (byte) ((first & 255) << 24 >> 24);
        output[4] = (byte) (second >> 24);
        output[5] = (byte) ((second >> 16 & 255) << 24 >> 24);
        output[6] = (byte) ((second >> 8 & 255) << 24 >> 24);
        output[7] = (byte) ((second & 255) << 24 >> 24);
    }

    // Reads a variable-length integer whose first byte's leading bit marks its length.
    public long readVarInt(r1 input) throws IOException {
        an0 scratch = (an0) this.payload;
        byte[] buffer = scratch.a;
        int read = 0;
        input.f(buffer, 0, 1, false);
        int firstByte = scratch.a[0] & 0xff;
        if (firstByte != 0) {
            int mask = 128;
            int extraBytes = 0;
            int length;
            while (true) {
                length = extraBytes + 1;
                if ((firstByte & mask) != 0) {
                    break;
                }
                mask >>= 1;
                extraBytes = length;
            }
            int result = firstByte & ~mask;
            input.f(scratch.a, 1, extraBytes, false);
            while (read < extraBytes) {
                byte[] bytes = scratch.a;
                read++;
                result = (bytes[read] & 0xff) + (result << 8);
            }
            this.count += length;
            return result;
        }
        return Long.MIN_VALUE;
    }

    public void push(fc item) {
        try {
            int[] keys = {};
            int key0 = keys[0];
            int key1 = keys[1];
            int key2 = keys[2];
            int key3 = keys[3];
            int key4 = keys[4];
            int key5 = keys[5];
            int key6 = keys[6];
            int key7 = keys[7];
            int mixed = com.applovin.shadow.okio.a.v(key1 & ~key0 | key2, key0 & key3 | key4, key5, key6);
            int remainder = key7 % 937558955;
            int size = this.count;
            if (size >= (remainder ^ mixed)) {
                throw new xb();
            }
            ArrayList items = (ArrayList) this.payload;
            if (size == items.size()) {
                items.add(item);
            } else {
                items.set(this.count, item);
            }
            this.count++;
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    public void addAll(long[] values) {
        int size = this.count;
        int length = values.length;
        int newSize = size + length;
        long[] current = (long[]) this.payload;
        int capacity = current.length;
        if (newSize > capacity) {
            this.payload = Arrays.copyOf(current, Math.max(capacity + capacity, newSize));
        }
        System.arraycopy(values, 0, (long[]) this.payload, this.count, length);
        this.count = newSize;
    }

    public long getLongAt(int n) {
        if (n >= 0 && n < this.count) {
            return ((long[]) this.payload)[n];
        }
        int size = this.count;
        int indexLength = String.valueOf(n).length();
        int sizeLength = String.valueOf(size).length();
        com.syvarel.ads.initialization.c.h(com.applovin.shadow.okio.a.h(n, size, "Invalid index ", ", size is ",
                new StringBuilder(indexLength + 24 + sizeLength)));
        return 0L;
    }

    public fc pollItem() {
        try {
            int[] keys = {};
            int key0 = keys[0];
            int key1 = keys[1];
            int key2 = keys[2];
            int key3 = keys[3];
            int key4 = keys[4];
            int key5 = keys[5];
            int key6 = keys[6];
            int key7 = keys[7];
            int mixed = com.applovin.shadow.okio.a.v(key1 & ~key0 | key2, key0 & key3 | key4, key5, key6);
            int remainder = key7 % 459541652;
            int size = this.count;
            if (size <= 0) {
                throw new wb();
            }
            int step = remainder ^ mixed;
            ArrayList items = (ArrayList) this.payload;
            fc item = (fc) items.get(size + step);
            items.set(this.count + step, null);
            this.count += step;
            return item;
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    @Override
    public void onFailure(Call call, Throwable throwable) {
        RecentFragment fragment = (RecentFragment) this.payload;
        if (fragment.o() && !call.isCanceled()) {
            fragment.onLoadFailed(this.count);
        }
    }

    @Override
    public void onResponse(Call call, Response response) {
        if (!((RecentFragment) this.payload).o()) {
            return;
        }
        CallbackChannel result = (CallbackChannel) response.body();
        if (result == null || !result.status.equals("")) {
            ((RecentFragment) this.payload).onLoadFailed(this.count);
            return;
        }
        RecentFragment fragment = (RecentFragment) this.payload;
        fragment.channelCount = result.count_total;
        if (fragment.isHeroLayout) {
            ChannelCache cache = ChannelCache.INSTANCE;
            boolean loaded = cache.loaded;
            ArrayList previous = new ArrayList<>(cache.getFilteredChannels());
            Channel previousHero = RecentFragment.findHeroChannel((RecentFragment) this.payload, previous);
            cache.setChannels(result.posts);
            Context context = ((RecentFragment) this.payload).h();
            if (context != null) {
                new Thread(new q(17, cache, context)).start();
            }
            if (loaded && !((RecentFragment) this.payload).allChannels.isEmpty()) {
                Channel newHero = RecentFragment.findHeroChannel((RecentFragment) this.payload, result.posts);
                List<Channel> posts = result.posts;
                boolean listChanged = previous.size() != posts.size();
                for (int index = 0; !listChanged && index < previous.size(); index++) {
                    Channel oldChannel = (Channel) previous.get(index);
                    Channel newChannel = posts.get(index);
                    String oldId = oldChannel.channel_id;
                    String newId = newChannel.channel_id;
                    String oldName = oldChannel.channel_name;
                    String newName = newChannel.channel_name;
                    if (oldId == null ? newId != null : !oldId.equals(newId)) {
                        listChanged = true;
                    } else if (oldName == null ? newName != null : !oldName.equals(newName)) {
                        listChanged = true;
                    }
                }
                boolean sameHero;
                if (previousHero == null && newHero == null) {
                    sameHero = true;
                } else if (previousHero != null && newHero != null) {
                    String oldId = previousHero.channel_id;
                    String newId = newHero.channel_id;
                    String oldName = previousHero.channel_name;
                    String newName = newHero.channel_name;
                    String oldUrl = previousHero.channel_url;
                    String newUrl = newHero.channel_url;
                    sameHero = (oldId == null ? newId == null : oldId.equals(newId))
                            && (oldName == null ? newName == null : oldName.equals(newName))
                            && (oldUrl == null ? newUrl == null : oldUrl.equals(newUrl));
                } else {
                    sameHero = false;
                }
                if (!listChanged && sameHero) {
                    ((RecentFragment) this.payload).setLoading(false);
                    return;
                }
                if (!sameHero && !listChanged) {
                    ((RecentFragment) this.payload).setLoading(false);
                    RecentFragment target = (RecentFragment) this.payload;
                    if (target.o()) {
                        View container = target.heroContainer;
                        if (container == null) {
                            return;
                        }
                        target.heroChannel = newHero;
                        if (newHero == null) {
                            container.setVisibility(8);
                            Player player = target.player;
                            if (player != null) {
                                player.release();
                                target.player = null;
                            }
                            return;
                        }
                        target.heroChannelName.setText(newHero.channel_name);
                        target.heroCategoryName.setText(newHero.category_name);
                        String image = newHero.channel_image;
                        String imageUrl = image != null && !image.isEmpty()
                                ? target.settings.y() + "/upload/" + newHero.channel_image.replace(" ", "%20") : "";
                        if (target.o()) {
                            Activity activity = target.activity;
                            if (activity != null && !activity.isDestroyed() && !target.activity.isFinishing()) {
                                ((com.bumptech.glide.m) ((com.bumptech.glide.m) com.bumptech.glide.b.e(target.activity.getApplicationContext())
                                        .k(imageUrl).l(R.color.color_shimmer)).b()).B(target.heroImage);
                            }
                        }
                        Player player = target.player;
                        if (player != null) {
                            player.stop();
                            target.player.setMediaItem(MediaItem.fromUri(newHero.channel_url));
                            target.player.prepare();
                            target.player.setPlayWhenReady(true);
                            return;
                        }
                        target.recyclerView.post(new FragmentTask2(target, 0));
                    }
                    return;
                }
            }
        }
        ((RecentFragment) this.payload).showChannels(result.posts);
    }

    public fc getItem(long l) {
        return (fc) ((ArrayList) this.payload).get(this.checkedIndex(l));
    }

    public int parseRequesterType() {
        BaseBundle bundle = ((zzbzu) this.payload).zza.getBundle("extras");
        if (bundle == null) {
            return -1;
        }
        if (!bundle.isEmpty()) {
            switch (bundle.getString("query_info_type", "")) {
                case "requester_type_0":
                    return 0;
                case "requester_type_1":
                    return 1;
                case "requester_type_2":
                    return 2;
                case "requester_type_3":
                    return 3;
                case "requester_type_4":
                    return 4;
                case "requester_type_5":
                    return 5;
                case "requester_type_6":
                    return 6;
                case "requester_type_7":
                    return 7;
                case "requester_type_8":
                    return 8;
                default:
                    break;
            }
        }
        return -1;
    }

    @Override
    public Object then(Task task) {
        if (!task.isSuccessful()) {
            return Boolean.FALSE;
        }
        int n = this.count;
        xp1 source = (lc) this.payload;
        ey0 result = (ey0) task.getResult();
        byte[] bytes = ((oc) source.c()).b();
        try {
            if (result.b) {
                gy0 client = result.a;
                client.Z(bytes);
                client.c(0);
                client.i(n);
                client.i0();
                client.zze();
            }
        }
        catch (RemoteException remoteException) {
        }
        return Boolean.TRUE;
    }

    @Override
    public String toString() {
        if (this.kind != 5) {
            return super.toString();
        }
        f91 brands = (f91) this.payload;
        ArrayList list = new ArrayList<>(brands.b);
        int i = 0;
        while (true) {
            int size = brands.b;
            if (i >= size) {
                break;
            }
            t90.S(i, size);
            list.add(fs0.x(brands.a[i]));
            ++i;
        }
        String major = fs0.x(this.count);
        String compatible = list.toString();
        int capacity = com.applovin.shadow.okio.a.e(major.length() + 37, 1, compatible);
        return new StringBuilder(capacity).append("UnsupportedBrands{major=").append(major).append(", compatible=")
                .append(compatible).append("}").toString();
    }

    @Override
    public int zza() {
        if (this.payload == null) {
            this.payload = new MediaCodecList(this.count).getCodecInfos();
        }
        return ((MediaCodecInfo[]) this.payload).length;
    }

    @Override
    public MediaCodecInfo zzb(int n) {
        if (this.payload == null) {
            this.payload = new MediaCodecList(this.count).getCodecInfos();
        }
        return ((MediaCodecInfo[]) this.payload)[n];
    }

    @Override
    public void zzb(Object object) {
        if (this.kind != 9) {
            os0 pinger = (os0) this.payload;
            String url = (String) object;
            int n = this.count;
            as0 config = pinger.a;
            if (!config.i0) {
                ev0 sender = pinger.c;
                cu0 info = pinger.e;
                sender.b(url, config.x0, info, null);
            } else {
                cv0 store = pinger.d;
                String adUnit = pinger.b.b;
                long currentTimeMillis = System.currentTimeMillis();
                pa entry = new pa(adUnit, n, url, currentTimeMillis);
                pj0 executor = store.a;
                executor.a(new eg1(executor, false, entry, 21));
            }
            return;
        }
        int n = this.count;
        Bundle extras = ((rf0) ((jx) this.payload).e).e;
        String key = gb.d(n);
        com.applovin.shadow.okio.a.q((com.google.android.gms.common.util.b) zzt.zzk(), extras, key);
    }

    @Override
    public boolean zzc() {
        return true;
    }

    @Override
    public void zza(Throwable throwable) {
        switch (this.kind) {
            case 9:
                break;
            default:
                zzt.zzh().f("BufferingUrlPinger.attributionReportingManager", throwable);
                break;
        }
    }

    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
