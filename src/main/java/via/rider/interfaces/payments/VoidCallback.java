package via.rider.interfaces.payments;

/**
 * An interface for void result callback function
 */
public interface VoidCallback {
    /**
     * Runs with no argument and returns nothing; the caller decides what the action does.
     */
    void execute();
}
