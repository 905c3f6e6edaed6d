@file:JvmName("ContextExtensionsKt")

package via.rider.util

import android.content.Context
import android.content.ContextWrapper
import android.content.res.Configuration
import android.view.View
import androidx.fragment.app.FragmentActivity
import java.util.Locale
import via.rider.ViaRiderApplication

/**
 * Finds the FragmentActivity from the current context by traversing up the context wrapper hierarchy.
 * This function safely handles the case when the context is not in a FragmentActivity.
 *
 * @return FragmentActivity if found, null otherwise
 * @receiver Context to extract FragmentActivity from
 */
fun Context.findFragmentActivity(): FragmentActivity? {
    // Walks the ContextWrapper chain until a FragmentActivity is found.
    var context: Context? = this

    while (context != null) {
        // A context that is neither a FragmentActivity nor a wrapper stops the search with null.
        when (context) {
            is FragmentActivity -> return context
            is ContextWrapper -> {
                // A wrapper whose baseContext is null ends the loop and returns null.
                context = context.baseContext
            }
            else -> return null
        }
    }
    
    return null
}

/**
 * Extension to safely get FragmentActivity from View.
 *
 * @return FragmentActivity if available, null otherwise
 */
fun View.findFragmentActivityFromView(): FragmentActivity? {
    var context: Context? = this.context

    // Traverse the context chain to find FragmentActivity
    while (context is ContextWrapper) {
        if (context is FragmentActivity) {
            return context
        }
        context = context.baseContext
    }

    return null
}

/**
 * Throws ClassCastException if the application context is not a ViaRiderApplication.
 */
fun Context.getViaApplication(): ViaRiderApplication = applicationContext as ViaRiderApplication

fun Context.getEnglishString(resourceId: Int): String {
    // Copies the configuration so the live resources keep the user's locale.
    val configuration = Configuration(resources.configuration)
    configuration.setLocale(Locale.ENGLISH) // English
    // A new context is built per call; resources are resolved in English whatever the device
    // language.
    val englishContext = createConfigurationContext(configuration)
    return englishContext.resources.getString(resourceId)
}
