/*
 * Parameterless callback with no arguments and no return value.
 */
package via.rider.interfaces;

public interface VoidCallback {
    void onInvoke();
}
