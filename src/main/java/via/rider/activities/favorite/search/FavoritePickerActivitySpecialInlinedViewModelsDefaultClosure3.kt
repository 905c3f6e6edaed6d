/*
 * Supplies ViewModel creation extras: the result of the given producer when there is one,
 * otherwise the activity's default extras.
 */
package via.rider.activities.favorite.search

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class FavoritePickerActivitySpecialInlinedViewModelsDefaultClosure3 (private val extrasProducer: (() -> CreationExtras)?, private val activity: ComponentActivity): Function0<CreationExtras> {
    override fun invoke(): CreationExtras = extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
}
