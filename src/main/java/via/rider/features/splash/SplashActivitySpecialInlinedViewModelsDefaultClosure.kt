/*
 * Gives the activity's default ViewModel factory on demand, reading it from the activity each time
 * it is called.
 */
package via.rider.features.splash

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class SplashActivitySpecialInlinedViewModelsDefaultClosure(
    private val activity: ComponentActivity,
) : () -> ViewModelProvider.Factory {

    override fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}
