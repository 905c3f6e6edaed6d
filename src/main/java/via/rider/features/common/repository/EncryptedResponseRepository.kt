/*
 * Stores one response object of a single type under a fixed key in encrypted shared preferences.
 * Subclasses provide the class used to read it back. Reads and writes both go through the base
 * class's object helpers.
 */
package via.rider.features.common.repository

import android.content.Context
import android.content.SharedPreferences
import via.rider.repository.BaseEncryptedRepository

abstract class EncryptedResponseRepository<Response>(
    context: Context,
    prefsName: String,
    private val responseKey: String
) : BaseEncryptedRepository(context, prefsName) {

    var response: Response
        get() = getObject(responseKey, getResponseClass())
        set(value) = saveObject(responseKey, value)

    override fun initSharedPreferences(context: Context, prefName: String): SharedPreferences {
        return this.initEncryptedPreferences(context, prefName)
    }

    abstract fun getResponseClass(): Class<Response>
}
