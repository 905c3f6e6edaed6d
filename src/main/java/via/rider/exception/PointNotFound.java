/*
 * Checked exception with no fields or constructors of its own, so only the implicit no-argument
 * constructor exists.
 */
package via.rider.exception;

public class PointNotFound extends Exception {
}
