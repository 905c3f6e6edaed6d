/*
 * Replaces the Sentry user with one holding only the given id, capturing any failure into Sentry.
 */
package via.rider.common.monitoring

import io.sentry.Sentry
import io.sentry.protocol.User

class SentryUserReporter {

    fun setUserId(id: String) {
        try {
            Sentry.setUser(User().apply {
                this.id = id
            })
        } catch (e: Exception) {
            Sentry.captureException(e)
        }
    }
}
