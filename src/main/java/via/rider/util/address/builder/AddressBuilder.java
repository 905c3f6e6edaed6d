/*
 * Contract for turning parsed geocode components into one display string.
 */
package via.rider.util.address.builder;

public interface AddressBuilder {
    String build(AddressComponents components);
}
