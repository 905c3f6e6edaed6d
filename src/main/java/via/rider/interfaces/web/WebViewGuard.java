/*
 * A web view URL policy with an optional reset hook that does nothing by default.
 */
package via.rider.interfaces.web;

public interface WebViewGuard extends WebViewUrlPolicy {

    default void reset() { }
}
