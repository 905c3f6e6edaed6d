/*
 * An empty event class with no fields; only its type conveys anything.
 */
package via.rider.eventbus.event;

public class VehicleEvent
{
}
