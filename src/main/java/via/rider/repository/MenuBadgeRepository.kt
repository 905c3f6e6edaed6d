/*
 * Stores two menu badge counts, inbox messages and prescheduled rides, in a preference store
 * behind a process-wide singleton, and caches each count in memory after its first read.
 */
package via.rider.repository

import android.content.Context
import via.rider.infra.repository.BaseRepository

class MenuBadgeRepository private constructor(context: Context) : BaseRepository(context, PREFS) {

    companion object {
        const val PREFS = "via.rider.repository.AGREEMENTS_PREFS"
        const val INBOX_MESSAGES_COUNT = "via.rider.repository.INBOX_MESSAGES_COUNT"
        const val PRESCHEDULED_RIDES_COUNT =
            "via.rider.repository.PRESCHEDULED_RIDES_COUNT"

        @Volatile
        private var INSTANCE: MenuBadgeRepository? = null

        @JvmStatic
        fun getInstance(context: Context): MenuBadgeRepository {
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: MenuBadgeRepository(context).also {
                    INSTANCE = it
                }
            }
        }
    }

    /**
     * Null means not yet loaded; the first getter call fills it from storage.
     */
    private var inboxMessagesCount: Int? = null
    private var prescheduledRidesCount: Int? = null

    /**
     * With nothing stored, the first call caches and returns 0; later calls skip storage, so
     * changes to the store made other than through these setters aren't seen.
     */
    fun getInboxMessagesCount(): Int {
        if (inboxMessagesCount == null) {
            inboxMessagesCount = getInt(INBOX_MESSAGES_COUNT, 0)
        }
        return inboxMessagesCount ?: 0
    }

    fun getPrescheduledRidesCount(): Int {
        if (prescheduledRidesCount == null) {
            prescheduledRidesCount = getInt(PRESCHEDULED_RIDES_COUNT, 0)
        }
        return prescheduledRidesCount ?: 0
    }

    /**
     * The cache is set before storage, so the next getter returns count without reading it back.
     */
    fun setInboxMessagesCount(count: Int) {
        inboxMessagesCount = count
        setInt(INBOX_MESSAGES_COUNT, count)
    }

    fun setPrescheduledRidesCount(count: Int) {
        prescheduledRidesCount = count
        setInt(PRESCHEDULED_RIDES_COUNT, count)
    }
}
