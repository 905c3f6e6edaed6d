/*
 * Declares an empty public final class that holds no state.
 */
package lib.android.paypal.com.magnessdk;

public final class StubTwo {}
