package io.draderia.sdk

import io.draderia.sdk.identifier.IdentifierType

/**
 * An identifier value together with its [IdentifierType].
 *
 * @property id The identifier value.
 * @property type The identifier type.
 */
data class Identifier(
    val id: String,
    val type: IdentifierType,
)
