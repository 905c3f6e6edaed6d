/*
 * Persists a client UUID under one key in its own preference store and shares one instance per
 * process; each get and set goes straight to storage.
 */
package via.rider.repository

import android.content.Context
import via.rider.infra.repository.BaseRepository

class ClientPreferences private constructor(context: Context) : BaseRepository(context, PREFS) {

    private var mUUID: String? = null

    fun getUUID(): String? = getString(CLIENT_UUID, null)

    fun setUUID(uuid: String?) {
        setString(CLIENT_UUID, uuid)
    }

    companion object {
        const val PREFS = "via.rider.repository.CLIENT_PREFS"
        const val CLIENT_UUID = "via.rider.repository.CLIENT_UUID"

        @Volatile
        private var INSTANCE: ClientPreferences? = null

        /**
         * Double-checked locking: the volatile read skips the lock once the instance is set, and
         * the re-check inside the lock keeps two racing threads from each building an instance.
         */
        @JvmStatic
        fun getInstance(context: Context): ClientPreferences {
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: ClientPreferences(context).also {
                    INSTANCE = it
                }
            }
        }
    }
}
