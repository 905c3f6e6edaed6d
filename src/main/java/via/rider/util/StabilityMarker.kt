/*
 * Declares StabilityMarker, an empty class with no members, state or behaviour.
 */
package via.rider.util

class StabilityMarker
