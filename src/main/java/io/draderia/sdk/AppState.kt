package io.draderia.sdk

/**
 * Whether the host app had an activity on screen when a reading was taken.
 */
enum class AppState {
    BACKGROUND,
    FOREGROUND,
}
