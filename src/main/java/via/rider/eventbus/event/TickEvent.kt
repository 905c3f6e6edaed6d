/*
 * Holds no data, so a receiver can distinguish it only by its class.
 */
package via.rider.eventbus.event

class TickEvent
