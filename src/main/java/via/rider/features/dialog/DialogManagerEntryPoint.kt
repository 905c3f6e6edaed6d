/*
 * Lets code that Hilt does not inject get the DialogManager from the singleton component:
 * obtainDialogManager fetches this entry point from the context and calls dialogManager on it.
 */
package via.rider.features.dialog

import android.content.Context
import dagger.hilt.EntryPoint
import dagger.hilt.EntryPoints
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@EntryPoint
@InstallIn(SingletonComponent::class)
interface DialogManagerEntryPoint {
    companion object {

        @JvmStatic
        fun obtainDialogManager(context: Context): DialogManager {
            return EntryPoints.get(context, DialogManagerEntryPoint::class.java).dialogManager()
        }
    }

    fun dialogManager(): DialogManager
}
