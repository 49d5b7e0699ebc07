/*
 * Summarizes one voice call from start to end, with mobile and optional location snapshots, its
 * handovers and byte-sized 2G to 5G shares.
 */
package sdk.data.model.voice

import sdk.data.model.location.LocationSnapshot
import sdk.data.model.mobile.MobileSnapshot

data class VoiceCallSnapshot (

    val timestampStart: Long,
    val timestampEnd: Long,
    val duration: Int,
    val mobileSnapshotStart: MobileSnapshot,
    val mobileSnapshotEnd: MobileSnapshot,
    val locationSnapshotStart: LocationSnapshot?,
    val locationSnapshotEnd: LocationSnapshot?,
    val handovers: List<VoiceCallHandover>,

    val share2g: Byte,
    val share3g: Byte,
    val share4g: Byte,
    val share5g: Byte
)
