/*
 * Declares an empty final helper class in the payload package.
 */
package via.smvvm.payload;

public final class PayloadHelper {
}
