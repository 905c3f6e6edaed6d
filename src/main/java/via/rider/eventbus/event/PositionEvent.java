/*
 * An immutable event carrying a single int position, read back through getPosition.
 */
package via.rider.eventbus.event;

public class PositionEvent {
    private final int position;

    public PositionEvent(int position){
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
