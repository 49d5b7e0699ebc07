/*
 * Holds a guid and a status as public string fields; toString prints both inside quotes, so an
 * unset field shows as 'null'.
 */
package com.obrazo.sdk.networking.beans.response;

public class PingDetailsResult {
    public String guid;
    public String status;

    @Override
    public String toString() {
        return "PingDetailsResult{" +
                "guid='" + guid + '\'' +
                ", status='" + status + '\'' +
                '}';
    }
}
