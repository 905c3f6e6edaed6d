package via.rider.interfaces;

/**
 * Listener for refresh requests.
 */
public interface RefreshListener {
    /**
     * Called when a refresh is requested.
     */
    void onRefresh();
}
