/*
 * An event pairing a boolean flag with a message string; only the message has a getter.
 */
package via.rider.eventbus.event;

public class MessageEvent {
    private boolean flag;
    private String message;
    public MessageEvent(boolean flag, String message){
        this.flag = flag;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
