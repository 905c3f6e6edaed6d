/*
 * Two states, Live and Stale, that EtaMarkerData uses to mark the vehicle data it carries.
 */
package via.rider.model.multileg

enum class VehicleLiveDataState {
    Live,
    Stale
}
