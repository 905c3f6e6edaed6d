/*
 * An event holding one boolean, set at construction and with no accessor.
 */
package via.rider.eventbus.event;

public class VisibilityEvent{
    private boolean flag;

    public VisibilityEvent(boolean flag){
        this.flag = flag;
    }
}
