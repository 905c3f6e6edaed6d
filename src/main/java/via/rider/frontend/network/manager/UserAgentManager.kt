/*
 * Builds a User-Agent value once, on first read, from app, build, OkHttp, OS and device details.
 */
package via.rider.frontend.network.manager

import via.rider.util.DiacriticsRemover

class UserAgentManager(
    private val appName: String,
    private val okHttpVersion: String,
    private val androidOsVersion: String,
    private val deviceModel: String,
    private val buildTag: String,
) {

    val userAgent: String by lazy {
        "${appName.sanitizeForUserAgent()}/$buildTag OkHttp/$okHttpVersion (Android $androidOsVersion; ${deviceModel.sanitizeForUserAgent()})"
    }

    /**
     * After diacritic removal, keeps only ASCII letters, digits, spaces and a few punctuation
     * marks, so "Pixel #7" becomes "Pixel 7".
     */
    private fun CharSequence.sanitizeForUserAgent(): String =
        with(DiacriticsRemover) { stripDiacritics() }.replace(Regex("[^a-zA-Z0-9-._ ]"), "")
}
