/*
 * An event holding a single boolean, set at construction and with no accessor.
 */
package via.rider.eventbus.event;

public class ManualSelectionEvent {
    private boolean flag;
    public ManualSelectionEvent(boolean flag){
        this.flag = flag;
    }
}
