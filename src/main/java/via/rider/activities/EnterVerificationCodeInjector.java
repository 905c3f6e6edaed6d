/*
 * Declares the one method a component exposes to inject an EnterVerificationCodeActivity.
 */
package via.rider.activities;

public interface EnterVerificationCodeInjector {

    void inject(EnterVerificationCodeActivity activity);
}
