/*
 * Declares an empty internal class with no members or behaviour.
 */
package via.rider.features.subservices.events

internal class SubServiceEvents
