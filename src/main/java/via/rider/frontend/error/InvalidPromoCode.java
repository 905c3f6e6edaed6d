/*
 * A distinct exception type; message, error and uuid go unchanged to TException.
 */
package via.rider.frontend.error;

public class InvalidPromoCode extends TException {
    public InvalidPromoCode(String message, String error, String uuid) {
        super(message, error, uuid);
    }
}
