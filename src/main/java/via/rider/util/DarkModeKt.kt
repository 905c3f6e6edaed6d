/*
 * Reports whether the context's current configuration is in night UI mode; an undefined night
 * setting counts as light mode.
 */
package via.rider.util

import android.content.Context
import android.content.res.Configuration

fun isDarkMode(appContext: Context): Boolean {
    return (appContext.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK)
        .let { currentMode ->
            when(currentMode) {
                Configuration.UI_MODE_NIGHT_NO -> false
                Configuration.UI_MODE_NIGHT_YES -> true
                else -> false
            }
        }
}
