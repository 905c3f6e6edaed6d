package via.rider.repository

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal fun SeasonalConfigRepository.loadSeasonalConfig(context: Context) {
    /**
     * needs to be invoked from main thread so that SeasonalConfigRepository is updated from main thread
     */
    CoroutineScope(Dispatchers.Main).launch { setAppLoaded(context) }
}
