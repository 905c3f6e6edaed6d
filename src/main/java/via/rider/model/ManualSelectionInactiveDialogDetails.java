package via.rider.model;

/**
 * Details of the dialog shown when a manual selection origin is inactive.
 */
public class ManualSelectionInactiveDialogDetails {
}
