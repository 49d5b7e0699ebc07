package com.obrazo.sdk.database;

import androidx.room.RoomDatabase;

import com.obrazo.sdk.database.dao.PingDetailsDAO;
import com.obrazo.sdk.database.dao.ShortFormVideoMetricDAO;

/**
 * The SDK's Room database: the measurements waiting to be reported. Each row keeps its
 * measurement as the JSON it is sent as.
 */
public abstract class SDKRoomDatabase extends RoomDatabase {
    public abstract PingDetailsDAO pingDetailsDAO();

    public abstract ShortFormVideoMetricDAO shortFormVideoDao();
}
