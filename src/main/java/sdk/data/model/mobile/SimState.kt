package sdk.data.model.mobile

/**
 * The SIM's state: system states (unknown, absent, airplane mode) first, then the service state
 * of a present SIM, UNKNOWN until one arrives.
 */
enum class SimState {
    SIM_STATE_UNKNOWN,
    SIM_STATE_ABSENT,
    SIM_STATE_PRESENT_AIRPLANE_MODE_ON,
    STATE_IN_SERVICE,
    STATE_OUT_OF_SERVICE,
    STATE_EMERGENCY_ONLY,
    STATE_POWER_OFF,
    UNKNOWN
}
