/*
 * Counts calls per exact URL string and returns the possible responses in rotation: with three
 * candidates, calls one to four get indices 0, 1, 2, 0.
 */
package via.rider.frontend.interceptors.mock

class ResponseCounter {
    private val callsPerApi = mutableMapOf<String, Int>()

    private fun getCount(url: String) = callsPerApi.getOrDefault(url, 0)

    private fun onCall(url: String) {
        val count = callsPerApi.getOrDefault(url, 0) + 1
        callsPerApi[url] = count
    }

    internal fun getResponseForCount(url: String, possibleResponses: List<String?>): String? {
        val count = getCount(url)
        onCall(url)
        return possibleResponses[count % possibleResponses.size]
    }
}
