/*
 * Maps each ride type to the short string value it is reported with.
 */
package via.rider.analytics.enums

enum class RideType(val value: String) {
    PublicTransit("pt"),
    Microtransit("micro")
}
