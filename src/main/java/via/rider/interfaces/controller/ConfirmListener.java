package via.rider.interfaces.controller;

/**
 * Listener interface for handling dialog confirmations.
 */
public interface ConfirmListener {
    /**
     * Called when user confirms the action
     */
    void onConfirm();

    /**
     * Called when dialog is dismissed without confirmation
     */
    void onDismiss();
}
