/*
 * Wraps one Point that is passed at construction and stored as a private property.
 */
package via.rider.eventbus.event

import android.graphics.Point

class PointEvent(private val point: Point)
