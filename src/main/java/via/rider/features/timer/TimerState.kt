/*
 * Holds one countdown tick. Progress divides remaining by total seconds, so 15 of 60 gives 0.25; a
 * null remaining counts as full, and a zero total gives 0.
 */
package via.rider.features.timer

data class TimerState(
    private val secondsRemaining: Int? = null,
    private val totalSeconds: Int = 60,
    val isExpired: Boolean = false
) {
    val progress: Float = if (totalSeconds != 0) {
        val remaining = secondsRemaining ?: totalSeconds
        remaining.toFloat() / totalSeconds
    } else 0f

    val remainingMillis: Int? = secondsRemaining?.let { (it * 1000L).toInt() }
}
