/*
 * Stages a speed test passes through, as reported to a listener.
 */
package sdk.network.data.remote.speedtest

enum class SpeedTestPhase {
    IDLE,
    LATENCY,
    DOWNLOAD,
    UPLOAD,
    COMPLETED,
    ERROR
}
