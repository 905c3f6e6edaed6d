/*
 * Declares no members of its own beyond those of LogOutUseCaseProvider.
 */
package via.rider.account.use_case;

public interface AccountUseCase extends LogOutUseCaseProvider {
}
