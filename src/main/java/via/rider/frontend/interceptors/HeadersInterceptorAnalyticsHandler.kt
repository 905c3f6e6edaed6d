/*
 * Runs an analytics action chosen by a request's encoded path. Only one path is registered, and
 * its action stores the request id on the tracker from TrackerProvider.
 */
package via.rider.frontend.interceptors

import java.util.HashMap
import okhttp3.HttpUrl
import via.rider.features.analytics.TrackerProvider

class HeadersInterceptorAnalyticsHandler {

    data class RequestHeaderAnalyticsData(
        val requestId: String
    )

    private val urlToAction: HashMap<String, (RequestHeaderAnalyticsData) -> Unit> = hashMapOf<String, (RequestHeaderAnalyticsData) -> Unit>(
        Pair("/ops/rider/proposal/prescheduled/recurring/validate") { saveValidateRecurringPrescheduledRideAnalyticsData(it.requestId) }
    )
    /**
     * The tracker is fetched once, when the handler is built, and is reused for every request.
     */
    private val riderAnalyticsPuDoMetadataRepository = TrackerProvider.getEntryPoint().tracker

    private fun saveValidateRecurringPrescheduledRideAnalyticsData(requestId: String) {
        riderAnalyticsPuDoMetadataRepository.requestId = requestId
    }

    fun handleRequestHeaderAnalyticsData(url: HttpUrl, requestHeaderAnalyticsData: RequestHeaderAnalyticsData) {
        // Matching uses the encoded path only, so query parameters are ignored. Paths not in the
        // map give null, and nothing runs.
        urlToAction[url.encodedPath]?.invoke(requestHeaderAnalyticsData)
    }

}
