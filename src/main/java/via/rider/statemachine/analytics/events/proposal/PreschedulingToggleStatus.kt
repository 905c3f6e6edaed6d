/*
 * Three constants, V1, V3 and Off, with no fields or methods.
 */
package via.rider.statemachine.analytics.events.proposal

enum class PreschedulingToggleStatus {
    V1,

    V3,

    Off
}
