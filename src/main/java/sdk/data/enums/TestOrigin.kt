package sdk.data.enums

/**
 * Defines how a test was initiated.
 */
enum class TestOrigin {
    /**
     * Foreground test.
     */
    FOREGROUND,

    /**
     * Background test.
     */
    BACKGROUND
}
