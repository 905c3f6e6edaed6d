package via.rider.statemachine.payload

/**
 * Indicates that the user is outside of a zone.
 * @see InZoneStatus
 */
object OutOfZone : InZoneStatus()
