package sdk.data

import sdk.data.enums.StandbyBucket
import sdk.data.enums.TestOrigin
import sdk.data.model.ConnectivityType
import sdk.data.model.location.LocationSnapshot
import sdk.data.model.mobile.MobileSnapshot
import sdk.data.model.network.NetworkInfo
import sdk.data.model.test.SpeedTestResult
import sdk.data.model.time.TrueTime
import sdk.data.model.wifi.WiFiSnapshot
import sdk.network.SystemInfo

/**
 * One stored speed test with the device and network state around it, as uploaded to the hive.
 */
internal data class SpeedTestSample(
    val trueTimeSnapshot: TrueTime,
    val instanceId: String,
    val requestedPermissions: List<String>,
    val appPackageName: String,
    val systemInfo: SystemInfo,
    val speedTest: SpeedTestResult,
    val ispInfo: NetworkInfo,
    val connectivityTypeStart: ConnectivityType,
    val connectivityTypeEnd: ConnectivityType,
    val wifiSnapshotStart: WiFiSnapshot,
    val wifiSnapshotEnd: WiFiSnapshot,
    val mobileSnapshotStart: MobileSnapshot,
    val mobileSnapshotEnd: MobileSnapshot,
    val locationSnapshot: LocationSnapshot,
    val standbyBucket: StandbyBucket,
    val testOrigin: TestOrigin
)
