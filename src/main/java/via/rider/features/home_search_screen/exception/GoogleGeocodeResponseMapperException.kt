/*
 * Thrown when a geocode response cannot be mapped to a current-location result.
 */
package via.rider.features.home_search_screen.exception

class GoogleGeocodeResponseMapperException : Exception()
