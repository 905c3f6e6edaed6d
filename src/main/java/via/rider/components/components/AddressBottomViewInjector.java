/*
 * Declares the one call through which the generated component injects an AddressBottomView.
 */
package via.rider.components.components;

public interface AddressBottomViewInjector {
    void injectAddressBottomView(AddressBottomView injectableAddressBottomView);
}
