/*
 * Stores one GetAccountResponse in an encrypted preferences store along with the wall-clock time
 * of its save, and answers whether that save is recent enough to reuse.
 */
package via.rider.account.data_manager

import android.content.Context
import via.rider.frontend.response.GetAccountResponse
import via.rider.repository.BaseEncryptedRepository

class AccountCache(context: Context) : BaseEncryptedRepository(
    context,
    "via.rider.repository.ACCOUNT_RESPONSE_PREFS"
) {

    fun getAccount(): GetAccountResponse? {
        return getObject(ACCOUNT_RESPONSE, GetAccountResponse::class.java)
    }

    fun getSaveTimestamp(): Long {
        // Returns -1 when no save time has been recorded.
        return getLong(ACCOUNT_SAVE_TIMESTAMP, -1L)
    }

    fun saveAccount(response: GetAccountResponse) {
        saveObject(ACCOUNT_RESPONSE, response)
        // The time is written after the object, so it marks the last saveAccount call.
        setLong(ACCOUNT_SAVE_TIMESTAMP, System.currentTimeMillis())
    }

    // The cached account is considered valid for one day after it was saved
    fun isValid(): Boolean {
        // The limit is 86,400,000 ms; with no save time the default -1 makes the difference larger
        // than that, so an empty cache is never valid.
        return System.currentTimeMillis() - getSaveTimestamp() <= 24 * 60 * 60 * 1000L
    }

    companion object {
        private const val ACCOUNT_RESPONSE = "via.rider.repository.ACCOUNT_RESPONSE"
        private const val ACCOUNT_SAVE_TIMESTAMP = "via.rider.repository.ACCOUNT_SAVE_TIMESTAMP"
    }
}
