/*
 * Starts the given collectors and reads the state of the active network on demand. collectAll runs
 * the collectors in list order and records each one's state. If any of them reports missing
 * permissions, it registers the app-ops watcher on fine location, whose callback runs collectAll
 * again on Bootstrapper's scope. The snapshot methods query the system services afresh on every
 * call. getNetworkInfo builds on getConnectivityType and getWiFiSnapshot, and both go through
 * activeCapabilities, so each call re-reads the active network.
 */
package sdk.network.data.manager

import android.Manifest
import android.annotation.SuppressLint
import android.app.AppOpsManager
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.wifi.WifiManager
import android.os.Build
import android.telephony.SubscriptionManager
import android.telephony.TelephonyManager
import kotlinx.coroutines.launch
import sdk.data.enums.wifi.WiFiStandard
import sdk.data.model.ConnectivityInfo
import sdk.data.model.ConnectivityType
import sdk.data.model.MobileConnectionInfo
import sdk.data.model.WiFiConnectionInfo
import sdk.data.model.mobile.MobileSnapshot
import sdk.data.model.network.NetworkInfo
import sdk.data.model.wifi.WiFiSnapshot
import sdk.network.AppOpsModeWatcher
import sdk.network.Bootstrapper
import sdk.network.CollectorState
import sdk.network.StoppableCollector
import sdk.network.repository.collectors.mobile.MobileCollector

/**
 * Starts and stops the collectors, and reads the state of the active network for a measurement.
 */
@SuppressLint("MissingPermission")
class CollectionManager internal constructor(
    private val context: Context,
    private val collectors: List<StoppableCollector>
) {
    /**
     * One watcher serves every collectAll call; it is started again each time a pass finds a
     * collector without permissions.
     */
    private val appOpsWatcher = AppOpsModeWatcher(context)

    /**
     * Starts every collector and records its state. When one lacks its permissions, the collectors
     * are started again once the app is granted location.
     */
    suspend fun collectAll(): Map<StoppableCollector, CollectorState> {
        // A LinkedHashMap keeps the returned states in the same order as the collectors list.
        val states = LinkedHashMap<StoppableCollector, CollectorState>()
        for (collector in collectors) {
            val state = collector.collect()
            // Each collector is handed its own state before it is stored, whatever the outcome.
            collector.setReason(state)
            states[collector] = state
        }
        // One collector missing permissions is enough to start watching for the location grant.
        if (CollectorState.MISSING_PERMISSIONS in states.values) {
            appOpsWatcher.startWatching(AppOpsManager.OPSTR_FINE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION) {
                // The retry runs as a new coroutine on Bootstrapper's scope, not the caller's.
                // Collectors that started on the first pass are run again too; LocationCollector,
                // for one, then answers ALREADY_STARTED.
                Bootstrapper.scope.launch { collectAll() }
            }
        }
        return states
    }

    fun stopAll() {
        for (collector in collectors) {
            collector.stop()
        }
    }

    fun getMobileSnapshot(): MobileSnapshot = MobileCollector.getInstance(context).getMobileSnapshot()

    /**
     * Wi-Fi is checked before cellular, so a network with both transports counts as WIFI. No
     * active network gives NONE, and any other transport, such as Ethernet, gives OTHER.
     */
    fun getConnectivityType(): ConnectivityType {
        val capabilities = activeCapabilities() ?: return ConnectivityType.NONE
        return when {
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> ConnectivityType.WIFI
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> ConnectivityType.MOBILE
            else -> ConnectivityType.OTHER
        }
    }

    fun getWiFiSnapshot(): WiFiSnapshot {
        val wifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager?
            ?: return WiFiSnapshot(false, null, WiFiStandard.UNKNOWN)
        // When the device is not on Wi-Fi, the snapshot still reports whether the radio is on, but
        // carries no connection info.
        if (getConnectivityType() != ConnectivityType.WIFI) {
            return WiFiSnapshot(wifiManager.isWifiEnabled, null, WiFiStandard.UNKNOWN)
        }
        @Suppress("DEPRECATION")
        val info = wifiManager.connectionInfo
        // wifiStandard exists from API 30 (R) onward. Only the values 4, 5, 6 and 8 are mapped;
        // any other value, and every older release, gives UNKNOWN.
        val standard = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            when (info.wifiStandard) {
                4 -> WiFiStandard.WIFI_4
                5 -> WiFiStandard.WIFI_5
                6 -> WiFiStandard.WIFI_6
                8 -> WiFiStandard.WIFI_7
                else -> WiFiStandard.UNKNOWN
            }
        } else {
            WiFiStandard.UNKNOWN
        }
        return WiFiSnapshot(
            isWifiEnabled = wifiManager.isWifiEnabled,
            connectionInfo = WiFiConnectionInfo(info.ssid, info.bssid, info.rssi, info.frequency, info.linkSpeed),
            standard = standard
        )
    }

    fun getNetworkInfo(): NetworkInfo {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val capabilities = activeCapabilities()
        val type = getConnectivityType()
        val mobileInfo = if (type == ConnectivityType.MOBILE) {
            val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            // simOperator is the MCC followed by the MNC, so "12345" splits into mcc "123" and mnc
            // "45". Fewer than three characters gives null for both, and exactly three gives an
            // empty mnc.
            val operator = telephonyManager.simOperator.orEmpty()
            val subId = SubscriptionManager.getDefaultDataSubscriptionId()
            MobileConnectionInfo(
                carrierName = telephonyManager.simOperatorName,
                mcc = if (operator.length >= 3) operator.take(3) else null,
                mnc = if (operator.length >= 3) operator.substring(3) else null,
                slotIndex = SubscriptionManager.getSlotIndex(subId),
                subscriptionId = subId
            )
        } else {
            null
        }
        // This calls getWiFiSnapshot again, which re-reads the connectivity type and could see a
        // different network than the line above.
        val wifiInfo = if (type == ConnectivityType.WIFI) getWiFiSnapshot().connectionInfo else null
        // There are no addresses when there is no active network or it has no link properties.
        // Addresses whose hostAddress is null are dropped.
        val addresses = connectivityManager.getLinkProperties(connectivityManager.activeNetwork)
            ?.linkAddresses?.mapNotNull { it.address.hostAddress }.orEmpty()
        return NetworkInfo(
            connectivity = ConnectivityInfo(
                type = type,
                mobileInfo = mobileInfo,
                wifiInfo = wifiInfo,
                isVpnActive = capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_VPN) == true
            ),
            ipAddresses = addresses
        )
    }

    /**
     * Null when there is no active network, or when ConnectivityManager has no capabilities for
     * it.
     */
    private fun activeCapabilities(): NetworkCapabilities? {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network = connectivityManager.activeNetwork ?: return null
        return connectivityManager.getNetworkCapabilities(network)
    }
}
