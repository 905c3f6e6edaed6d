/*
 * Cast target for the generated component, used to inject the Kt activity.
 */
package via.rider.features.signup;

public interface AddPaymentMethodOnSignupKtInjector {
  void injectKt(AddPaymentMethodOnSignupActivityKt activityKt);
}
