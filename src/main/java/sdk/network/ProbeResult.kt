/*
 * One probe's reply address, null when none came back, and its response time in milliseconds;
 * callers treat negative times as no reply.
 */
package sdk.network

data class ProbeResult(val ipAddress: String?, val responseTimeMs: Double)
