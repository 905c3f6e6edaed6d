/*
 * Hilt entry point that exposes the ValidatedLeanplumInbox. get looks it up from a context,
 * defaulting to the application, and JvmOverloads gives Java callers a no-argument form.
 */
package via.rider.analytics.leanplum

import android.content.Context
import dagger.hilt.EntryPoints
import via.rider.ViaRiderApplication

interface LeanplumInboxProvider {
    fun getValidatedInbox(): ValidatedLeanplumInbox

    companion object {
        @JvmStatic
        @JvmOverloads
        fun get(context: Context = ViaRiderApplication.getInstance()): ValidatedLeanplumInbox {
            return EntryPoints.get(context, LeanplumInboxProvider::class.java)
                .getValidatedInbox()
        }
    }
}
