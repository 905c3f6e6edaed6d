package via.rider.features.splash

import android.content.Context
import ridewithvia.mts.maricopamet.R

/**
 * Whether the launcher shows the new splash (platform splash screen, then the get-started screen)
 * or the legacy template splash; a resource setting of the app.
 */
object NewSplashConfig {
    fun isNewSplashEnabled(context: Context): Boolean =
        context.resources.getBoolean(R.bool.new_splash_enabled)
}
