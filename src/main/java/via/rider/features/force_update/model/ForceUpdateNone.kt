package via.rider.features.force_update.model

/**
 * No update is due: the app version is current, or the check could not run.
 */
object ForceUpdateNone : ForceUpdateState()
