/*
 * Gives the activity's ViewModelStore lazily, reading it from the activity on every call.
 */
package via.rider.features.splash

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class SplashActivitySpecialInlinedViewModelsDefaultClosure2(
    private val activity: ComponentActivity,
) : () -> ViewModelStore {

    override fun invoke(): ViewModelStore = activity.viewModelStore
}
