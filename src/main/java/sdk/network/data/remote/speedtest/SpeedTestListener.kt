package sdk.network.data.remote.speedtest

/**
 * Follows a running speed test; progress goes from 0 to 1 within its phase.
 */
interface SpeedTestListener {

    fun onPhaseChanged(phase: SpeedTestPhase)

    fun onDownloadProgress(bps: Long, progress: Float)

    fun onUploadProgress(bps: Long, progress: Float)
}
