/*
 * Returns the activity's ViewModelStore on each call, so that ViewModels are scoped to that
 * activity.
 */
package via.rider.activities.favorite.search

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class FavoritePickerActivitySpecialInlinedViewModelsDefaultClosure2(private val activity: ComponentActivity): Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore = activity.viewModelStore
}
