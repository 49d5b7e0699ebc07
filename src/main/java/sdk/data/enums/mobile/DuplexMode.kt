package sdk.data.enums.mobile

/**
 * Network duplex mode.
 * FDD (Frequency Division Duplex) and TDD (Time Division Duplex) are LTE/NR concepts.
 */
enum class DuplexMode(val label: String) {
    /** Duplex mode cannot be determined */
    UNKNOWN("Unknown"),

    /** Frequency Division Duplex - separate frequency bands for upload and download. */
    FDD("FDD"),

    /** Time Division Duplex - same frequency band, different time slots. */
    TDD("TDD");

    /**
     * UNKNOWN prints as "Unknown", not its constant name.
     */
    override fun toString(): String = label

    companion object {
        /**
         * Null, zero and any value other than 1 or 2 give UNKNOWN.
         */
        fun fromInt(mode: Int?): DuplexMode {
            return when (mode) {
                1 -> FDD
                2 -> TDD
                else -> UNKNOWN
            }
        }
    }
}
