package app.bralatra.live.databases.dao;

import android.content.SharedPreferences;

import androidx.sqlite.SQLiteConnection;

import com.google.common.util.concurrent.r;

import java.io.IOException;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.sync.g;

import okhttp3.internal.cache.DiskLruCache;

/**
 * One Function1 shared by several unrelated callbacks. kind picks the branch, and target and
 * argument are cast to the types that branch expects, so mismatched arguments fail with
 * ClassCastException.
 */
public final class DaoCallback implements Function1 {
    public final int kind;
    public final Object target;
    public final Object argument;

    public DaoCallback(int i, Object obj, Object obj2) {
        this.kind = i;
        this.target = obj;
        this.argument = obj2;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                com.google.android.gms.internal.appset.h appSettingsStore = (com.google.android.gms.internal.appset.h) this.target;
                ChannelEntity channelEntity = (ChannelEntity) this.argument;
                SQLiteConnection connection = (SQLiteConnection) obj;
                ((ChannelInsertAdapter) appSettingsStore.c_3).insert(connection, channelEntity);
                return null;
            case 1:
                return com.ixdatra.config.a.c((com.ixdatra.config.models.a) this.target, (com.ixdatra.config.a) this.argument,
                        (SharedPreferences.Editor) obj);
            case 2:
                kotlinx.coroutines.android.d handlerContext = (kotlinx.coroutines.android.d) this.target;
                r block = (r) this.argument;
                handlerContext.c.removeCallbacks(block);
                return Unit.INSTANCE;
            case 3:
                g mutex = (g) this.target;
                kotlinx.coroutines.sync.c waiter = (kotlinx.coroutines.sync.c) this.argument;
                mutex.unlock(waiter.b);
                return Unit.INSTANCE;
            default:
                return DiskLruCache.Editor.a((DiskLruCache) this.target, (DiskLruCache.Editor) this.argument, (IOException) obj);
        }
    }
}
