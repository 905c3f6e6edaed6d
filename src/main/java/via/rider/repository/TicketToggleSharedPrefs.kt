/*
 * Keeps one process-wide toggle flag in the store named by PREFS, reached through a lazily created
 * singleton; the flag reads false until first set.
 */
package via.rider.repository

import android.content.Context
import via.rider.infra.repository.BaseRepository

internal class TicketToggleSharedPrefs private constructor(context: Context) :
    BaseRepository(context, PREFS) {

    var isChecked: Boolean
        get() = getBoolean(CHECKED, false)
        set(toggled) = setBoolean(CHECKED, toggled)

    companion object {
        @Volatile
        private var instance: TicketToggleSharedPrefs? = null

        @JvmStatic
        fun getInstance(context: Context) =
            instance ?: synchronized(this) {
                // The second read inside the lock stops two threads that both saw null from
                // building two instances; the first caller's context is the one kept.
                instance
                    ?: TicketToggleSharedPrefs(context).also { instance = it }
            }

        const val PREFS = "via.rider.repository.TICKET_TOGGLE_PREFS"
        const val CHECKED = "via.rider.repository.CHECKED"
    }
}
