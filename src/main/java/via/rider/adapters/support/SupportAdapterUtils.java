/*
 * Empty final class; it declares no fields, methods or constructors.
 */
package via.rider.adapters.support;

public final class SupportAdapterUtils {}
