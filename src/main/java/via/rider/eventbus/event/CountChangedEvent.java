/*
 * An event carrying a count and an enabled flag, both fixed at construction and read back through
 * getters.
 */
package via.rider.eventbus.event;

public class CountChangedEvent {
    private int count;
    private boolean enabled;

    public CountChangedEvent(int count, boolean enabled){
        this.count = count;
        this.enabled = enabled;
    }

    public int getCount() {
        return count;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
