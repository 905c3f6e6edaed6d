/*
 * Short-circuits selected API calls in an OkHttp chain with canned JSON responses, read from app
 * assets or from MockResponseStrings, and lets every other request through to the network.
 * intercept checks the request URL against pathsToMock and only then hands the chain to
 * getMockedResponse. That method picks a body by substring matching on the URL and wraps it in a
 * synthetic 200 response via getResponse. Asset reads go through loadJsonFromAssets, which yields
 * null for unreadable files, and the trip legs endpoint rotates through its candidates using a
 * per-interceptor ResponseCounter.
 */
package via.rider.frontend.interceptors.mock

import android.content.Context
import java.io.IOException
import java.net.HttpURLConnection
import java.nio.charset.StandardCharsets
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import via.rider.infra.utils.LocaleUtils
import via.rider.frontend.reblaze.RbzidGenerator

class MockInterceptor(private val context: Context) : Interceptor {
    /**
     * These are matched as substrings of the full URL, including host and query, so any URL
     * containing one of them is mocked.
     */
    private val pathsToMock = arrayListOf(
        "/ops/rider/proposal/prescheduled/recurring/book",
        "/trip/legs_details",
        "/account/rider/get",
    )

    /**
     * Keeps per-URL call counts for the lifetime of this interceptor, so rotation continues across
     * requests rather than resetting each time.
     */
    private val responseCounter = ResponseCounter()

    /**
     * True when any entry occurs anywhere in the URL; an empty list yields false, so nothing is
     * mocked.
     */
    private fun canMockResponse(url: String, paths: List<String>): Boolean {
        return paths.any { url.contains(it) }
    }

    /**
     * For example, size 2 with path "mocks/a_{index}.json" and the default base loads
     * mocks/a_1.json and mocks/a_2.json, and files that cannot be read become null entries.
     */
    private fun createResponses(size: Int, path: String, countBase: Int = 1): List<String?> {
        // Loads one asset per index; "{index}" in the path is replaced by index + countBase.
        return List(size = size) {
            loadJsonFromAssets(path.replace("{index}", "${it + countBase}"))
        }
    }

    /**
     * Rebuilds the request without the "timeout" header and with the context's Accept-Language.
     * Hosts containing "httpstat" or "googleapis" skip the rbzid header, and all others get one
     * generated from the context and chain.
     */
    private fun getChainWithHeaders(chain: Interceptor.Chain): Request{
        val host = chain.request().url.host
        val newChain = chain.request().newBuilder().removeHeader("timeout")
            .addHeader("Accept-Language", LocaleUtils.getLocale(context))
        if (host.contains("httpstat") || host.contains("googleapis")) return newChain.build()
        return newChain.addHeader("rbzid", RbzidGenerator.generate(context, chain)).build()
    }

    /**
     * Builds a 200 OK response over HTTP/2 without touching the network; when the JSON string is
     * null no body is attached, though the content-type header is still set.
     */
    private fun getResponse(request: Request, responseString: String?): Response {
        val responseBuilder = Response.Builder()
            .request(request)
            .code(HttpURLConnection.HTTP_OK)
            .message("OK")
            .protocol(Protocol.HTTP_2)
            .addHeader("content-type", "application/json")
        responseString?.apply {
            val responseBody = this.toByteArray().toResponseBody("application/json".toMediaTypeOrNull())
            responseBuilder.body(responseBody)
        }

        return responseBuilder.build()
    }

    /**
     * Reads the whole asset into memory and decodes it as UTF-8; any IOException, such as a
     * missing file, gives null instead of throwing.
     */
    private fun loadJsonFromAssets(filename: String): String? {
        return try {
            context.assets.open(filename).use { inputStream ->
                val buffer = inputStream.readBytes()
                inputStream.close()
                String(buffer, StandardCharsets.UTF_8)
            }
        } catch (ex: IOException) {
            null
        }
    }

