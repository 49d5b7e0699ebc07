/*
 * Three trust states, separating already-trusted from trusted only after a fresh sync.
 */
package sdk.data.enums

enum class Trusted {
    ALREADY_TRUSTED,
    JUST_SYNCED_AND_TRUSTED,
    NOT_TRUSTED
}
