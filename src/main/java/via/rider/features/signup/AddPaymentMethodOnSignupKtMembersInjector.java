package via.rider.features.signup;

import dagger.b;

import via.rider.features.payments.usecase.AddPaymentMethodErrorHandlingUseCase;

/**
 * Sets errorHandlingUseCase on the Kt activity directly, so that field must stay visible to this
 * package.
 */
public final class AddPaymentMethodOnSignupKtMembersInjector implements b<AddPaymentMethodOnSignupActivityKt> {
  public static void injectErrorHandlingUseCase(AddPaymentMethodOnSignupActivityKt instance,
      AddPaymentMethodErrorHandlingUseCase addPaymentMethodErrorHandlingUseCase) {
    instance.errorHandlingUseCase = addPaymentMethodErrorHandlingUseCase;
  }
}
