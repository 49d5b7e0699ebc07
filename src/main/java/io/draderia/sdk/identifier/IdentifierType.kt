package io.draderia.sdk.identifier

/**
 * The kinds of identifier an [io.draderia.sdk.Identifier] can carry. The SDK reports none yet:
 * [io.draderia.sdk.AppMeta] goes out without identifiers.
 */
enum class IdentifierType
