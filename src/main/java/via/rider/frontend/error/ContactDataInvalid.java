/*
 * A separate exception type for this failure; its three strings pass unchanged to TException.
 */
package via.rider.frontend.error;

public class ContactDataInvalid extends TException {
    public ContactDataInvalid(String message, String error, String uuid) {
        super(message, error, uuid);
    }
}
