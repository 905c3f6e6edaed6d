package via.rider.infra.frontend.listeners;

/**
 * Callback that receives a successful API response.
 */
public interface ResponseListener<T> {
    void onResponse(T response);
}
