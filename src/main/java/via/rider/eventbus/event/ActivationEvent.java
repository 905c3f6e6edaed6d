/*
 * An event carrying one boolean, fixed at construction and with no accessor.
 */
package via.rider.eventbus.event;

public class ActivationEvent {
    private final boolean flag;
    public ActivationEvent(boolean flag){
        this.flag = flag;
    }
}
