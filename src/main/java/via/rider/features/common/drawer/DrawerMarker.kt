/*
 * Declares no members, so implementing it only adds a type to check against.
 */
package via.rider.features.common.drawer

interface DrawerMarker
