/*
 * Whether a navigation drawer is open or closed, sent in drawer events.
 */
package via.rider.features.navigation_drawer

enum class NavDrawerState {
  OPEN,
  CLOSED
}