    /**
     * Branches are tried top to bottom and the first URL substring match wins, so more specific
     * paths must sit above broader ones; a URL with no match is forwarded unchanged with
     * chain.proceed.
     */
    fun getMockedResponse(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val url = request.url.toUrl().toString()

        return when {
            url.contains("/rider/trip/plusonetypes/get") -> {
                return getResponse(request, loadJsonFromAssets("mocks/http_mock_plus_one_types_get.json"))
            }
            url.contains("/ops/rider/payment/history") -> {
                return getResponse(request, loadJsonFromAssets("mocks/http_mock_history_request.json"))
            }
            url.contains("/ops/rider/ride/post_ride_data/get") -> {
                return getResponse(request, loadJsonFromAssets("mocks/http_mock_post_ride_data.json"))
            }
            url.contains("/trip/legs_details") -> {
                // With a single candidate, count % 1 is always 0, so every call returns this file;
                // adding entries makes successive calls to the same URL cycle through them.
                val responses = arrayListOf(
                    loadJsonFromAssets("mocks/http_mock_leg_details_utah_intermodal_proposal.json")
                )
                val mockResponse = responseCounter.getResponseForCount(url, responses)
                return getResponse(request, mockResponse)
            }
            url.contains("/ops/rider/heartbeat") -> {
                return getResponse(request, loadJsonFromAssets("mocks/http_mock_heartbeat_intermodal_inride.json"))
            }
            url.contains("/ops/rider/city/polygon/get") -> {
                return getResponse(request, loadJsonFromAssets("mocks/http_mock_vir_polygon_get_overlay_style.json"))
            }
            url.contains("/ops/rider/ride/prescheduled/recurring/get") ->{
                return getResponse(request, loadJsonFromAssets("mocks/http_mock_prescheduled_recurring_get_intermodal_2nd_leg.json"))
            }
            url.contains("/account/rider/configuration") -> {
                return getResponse(request, loadJsonFromAssets("mocks/http_mock_app_config.json"))
            }
            url.contains("/ops/rider/ride/cancel/fee") ->{
                return getResponse(request, loadJsonFromAssets("mocks/http_mock_cancel_fee.json"))
            }
            url.contains("/ops/rider/proposal/get") -> {
                return getResponse(request, loadJsonFromAssets("mocks/http_mock_proposal_get_multi_modal_bvg.json"))
            }
            url.contains("/ops/rider/proposal/prescheduled/recurring/validate") -> {
                return getResponse(request, loadJsonFromAssets("mocks/http_mock_validate_prebooking_multiple_proposals_bookable_intermodal.json"))
            }
            url.contains("/ops/rider/proposal/prescheduled/recurring/book") -> {
                return getResponse(request, loadJsonFromAssets("mocks/http_mock_book_failure.json"))
            }
            // Reached only by URLs containing "configuration" that did not match
            // "/account/rider/configuration" above, and these get the string from
            // MockResponseStrings instead of an asset.
            url.contains("configuration") -> {
                return getResponse(request, MockResponseStrings.getConfigurationsResponseString())
            }
            url.contains("sso_login") -> {
                return getResponse(request, MockResponseStrings.getSSOLoginUrlResponseString())
            }
            url.contains("available_methods") -> {
                return getResponse(request, MockResponseStrings.getAvailableMethodsResponseString())
            }
            url.contains("/account/rider/get") -> {
                return getResponse(request, MockResponseStrings.getAccountResponseString())
            }
            url.contains("create_session") -> {
                return getResponse(request, MockResponseStrings.getCreateSessionResponseString())
            }
            url.contains("/ops/rider/feature_toggles/get") -> {
                return getResponse(request, MockResponseStrings.getFeatureToggleResponseString())
            }
            url.contains("/rider/trip/timeslots_methods") -> {
                return getResponse(request, MockResponseStrings.getTimeSlotMethodsResponseString())
            }
            url.contains("/ops/rider/proposal/prescheduled/recurring/book") -> {
                return getResponse(request, MockResponseStrings.getBookRecurringPrescheduledRideResponseString())
            }
            url.contains("/ops/rider/proposal/prescheduled/timeslots") -> {
                return getResponse(request, loadJsonFromAssets("mocks/http_mock_timeslots_response_empty_list.json"))
            }
            url.contains("/public_transit/timetable/get") -> {
                return getResponse(request, loadJsonFromAssets("mocks/http_mock_public_transport_timetable_response.json"))
            }
            url.contains("/trip/line/get") -> {
                return getResponse(request, loadJsonFromAssets("mocks/http_mock_get_line_info_response_mobistan_nancy.json"))
            }
            url.contains("/ops/rider/route/get") -> {
                return getResponse(request, loadJsonFromAssets("mocks/http_mock_get_route_response_tlv.json"))
            }
            url.contains("/rider/trip/poi/get") -> {
                return getResponse(request, loadJsonFromAssets("mocks/http_mock_get_poi_response.json"))
            }
            url.contains("/layers/non-snappable-geo-objects/by-uuids") -> {
                return getResponse(request, loadJsonFromAssets("mocks/http_mock_get_poi_details_response.json"))
            }
            url.contains("/layers/geo-object-types/by-customer") -> {
                 return getResponse(request, loadJsonFromAssets("mocks/http_mock_get_poi_types_response.json"))
            }
            else -> {
                return  chain.proceed(request)
            }
        }
    }

    /**
     * Only URLs matching pathsToMock reach getMockedResponse, which then chooses the body; all
     * other requests go to the next interceptor or the network untouched.
     */
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val url = request.url.toUrl().toString()

        return if(canMockResponse(url, pathsToMock)) {
            getMockedResponse(chain = chain)
        } else {
            chain.proceed(request)
        }
    }
}
