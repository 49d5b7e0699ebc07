package io.draderia.sdk

/**
 * A SIM's service as [CellularInfoFactory] reports it: the registration state, or why there is
 * none (no SIM, airplane mode).
 */
enum class ServiceStatus {
    ABSENT,
    AIRPLANE_MODE,
    EMERGENCY_ONLY,
    IN_SERVICE,
    OUT_OF_SERVICE,
    POWER_OFF,
    UNKNOWN,
}
