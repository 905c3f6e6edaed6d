package via.rider.util

object DebugFlags {
    /** Enable to run debug-specific UI/actions and extra diagnostics */
    @JvmStatic
    val enabled: Boolean = false
}
