/*
 * Lists the app types, each carrying a lowercase name string.
 */
package via.sdk.consentmanager

enum class AppType(val appName: String) {
    RIDER("rider"), DRIVER("driver"), TEST("test")
}
