package io.draderia.sdk

/**
 * A [DataRecord] as a [SampleStore] keeps it.
 */
internal data class SampleRecord(
    val record: DataRecord,
)
