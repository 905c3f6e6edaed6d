/*
 * Holds the current auth error, or null, in an AtomicReference, so a value set on one thread is
 * visible when another thread reads it.
 */
package via.rider.repository

import via.rider.frontend.error.AuthError
import java.util.concurrent.atomic.AtomicReference

class AuthErrorRepository {
    private val authErrorRef: AtomicReference<AuthError?> = AtomicReference(null)

    var authError: AuthError?
        get() = authErrorRef.get()
        set(authError: AuthError?) {
            authErrorRef.set(authError)
        }
}
