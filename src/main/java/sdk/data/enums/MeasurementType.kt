package sdk.data.enums

/**
 * Types of measurements.
 */
internal enum class MeasurementType {
    /** Device registration. */
    REGISTRATION,

    /** Speed test (download/upload). */
    SPEED_TEST,

    /** Multi-target latency test (ping-like). */
    MULTI_LATENCY_TEST,

    /** Voice call quality measurement. */
    VOICE_CALL,

    /** Coverage measurement. */
    COVERAGE,

    /** Collection stats. */
    COLLECTION_STATS,

    /** Unknown type. */
    UNKNOWN
}
