/*
 * Module-internal list of standby bucket states, plus an UNKNOWN entry.
 */
package sdk.data.enums

internal enum class StandbyBucket {
    ACTIVE,
    EXEMPTED,
    WORKING_SET,
    FREQUENT,
    RARE,
    RESTRICTED,
    NEVER,
    UNKNOWN
}
