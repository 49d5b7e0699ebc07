package androidx.room.support;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import kotlin.jvm.functions.Function1;

/**
 * Room query body run through DBUtil.performBlocking when the favourites' drag order is saved: the
 * channel gets its list index as sort_order within the playlist.
 */
public final class f implements Function1 {
    public final int a;
    public final String b;
    public final String c;

    public /* synthetic */ f(int sortOrder, String channelId, String playlistId) {
        this.a = sortOrder;
        this.b = channelId;
        this.c = playlistId;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        SQLiteStatement statement = ((SQLiteConnection) obj).prepare("UPDATE channel SET sort_order = ? WHERE channel_id = ? AND playlist_id = ?");
        try {
            statement.bindLong(1, this.a);
            if (this.b == null) {
                statement.bindNull(2);
            } else {
                statement.bindText(2, this.b);
            }
            if (this.c == null) {
                statement.bindNull(3);
            } else {
                statement.bindText(3, this.c);
            }
            statement.step();
            return null;
        } finally {
            statement.close();
        }
    }
}
