/*
 * A two-value enum event with the constants EXPAND and COLLAPSE.
 */
package via.rider.eventbus.event;

public enum TippingActionEvent {
    EXPAND, COLLAPSE
}
