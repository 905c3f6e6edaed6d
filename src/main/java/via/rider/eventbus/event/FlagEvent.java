/*
 * An event wrapping one boolean, set at construction and read through isFlag.
 */
package via.rider.eventbus.event;

public class FlagEvent {
    boolean flag;
    public FlagEvent(boolean flag){
        this.flag = flag;
    }

    public boolean isFlag() {
        return flag;
    }
}
