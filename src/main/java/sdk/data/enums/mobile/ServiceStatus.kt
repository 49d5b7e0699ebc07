package sdk.data.enums.mobile

/**
 * Cellular network service status.
 *
 * Corresponds to ServiceState.getState() values.
 */
enum class ServiceStatus(val label: String) {
    /** Phone is in service and can make/receive calls. */
    IN_SERVICE("In Service"),

    /** Phone is out of service - cannot make/receive calls. */
    OUT_OF_SERVICE("Out of Service"),

    /** Phone is out of service but emergency calls are allowed. */
    EMERGENCY_ONLY("Emergency Only"),

    /** Radio is explicitly off (e.g., airplane mode). */
    POWER_OFF("Power Off"),

    UNKNOWN("Unknown");

    /**
     * Gives labels like "In Service"; valueOf needs name instead.
     */
    override fun toString(): String = label

    companion object {
        /**
         * Codes 0–3 match declaration order, so ordinal equals the code for all but UNKNOWN.
         */
        fun fromInt(state: Int?): ServiceStatus {
            return when (state) {
                0 -> IN_SERVICE
                1 -> OUT_OF_SERVICE
                2 -> EMERGENCY_ONLY
                3 -> POWER_OFF
                else -> UNKNOWN  // Covers null and all other values
            }
        }
    }
}
