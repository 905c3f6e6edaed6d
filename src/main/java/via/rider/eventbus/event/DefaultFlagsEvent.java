/*
 * An event holding two booleans; the no-argument constructor leaves both false, and the other
 * constructor sets both.
 */
package via.rider.eventbus.event;

public class DefaultFlagsEvent {
    boolean flag;
    private boolean enabled;

    public DefaultFlagsEvent(){
        flag = false;
    }

    public DefaultFlagsEvent(boolean flag, boolean enabled){
        this.flag = flag;
        this.enabled = enabled;
    }
}
