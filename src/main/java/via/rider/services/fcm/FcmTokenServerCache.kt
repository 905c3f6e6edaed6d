/*
 * Keeps the FCM token most recently stored after a server upload, under one shared-preferences
 * key, so token syncs can skip resending an unchanged token.
 */
package via.rider.services.fcm

import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import via.rider.features.splash.usecase.cache.SharedPrefsCache

class FcmTokenServerCache(sharedPrefs: SharedPreferences, gson: Gson) :
  SharedPrefsCache<String>(key = "GET_FCM_TOKEN", sharedPrefs, gson) {

  fun getCachedToken(): String? = get(object : TypeToken<String>() {})

  companion object
}
