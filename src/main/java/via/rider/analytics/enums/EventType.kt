/*
 * Lists the two kinds of analytics event: a click or an impression.
 */
package via.rider.analytics.enums

enum class EventType {
    click,
    impression
}
