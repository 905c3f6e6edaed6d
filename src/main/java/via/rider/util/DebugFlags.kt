package via.rider.util

/** Enable to run debug-specific UI/actions and extra diagnostics */
val enabled: Boolean = false
