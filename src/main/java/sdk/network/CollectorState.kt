package sdk.network

/**
 * What a collector's last collect or stop left it in.
 */
enum class CollectorState {
    STARTED,
    STOPPED,
    BY_STOP,
    ALREADY_STARTED,
    MISSING_PERMISSIONS
}
