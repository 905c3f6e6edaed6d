/*
 * Persists a single Polyline2 under one key in its own preference file; setPolyline replaces the
 * stored one and getPolyline returns it, typed nullable.
 */
package via.rider.repository

import android.content.Context
import via.rider.activities.multileg.Polyline2
import via.rider.infra.repository.BaseRepository

class MultilegPolylineRepository(context: Context) :
    BaseRepository(context, MULTILEG_POLYLINE_PREFS) {

    companion object {
        private const val MULTILEG_POLYLINE_PREFS = "via.rider.repository.MULTILEG_POLYLINE_PREFS"
        private const val POLYLINE = "via.rider.repository.POLYLINE"
    }

    fun getPolyline(): Polyline2? {
        return getObject(POLYLINE, Polyline2::class.java)
    }

    fun setPolyline(polyline: Polyline2) {
        saveObject(POLYLINE, polyline)
    }
}
