/*
 * Single-method callback fired when something is dismissed.
 */
package via.rider.interfaces;

public interface DismissListener {
    void onDismiss();
}
