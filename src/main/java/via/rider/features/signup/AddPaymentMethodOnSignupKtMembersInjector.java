package via.rider.features.signup;

import dagger.MembersInjector;

import via.rider.features.payments.usecase.AddPaymentMethodErrorHandlingUseCase;

/**
 * Sets addPaymentMethodErrorHandlingUseCase on the Kt activity directly, so that field must stay visible to this
 * package.
 */
public abstract class AddPaymentMethodOnSignupKtMembersInjector implements MembersInjector<AddPaymentMethodOnSignupActivityKt> {
  public static void injectErrorHandlingUseCase(AddPaymentMethodOnSignupActivityKt instance,
      AddPaymentMethodErrorHandlingUseCase addPaymentMethodErrorHandlingUseCase) {
    instance.addPaymentMethodErrorHandlingUseCase = addPaymentMethodErrorHandlingUseCase;
  }
}
