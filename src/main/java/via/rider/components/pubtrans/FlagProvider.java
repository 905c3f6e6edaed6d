/*
 * Holds a single static check that returns true unconditionally.
 */
package via.rider.components.pubtrans;

public final class FlagProvider {

    public static boolean isAlwaysTrue() {
        return true;
    }
}
