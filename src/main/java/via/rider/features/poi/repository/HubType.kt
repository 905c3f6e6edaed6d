package via.rider.features.poi.repository

/**
 * Hub vs non-hub classification.
 */
enum class HubType(val serverName: String) {
    /**
     * serverName is the wire value; renaming a constant is harmless, changing this string is not.
     */
    HUB("hub"),
    NON_HUB("non_hub")
}
