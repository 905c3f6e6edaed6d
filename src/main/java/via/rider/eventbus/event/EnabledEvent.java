/*
 * An event holding a single boolean, set at construction and with no accessor.
 */
package via.rider.eventbus.event;

public class EnabledEvent {
    private boolean flag;
    public EnabledEvent(boolean flag){
        this.flag = flag;
    }
}
