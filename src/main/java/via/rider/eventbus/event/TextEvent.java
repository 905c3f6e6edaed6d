/*
 * An event wrapping one text string, set at construction and read through getText.
 */
package via.rider.eventbus.event;

public class TextEvent {
    private String text;
    public TextEvent(String text){
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
