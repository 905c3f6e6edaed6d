/*
 * Holds the last new-account validity response and a map of error messages, both keyed by String,
 * so they outlive configuration changes. The getters and setters store and return references
 * without copying or checking them.
 */
package via.rider.features.signup.viemodel

import androidx.lifecycle.ViewModel
import via.rider.frontend.response.CheckNewAccountValidResponse

class NewAccountValidationViewModel : ViewModel() {
    private var checkNewAccountResponse: CheckNewAccountValidResponse? = null
    private var errorMessages: HashMap<String, String> = HashMap()

    fun getCheckNewAccountResponse(): CheckNewAccountValidResponse? {
        return checkNewAccountResponse
    }

    fun getErrorMessages(): HashMap<String, String> {
        return errorMessages
    }

    fun setCheckNewAccountResponse(checkNewAccountValidResponse: CheckNewAccountValidResponse?) {
        checkNewAccountResponse = checkNewAccountValidResponse
    }

    /**
     * Keeps the caller's map itself, so later changes to it, or to the map from getErrorMessages,
     * show up here.
     */
    fun setErrorMessages(hashMap: HashMap<String, String>) {
        errorMessages = hashMap
    }
}
