package via.rider.interfaces.payments;

import via.rider.infra.frontend.error.APIError;

/**
 * An interface for response callback.
 *
 * @param <T> A generic type to specify the object the callback receives, depends on the context.
 */
public interface ResponseCallback<T> {

    /**
     * Called when a request of response involving data fetching was a success
     */
    void onResponse(T response);

    /**
     * Called when a request of response involving data fetching returned an error
     */
    void onError(APIError error);
}
