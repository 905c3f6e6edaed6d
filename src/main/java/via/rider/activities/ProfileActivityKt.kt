/*
 * Starts the logout use case in the activity's lifecycle scope and returns a Deferred callers can
 * await.
 */
package via.rider.activities

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async

fun ProfileActivity.logoutRequest(): Deferred<Unit> {
    return lifecycleScope.async {
        logOutUseCase.execute(true, true)
    }
}
