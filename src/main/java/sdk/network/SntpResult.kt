/*
 * Holds the SNTP clock offset and round-trip delay in milliseconds, the resulting NTP time and the
 * queried server; `toString` labels it `SNTPResult`.
 */
package sdk.network

data class SntpResult(
    val offsetMillis: Long,
    val delayMillis: Long,
    val ntpTimeMillis: Long,
    val server: String) {

    override fun toString(): String {
        return "SNTPResult(" +
                "offsetMillis=$offsetMillis, " +
                "delayMillis=$delayMillis, " +
                "ntpTimeMillis=$ntpTimeMillis, " +
                "server=$server)"
    }
}
