/*
 * Keeps the device's latest location from the network and GPS providers between collect and stop.
 * getInstance must run before the other methods, because it initialises the context and
 * LocationManager fields on its first call only. collect registers a single listener on the main
 * looper, and that listener writes lastLocation. onStop unregisters it. isStarted keeps collect
 * from registering twice and lets only one stop unregister.
 */
package sdk.network.repository.collectors.location

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Looper
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import sdk.data.model.location.LocationSnapshot
import sdk.network.CollectorState
import sdk.network.StoppableCollector

/**
 * Follows the device's location through the network and GPS providers while started, so a
 * measurement can carry the last fix. Like MobileCollector, the first context it gets is kept.
 */
@SuppressLint("MissingPermission")
object LocationCollector : StoppableCollector() {
    /**
     * These are lateinit, so calling collect or getLocationSnapshot before getInstance throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var appContext: Context
    private lateinit var locationManager: LocationManager
    private val isStarted = AtomicBoolean(false)

    @Volatile private var lastLocation: Location? = null

    /**
     * One listener instance is registered with every provider, so a single removeUpdates call
     * detaches it from all of them.
     */
    private val listener = LocationListener { location -> lastLocation = location }

    fun getInstance(context: Context): LocationCollector {
        if (!::appContext.isInitialized) {
            appContext = context
            locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        }
        return this
    }

    private fun hasPermissions(): Boolean {
        // Either fine or coarse permission counts. With coarse only, the GPS request can throw a
        // SecurityException, which collect catches.
        return appContext.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
            appContext.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
    }

    override suspend fun collect(): CollectorState {
        if (isStarted.get()) return CollectorState.ALREADY_STARTED
        if (!hasPermissions()) return CollectorState.MISSING_PERMISSIONS
        // Updates are delivered on the main looper.
        withContext(Dispatchers.Main) {
            for (provider in listOf(LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER)) {
                // A provider the device does not have is skipped rather than requested.
                if (locationManager.allProviders.contains(provider)) {
                    try {
                        // Updates arrive at most once a minute (60,000 ms) and only after a move
                        // of at least 50 m.
                        locationManager.requestLocationUpdates(provider, 60_000L, 50f, listener, Looper.getMainLooper())
                    } catch (e: SecurityException) {
                        // This provider is not allowed with the granted permission; keep the others.
                    }
                }
            }
        }
        // The flag is set even if every provider was absent or refused, so the next collect
        // answers ALREADY_STARTED.
        isStarted.set(true)
        return CollectorState.STARTED
    }

    override suspend fun onStop() {
        // getAndSet makes sure only the first stop after a start removes updates; a second stop,
        // or a stop without a start, returns at once.
        if (!isStarted.getAndSet(false)) return
        withContext(Dispatchers.Main) {
            locationManager.removeUpdates(listener)
        }
    }

    /** The last fix received, else the providers' last known one; empty without a fix or permission. */
    fun getLocationSnapshot(): LocationSnapshot {
        // A fix from the listener wins even if it is older. Otherwise the newest last-known fix,
        // by time, across all providers is used.
        val location = lastLocation ?: if (hasPermissions()) {
            locationManager.allProviders
                .mapNotNull {
                    try {
                        locationManager.getLastKnownLocation(it)
                    } catch (e: SecurityException) {
                        null
                    }
                }
                .maxByOrNull { it.time }
        } else {
            null
        }
        location ?: return LocationSnapshot()
        return LocationSnapshot(
            latitude = location.latitude,
            longitude = location.longitude,
            accuracyMeters = if (location.hasAccuracy()) location.accuracy else null,
            altitude = if (location.hasAltitude()) location.altitude else null,
            provider = location.provider,
            timestamp = location.time
        )
    }
}
