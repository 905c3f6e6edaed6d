/*
 * Identifies which navigation drawer, main or debug, a change event concerns.
 */
package via.rider.features.navigation_drawer

enum class NavDrawerType {
  MAIN,
  DEBUG;
}
