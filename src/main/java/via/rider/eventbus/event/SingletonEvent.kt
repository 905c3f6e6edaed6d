/*
 * Declares one shared instance with no members, so every reference points to that same object.
 */
package via.rider.eventbus.event

object SingletonEvent
{
}
