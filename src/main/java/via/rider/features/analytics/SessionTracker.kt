package via.rider.features.analytics

import androidx.compose.runtime.internal.StabilityInferred
import java.sql.Timestamp
import via.rider.model.SearchSource

@StabilityInferred(parameters = 0)
class SessionTracker {
    /**
     * Null means no request is associated with the current session; reset always clears it.
     */
    var requestId: String? = null
    private var startTime: Timestamp? = null
    var selectionOption: SearchSource = SearchSource.MapHomeScreen

    /**
     * Runs reset so a new tracker starts with the home-screen source, no request ID, and the start
     * time set to now.
     */
    init { reset() }

    /** Clears the selection source and sets it to the map home screen. */
    private fun resetSelectionOption() {
        selectionOption = SearchSource.MapHomeScreen
    }

    /** Clears the current request ID. */
    private fun clearRequestId() {
        requestId = null
    }

    /** Restarts the timer. */
    fun restartTiming() {
        markStartTime(forceSetter = true)
    }

    /**
     * Resets the session by clearing the selection option and request ID and restarting the start time.
     * This method prepares the object for a new session.
     */
    fun reset() {
        resetSelectionOption()
        clearRequestId()
        // Forces a new start time so elapsedTime measures from this reset, not from an earlier
        // session.
        restartTiming()
    }

    private fun millisToSeconds(millis: Long): Double {
        // Dividing by 1000.0 keeps the fraction, e.g. 1500 ms becomes 1.5.
        return millis / 1000.0 // Convert milliseconds to seconds
    }

    /**
     * Returns the elapsed time in seconds since the session started.
     *
     * @return A formatted string representing the elapsed time in seconds, or "N/A" if the start time is not set.
     */
    val elapsedTime: String
        get() = if (startTime == null) {
            "N/A"
        } else {
            val endTime = Timestamp(System.currentTimeMillis())
            // Example: a start 2500 ms ago yields "2.5 seconds".
            val elapsedSeconds = millisToSeconds(endTime.time - startTime!!.getTime())
            "$elapsedSeconds seconds"
        }

    /**
     * Sets the session start time.
     *
     * @param forceSetter If true, forces an update of the start time even if one is already set.
     */
    fun markStartTime(forceSetter: Boolean) {
        // Without force, an existing start time is kept, so repeated calls mark only the first
        // moment.
        if (forceSetter || startTime == null) {
            startTime = Timestamp(System.currentTimeMillis())
        }
    }
}
