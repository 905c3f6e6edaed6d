/*
 * Keeps one process-wide instance that saves a list of agreement details as a single JSON string
 * under one preferences key and reads it back with Gson.
 */
package via.rider.repository

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import via.rider.frontend.entity.rider.configurations.AgreementDetailsUiData
import via.rider.infra.repository.BaseRepository

/**
 * Single-instance repository that stores the agreements data as JSON in shared preferences.
 */
class AgreementsSharedPrefs private constructor(context: Context) :
    BaseRepository(context, PREFS) {

    companion object {
        const val PREFS = "via.rider.repository.AGREEMENTS_PREFS"

        @Volatile
        private var INSTANCE: AgreementsSharedPrefs? = null

        @JvmStatic
        fun getInstance(context: Context): AgreementsSharedPrefs =
            INSTANCE ?: synchronized(this) {
                // The second null check inside the lock stops two threads that both saw null from
                // creating two instances; only the first context passed in is used.
                INSTANCE ?: AgreementsSharedPrefs(context).also { INSTANCE = it }
            }

        const val AGREEMENTS_DATA = "via.rider.repository.AGREEMENTS_DATA"
    }


    fun setAgreementsData(data: List<AgreementDetailsUiData>) {
        setString(AGREEMENTS_DATA, Gson().toJson(data))
    }

    fun getAgreementsData(): List<AgreementDetailsUiData>? {
        val itemType = object : TypeToken<List<AgreementDetailsUiData>>() {}.type
        // Returns null when the stored string is null, since Gson returns null for null input.
        return Gson().fromJson(getString(AGREEMENTS_DATA, null), itemType)
    }
}
