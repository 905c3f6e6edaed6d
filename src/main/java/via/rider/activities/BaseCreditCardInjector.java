/*
 * Single-method interface that injects the members of a BaseCreditCardActivity.
 */
package via.rider.activities;

public interface BaseCreditCardInjector {
    void inject(BaseCreditCardActivity baseCreditCardActivity);
}
