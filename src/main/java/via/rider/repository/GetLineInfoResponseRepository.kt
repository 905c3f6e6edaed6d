/*
 * Caches a single GetLineInfoResponse as one stored object in its own preference file; save
 * overwrites it and getGetLineInfoResponse reads it back, typed nullable for when nothing usable
 * is stored.
 */
package via.rider.repository

import android.content.Context
import via.rider.frontend.response.GetLineInfoResponse
import via.rider.infra.repository.BaseRepository

class GetLineInfoResponseRepository(context: Context) :
    BaseRepository(context, GET_LINE_INFO_RESPONSE_PREFS) {

    companion object {
        private const val GET_LINE_INFO_RESPONSE = "via.rider.repository.GET_LINE_INFO_RESPONSE"
        private const val GET_LINE_INFO_RESPONSE_PREFS = "via.rider.repository.GET_LINE_INFO_RESPONSE_PREFS"
    }

    fun getGetLineInfoResponse(): GetLineInfoResponse? {
        return getObject(GET_LINE_INFO_RESPONSE, GetLineInfoResponse::class.java)
    }

    fun save(response: GetLineInfoResponse?) {
        saveObject(GET_LINE_INFO_RESPONSE, response)
    }
}
