/*
 * Two event actions; the lowercase constants make name() return "back" and "next".
 */
package via.rider.analytics.logs.trip

enum class PassengerTypeNumberEventAction {
    back,next
}
