package via.rider.statemachine.payload

/**
 * Indicates that the user is within a permitted zone.
 * @see InZoneStatus
 */
object InZone : InZoneStatus()
