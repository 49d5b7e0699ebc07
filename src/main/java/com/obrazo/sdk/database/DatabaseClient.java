package com.obrazo.sdk.database;

import android.content.Context;

import androidx.room.Room;

public final class DatabaseClient {
    /** The open database, or null until a() opened it. */
    public static SDKRoomDatabase database;

    private DatabaseClient() {
    }

    /** Opens the SDK's database once and returns it. */
    public static synchronized SDKRoomDatabase a(Context context) {
        if (database == null) {
            database = Room.databaseBuilder(context.getApplicationContext(), SDKRoomDatabase.class, "obrazo_sdk.db")
                    .allowMainThreadQueries()
                    .fallbackToDestructiveMigration()
                    .build();
        }
        return database;
    }
}
