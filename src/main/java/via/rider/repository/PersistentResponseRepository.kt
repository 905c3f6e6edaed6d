/*
 * Base for repositories that keep one response object under responseKey in encrypted preferences
 * and publish it as a StateFlow; subclasses supply the response class and may override read, write
 * or expiry.
 */
package via.rider.repository

import android.content.Context
import android.content.SharedPreferences
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

abstract class PersistentResponseRepository<Response>(
    context: Context,
    prefsName: String,
    private val responseKey: String,
) : BaseEncryptedRepository(context, prefsName) {

    private var _responseFlow: MutableStateFlow<Response?>

    val responseFlow: StateFlow<Response?>

    abstract fun getResponseClass(): Class<Response>

    open fun getResponse(): Response? {
        return getObject(responseKey, getResponseClass())
    }

    fun reset() {
        drop()
    }

    open fun setResponse(value: Response) {
        saveObject(responseKey, value)
    }

    open fun isResponseExpired(): Boolean = false

    init {
        // Collectors see updates only through this listener: on each reported change to
        // responseKey, the value is read again from storage.
        registerListener { _, s ->
            if (s == responseKey) {
                _responseFlow.value = getResponse()
            }
        }
        // The flow starts with whatever is already stored, so collectors get the persisted
        // response at once.
        _responseFlow = MutableStateFlow<Response?>(getResponse())
        responseFlow = _responseFlow

    }

    override fun initSharedPreferences(
        context: Context,
        prefName: String,
    ): SharedPreferences {
        return initEncryptedPreferences(context, prefName)
    }
}
