package via.rider.common.sharedpreferences

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import java.io.File
import via.rider.infra.exception.ExceptionHandlerWrapper

class EncryptedPreferencesFactory(private val context: Context) {

    /**
     * ## [EncryptedSharedPreferences] Creation
     *
     * Returns an [EncryptedSharedPreferences] instance for the given file. If creation fails,
     * the existing preferences file is cleared and deleted, the failure is logged and
     * creation is attempted again.
     *
     */
    @SuppressLint("ApplySharedPref")
    fun getEncryptedPreferences(prefsFileName: String): SharedPreferences = try {
        createEncryptedPreferences(prefsFileName)
    } catch (e: Exception) {

        // The path of the file that backs prefsFileName inside the app's shared_prefs directory.
        val prefsFile = File("${context.filesDir.parent}/shared_prefs/$prefsFileName.xml")

        // Clearing and committing through the normal prefs API before deleting means a cached
        // instance cannot write the old data back.
        context.getSharedPreferences(prefsFile.nameWithoutExtension, Context.MODE_PRIVATE).edit().clear().commit()
        prefsFile.delete()

        ExceptionHandlerWrapper.getInstance()
            .logException(Exception("Failed to create encrypted shared preferences for file $prefsFileName; retrying", e))

        // The retry happens once; a failure that persists after the file is deleted is thrown
        // to the caller.
        createEncryptedPreferences(prefsFileName)
    }

    private fun createEncryptedPreferences(prefsFileName: String): SharedPreferences =
        // The master key uses AES256_GCM; preference keys are encrypted with AES256_SIV and values
        // with AES256_GCM.
        EncryptedSharedPreferences.create(
            context,
            prefsFileName,
            MasterKey.Builder(context).setKeyScheme(MasterKey.KeyScheme.AES256_GCM).build(),
            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
        )
}
