package androidx.room.support;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import kotlin.jvm.functions.Function1;

/**
 * Room query body run through DBUtil.performBlocking before a new favourite is inserted with
 * sort_order 0 (kind 2): every favourite of the playlist moves one place down, so the new one
 * comes first.
 */
public final class e implements Function1 {
    public final int a;
    public final String b;

    public /* synthetic */ e(String playlistId, int kind) {
        this.a = kind;
        this.b = playlistId;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        SQLiteStatement statement = ((SQLiteConnection) obj).prepare("UPDATE channel SET sort_order = sort_order + 1 WHERE playlist_id = ?");
        try {
            if (this.b == null) {
                statement.bindNull(1);
            } else {
                statement.bindText(1, this.b);
            }
            statement.step();
            return null;
        } finally {
            statement.close();
        }
    }
}
