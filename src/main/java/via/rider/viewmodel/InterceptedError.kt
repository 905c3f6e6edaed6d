/*
 * Wraps a thrown error in a typed holder, picked by its runtime type, together with a callback
 * that fires when the error is taken out. Callers pass any Throwable to wrap, match on the
 * returned subclass to choose handling, then call takeException to get the typed exception.
 */
package via.rider.viewmodel

import via.rider.frontend.error.AccountInactiveError
import via.rider.frontend.error.UnsupportedAppVersion
import via.rider.infra.frontend.error.APIError

sealed class InterceptedError<T : Throwable>(
    private val exception: T,
    private val onExceptionIntercept: () -> Unit
) {
    class UnsupportedAppVersionWrapper(exception: UnsupportedAppVersion, onExceptionIntercept: () -> Unit) :
        InterceptedError<UnsupportedAppVersion>(exception, onExceptionIntercept)

    class AccountInactiveWrapper(exception: AccountInactiveError, onExceptionIntercept: () -> Unit) :
        InterceptedError<AccountInactiveError>(exception, onExceptionIntercept)

    class ApiErrorWrapper(exception: APIError, onExceptionIntercept: () -> Unit) :
        InterceptedError<APIError>(exception, onExceptionIntercept)

    class GenericErrorWrapper(exception: Throwable, onExceptionIntercept: () -> Unit) :
        InterceptedError<Throwable>(exception, onExceptionIntercept)

    companion object Factory {
        /**
         * Branches are checked top to bottom, so a throwable that matches several gets the first
         * one; anything unmatched becomes GenericErrorWrapper.
         */
        fun wrap(throwable: Throwable, onExceptionIntercept: () -> Unit): InterceptedError<out Throwable> {
            return when (throwable) {
                is UnsupportedAppVersion -> UnsupportedAppVersionWrapper(throwable, onExceptionIntercept)
                is AccountInactiveError -> AccountInactiveWrapper(throwable, onExceptionIntercept)
                is APIError -> ApiErrorWrapper(throwable, onExceptionIntercept)
                else -> GenericErrorWrapper(throwable, onExceptionIntercept)
            }
        }
    }

    // Notifies the interceptor before handing out the wrapped exception.
    fun takeException(): T {
        // The callback runs on every call, so taking the exception twice invokes it twice.
        onExceptionIntercept.invoke()
        return exception
    }
}
