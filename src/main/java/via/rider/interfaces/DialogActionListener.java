package via.rider.interfaces;

/**
 * This interface defines callbacks for when a user interacts with
 * dialog buttons, such as primary and secondary actions.
 */
public interface DialogActionListener {
    /**
     * Called when the primary button is clicked.
     */
    void onPrimaryAction();
    /**
     * Called when the secondary button is clicked.
     */
    void onSecondaryAction();
}
