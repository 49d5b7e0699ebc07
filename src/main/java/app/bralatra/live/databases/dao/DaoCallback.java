package app.bralatra.live.databases.dao;

import androidx.sqlite.SQLiteConnection;

import kotlin.jvm.functions.Function1;

/**
 * Function1 run on a Room connection. Kind 0 inserts (or replaces) the ChannelEntity argument
 * through the DAO's insert adapter; target and argument are cast to those types, so mismatched
 * arguments fail with ClassCastException.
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
            default:
                return null;
        }
    }
}
