package via.rider.util

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.Priority
import com.google.android.gms.tasks.CancellationTokenSource
import com.google.android.gms.tasks.Task
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext
import via.rider.infra.utils.LocationUtils

/**
 * Location provider backed by the fused client; every fetch result, including null, is published
 * to locationFlow and lastLocation.
 */
class ViaLocationProvider2(val context: Context) : LocationProvider() {
    // a lazy location client
    val fusedClient: FusedLocationProviderClient by lazy { getFusedClient(context) }

    // a state flow holding the latest location
    private val locationState = MutableStateFlow<Location?>(getLocation())
    /**
     * Seeded with fetchLastKnownLocation() at construction, so collectors can see a value before
     * any getCurrentLocation call.
     */
    val locationFlow: StateFlow<Location?> = locationState.asStateFlow()

    enum class LocationProviderRequestPriority {
        PRIORITY_HIGH_ACCURACY,
        PRIORITY_BALANCED_POWER_ACCURACY,
        PRIORITY_LOW_POWER,
        PRIORITY_NO_POWER,
    }

    /**
     * PRIORITY_NO_POWER maps to Priority.PRIORITY_PASSIVE, which only receives locations other
     * requests produce.
     */
    private fun LocationProviderRequestPriority.toPriorityCode(): Int
        = when(this) {
            LocationProviderRequestPriority.PRIORITY_HIGH_ACCURACY -> Priority.PRIORITY_HIGH_ACCURACY
            LocationProviderRequestPriority.PRIORITY_BALANCED_POWER_ACCURACY -> Priority.PRIORITY_BALANCED_POWER_ACCURACY
            LocationProviderRequestPriority.PRIORITY_LOW_POWER -> Priority.PRIORITY_LOW_POWER
            LocationProviderRequestPriority.PRIORITY_NO_POWER -> Priority.PRIORITY_PASSIVE
        }

    /**
     * Keeps locationState and lastLocation in step and returns the same value, so callers can
     * write return updateLocation(x).
     */
    private fun updateLocation(location: Location?) = location.also {
        locationState.value = it
        lastLocation = it
    }

    /**
     * Permission is checked before the services setting; either failing returns false and logs the
     * cached lastLocation.
     */
    private fun hasLocationAccess(): Boolean {
        if (!context.hasAllPermissions(ViaPermission.Location)) {
            logger.debug("FusedLocationProviderClient.getLastLocation() no permissions, location: $lastLocation")
            return false
        }
        if (!LocationUtils.isLocationServicesEnabled(context)) {
            logger.debug("FusedLocationProviderClient.getLastLocation() GPS is not enabled, location: $lastLocation")
            return false
        }
        return true
    }
    /**
     * Gets the current location asynchronously.
     *
     * @param locationProviderRequestPriority The priority for retrieving the location, one of the
     * `LocationProviderRequestPriority` values.
     *
     * @return The current location object or null if location services are not enabled, permissions are not granted
     * or the request fails.
     */
    @SuppressLint("MissingPermission")
    suspend fun getCurrentLocation(
        locationProviderRequestPriority: LocationProviderRequestPriority = LocationProviderRequestPriority.PRIORITY_BALANCED_POWER_ACCURACY,
    ): Location? {
        // Missing access publishes null, overwriting any earlier location rather than leaving a
        // stale one.
        if (!hasLocationAccess()) {
            logger.debug("FusedLocationProviderClient.getCurrentLocation() location permission not granted")
            return updateLocation(null)
        }
        // A mock location wins over the fused client once access passes; it is copied so later
        // changes to MockLocation.mockLocation do not alter the published value.
        if (MockLocation.hasMockLocation()) {
            logger.debug("FusedLocationProviderClient.getLastLocation() use mock location: ${lastLocation}")
            return updateLocation(Location(MockLocation.mockLocation))
        }

        // The token is never cancelled here, so the request runs until the client completes it.
        val cancellationTokenSource = CancellationTokenSource()
        val location = try {
            val locationTask: Task<Location?> = fusedClient.getCurrentLocation(
                locationProviderRequestPriority.toPriorityCode(),
                cancellationTokenSource.token
            )
            // The task can complete with null when no fix is available; that null is published
            // like a failure.
            locationTask.await()
        } catch (ex: CancellationException) {
            throw ex
        } catch (ex: Exception) {
            logger.warning("FusedLocationProviderClient.getLastLocation() error: $ex")
            null
        }
        return updateLocation(location)
    }

    /**
     * Retrieve current location asynchronously and call the provided callback on the main thread.
     *
     * @param locationProviderRequestPriority The priority for retrieving the location, one of the
     * `LocationProviderRequestPriority` values.
     * @param coroutineScope The coroutine scope to launch the coroutine within.
     * @param callback Receives the result of fetching the current location. This will be called on the main thread.
     */
    @SuppressLint("MissingPermission")
    fun getCurrentLocation(
        locationProviderRequestPriority: LocationProviderRequestPriority,
        coroutineScope: CoroutineScope,
        callback: RawLocationConsumer
    ) {
        // The callback is skipped if coroutineScope is cancelled before the fetch finishes.
        coroutineScope.launch {
            // The fetch runs on IO and the callback on Main, whatever dispatcher coroutineScope
            // uses.
            val location = withContext(Dispatchers.IO) { getCurrentLocation(locationProviderRequestPriority) }
            withContext(Dispatchers.Main) { callback.onLocation(location) }
        }
    }

}
