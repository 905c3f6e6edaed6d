/*
 * Hilt entry point that exposes the LeanplumContentUpdater. forContext looks it up from the given
 * context, defaulting to the application instance, for callers that cannot use injection.
 */
package via.rider.analytics.leanplum

import android.content.Context
import dagger.hilt.EntryPoints
import via.rider.ViaRiderApplication

interface LeanplumContentUpdaterProvider {
    fun getContentUpdater(): LeanplumContentUpdater

    companion object {
        @JvmStatic
        fun forContext(context: Context = ViaRiderApplication.getInstance()): LeanplumContentUpdater {
            return EntryPoints.get(context, LeanplumContentUpdaterProvider::class.java)
                .getContentUpdater()
        }
    }

}
