/*
 * APIError subtype built from a message only; the frontend error, uuid and announcement stay null.
 */
package via.rider.infra.frontend.error;

public class NoConnectivityException extends APIError {
    @SuppressWarnings("ConstantConditions")
    public NoConnectivityException(String message) {
        super(message);
    }
}
