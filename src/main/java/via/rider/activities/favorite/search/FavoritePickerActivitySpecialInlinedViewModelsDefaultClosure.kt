/*
 * Returns the activity's default ViewModelProvider.Factory each time it is invoked, where a
 * factory-producing function is expected.
 */
package via.rider.activities.favorite.search

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class FavoritePickerActivitySpecialInlinedViewModelsDefaultClosure(private val activity: ComponentActivity): Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}
