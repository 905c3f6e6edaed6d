/*
 * Cast target for the generated component, used to inject an AddPaymentMethodOnSignupActivity.
 */
package via.rider.features.signup;

public interface AddPaymentMethodOnSignupActivityInjector {
  void injectActivity(AddPaymentMethodOnSignupActivity activity);
}
