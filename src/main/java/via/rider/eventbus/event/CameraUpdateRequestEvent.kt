/*
 * Wraps a CameraUpdate in a data class, so equality and hashing follow that update.
 */
package via.rider.eventbus.event

import com.google.android.gms.maps.CameraUpdate

data class CameraUpdateRequestEvent(val cameraUpdate: CameraUpdate)
