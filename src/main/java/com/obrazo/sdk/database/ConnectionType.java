package com.obrazo.sdk.database;

/**
 * The access technology a measurement ran on; code is what metrics report.
 */
public enum ConnectionType {
    NONE(0),
    WIFI(1),
    CELLULAR(2),
    ETHERNET(3);

    public final int code;

    ConnectionType(int code) {
        this.code = code;
    }
}
