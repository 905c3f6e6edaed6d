package via.rider.infra.utils

import android.content.Context
import android.net.ConnectivityManager

object ConnectivityUtils {

    /**
     * True when the device has an active, connected network. A null context counts as offline.
     */
    @JvmStatic
    @Suppress("DEPRECATION")
    fun isConnected(context: Context?): Boolean {
        val connectivityManager =
            context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        return connectivityManager?.activeNetworkInfo?.isConnected == true
    }
}
