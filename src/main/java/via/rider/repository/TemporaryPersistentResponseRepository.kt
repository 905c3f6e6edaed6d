package via.rider.repository

import android.content.Context
import org.joda.time.Instant

/**
 * This class should be used as a parent class when the plan is to store a server response for some amount of time in the app storage.
 */
internal abstract class TemporaryPersistentResponseRepository<Response: Any>(context: Context, prefsName: String, private val responseKey: String, private val timestampKey: String, private val expireDurationMillis: Long) : PersistentResponseRepository<Response>(context, prefsName, responseKey) {

    override fun getResponse(): Response? = getObject(responseKey, getResponseClass())

    override fun isResponseExpired(): Boolean {
            val timestamp = getLong(timestampKey, -1L)
            // -1 is the default that marks a missing timestamp, so a response that was never saved
            // always counts as expired.
            if(timestamp == -1L) return true // hasn't been set
            // Expired once older than the window: with a 60000 ms duration, a timestamp saved
            // 60001 ms ago is expired and one saved 59999 ms ago is not.
            return timestamp < Instant.now().millis - expireDurationMillis
    }

    override fun setResponse(response: Response) {
        saveObjectWithTimestamp(response)
    }

    private fun saveObjectWithTimestamp(data: Response?) {
        // The timestamp is refreshed even when saving null, so a null response counts as fresh
        // until it expires.
        saveObject(responseKey, data)
        setLong(timestampKey, Instant.now().millis)
    }
}
