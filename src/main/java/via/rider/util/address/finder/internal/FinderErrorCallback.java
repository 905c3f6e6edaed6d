/*
 * Receives the failure of an address lookup, such as the offline error.
 */
package via.rider.util.address.finder.internal;

public interface FinderErrorCallback {
    void onError(Throwable error);
}
