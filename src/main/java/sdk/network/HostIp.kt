/*
 * Pairs a host string with its resolved IP address; `toString` labels it `HostIP`.
 */
package sdk.network

data class HostIp(val address: String, val ipAddress: String) {

    override fun toString(): String {
        return "HostIP(address=$address, ipAddress=$ipAddress)"
    }
}
