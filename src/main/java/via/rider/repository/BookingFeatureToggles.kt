/*
 * An immutable holder for one boolean booking toggle, with equality based on its value.
 */
package via.rider.repository

data class BookingFeatureToggles(val enableRecurringInIntegratedTransit: Boolean)
