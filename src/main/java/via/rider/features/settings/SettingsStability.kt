package via.rider.features.settings

/**
 * Handed to the get-started screen for opening the app's settings from it; the screen offers no
 * such entry yet, so it has no members.
 */
class SettingsStability
