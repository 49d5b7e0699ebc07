/*
 * Pairs a bps value with a list of ThroughputPoint samples.
 */
package io.draderia.sdk

internal data class ThroughputResult(
    val bps: Long,
    val series: List<ThroughputPoint>
)
