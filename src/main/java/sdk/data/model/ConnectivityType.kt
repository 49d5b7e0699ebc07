/*
 * Connection kinds a ConnectivityInfo can carry, with NONE, OTHER and UNKNOWN as separate cases.
 */
package sdk.data.model

enum class ConnectivityType {
    WIFI,
    MOBILE,
    NONE,
    OTHER,
    UNKNOWN
}
