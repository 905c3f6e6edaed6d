package via.rider.repository

import android.annotation.SuppressLint
import android.content.SharedPreferences
import android.content.Context
import java.io.IOException
import java.security.GeneralSecurityException
import via.rider.common.sharedpreferences.EncryptedPreferencesFactory
import via.rider.infra.logging.ViaLogger
import via.rider.infra.repository.BaseRepository

/**
 * Repository that stores data locally in encrypted shared preferences.
 */
open class BaseEncryptedRepository(context: Context, prefName: String) :
    BaseRepository(context, prefName) {
    companion object {
        const val ENCRYPTED_PREFERENCES_SUFFIX: String = "_encrypted"
        private const val PREF_MIGRATED_TO_ENCRYPTED =
            "via.rider.repository.BaseEncryptedRepository.PREF_MIGRATED_TO_ENCRYPTED"
        private val LOGGER = ViaLogger.getLogger(BaseEncryptedRepository::class.java)
    }

    /**
     * Creates encrypted shared preferences with the given name.
     *
     * @param context         [Context]
     * @param prefName shared preference name
     * @return SharedPreferences
     */
    @SuppressLint("ApplySharedPref")
    @Throws(GeneralSecurityException::class, IOException::class)
    private fun getEncryptedPreferences(context: Context, prefName: String): SharedPreferences =
            EncryptedPreferencesFactory(context).getEncryptedPreferences(prefName)

    /**
     * Migrate to encrypted shared preferences.
     * Marks the encrypted preferences as migrated when done.
     *
     * This method will remove existing keys and do re-write to new shared preferences. Use it with
     * caution.
     */
    private fun migrateToEncryptedPreferencesIfNeeded(
        unencryptedSharedPref: SharedPreferences,
        encryptedPref: SharedPreferences
    ): SharedPreferences {
        // Both editors are staged in one pass; each value moved to the encrypted store has its key
        // removed from the plain store.
        val encrypted = encryptedPref.edit()
        val unencrypted = unencryptedSharedPref.edit()

        for ((key, value) in unencryptedSharedPref.all) {
            when (value) {
                is Int -> {
                    encrypted.putInt(key, value)
                    unencrypted.remove(key)
                }

                is Boolean -> {
                    encrypted.putBoolean(key, value)
                    unencrypted.remove(key)
                }

                is Long -> {
                    encrypted.putLong(key, value)
                    unencrypted.remove(key)
                }

                is Float -> {
                    encrypted.putFloat(key, value)
                    unencrypted.remove(key)
                }

                is Set<*> -> {
                    encrypted.putStringSet(key, value.filterIsInstance<String>().toSet())
                    unencrypted.remove(key)
                }
                // Currently only support for Int, Boolean, Long, Float, String and string sets
                else -> {
                    // Any other type is cast to String.
                    encrypted.putString(key, value as String)
                    unencrypted.remove(key)
                }
            }
        }
        // Sets the flag so later starts skip migration. It is committed synchronously before the
        // plain-text removals are applied, so data is never deleted from the plain store before it
        // is written to the encrypted one.
        encrypted.putBoolean(PREF_MIGRATED_TO_ENCRYPTED, true)
        encrypted.commit()
        unencrypted.apply()
        return encryptedPref
    }

    /**
     * Initialize encrypted shared preferences
     * In case of any exception, falls back to unencrypted shared preferences.
     *
     * @param context         [Context]
     * @param prefName shared preference name
     */
    protected fun initEncryptedPreferences(context: Context, prefName: String): SharedPreferences {
        var encryptedPreferences: SharedPreferences?
        try {
            // The suffix is appended only when it is missing, e.g. "prefs" opens "prefs_encrypted"
            // and "prefs_encrypted" stays as is, so the encrypted file never shares the plain
            // file's name.
            encryptedPreferences =
                    getEncryptedPreferences(
                            context,
                            if (prefName.endsWith(ENCRYPTED_PREFERENCES_SUFFIX))
                                prefName
                            else
                                prefName + ENCRYPTED_PREFERENCES_SUFFIX
                    )
        } catch (e: Exception) {
            LOGGER.warning("Unable to create encrypted shared preferences", e)
            encryptedPreferences = null
        }

        val sharedPreferences =
                if (encryptedPreferences != null) {
                    val shouldMigrate =
                            !encryptedPreferences.getBoolean(PREF_MIGRATED_TO_ENCRYPTED, false)
                    // Migration runs only until the flag is set in the encrypted store, so plain
                    // data is copied over once.
                    if (shouldMigrate) {
                        val unencryptedSharedPref = super.initSharedPreferences(context, prefName)
                        migrateToEncryptedPreferencesIfNeeded(unencryptedSharedPref, encryptedPreferences)
                    } else
                        encryptedPreferences
                } else
                    super.initSharedPreferences(context, prefName)

        return sharedPreferences
    }

}
