/*
 * Supplies public transport view models with device client info and stored credentials, and drives
 * a repeating refresh tick on the main thread. startPeriodicEta fires one tick at once and then
 * one every minute; each tick pushes true into the subclass's progress LiveData. stopPeriodicEta
 * clears the pending ticks and always hands off to onEtaStopped.
 */
package via.rider.components.pubtrans.linedetails

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import via.rider.ViaRiderApplication
import via.rider.frontend.entity.auth.WhoAmI
import via.rider.frontend.entity.clientinfo.ClientInfo
import via.rider.repository.repository.RepositoriesContainer
import via.rider.util.DeviceInfo

/**
 * Base ViewModel used for Public Transport ViewModels
 */
abstract class PublicTransportBaseViewModel : ViewModel() {

    private var isRunning = false

    fun getClientInfo(): ClientInfo? {
        return DeviceInfo(ViaRiderApplication.getInstance()).createClientInfo()
    }

    fun getWhoAmI(): WhoAmI? {
        val repository = RepositoriesContainer.getInstance().credentialsRepository
        val optionalWhoAmI = repository.credentials

        // Returns null when no credentials are stored, so callers must check before building
        // requests.
        return if (!optionalWhoAmI.isPresent()) null else optionalWhoAmI.get()
    }

    /**
     * Returns the [MutableLiveData] used for progress events by the class derived
     */
    abstract fun getProgressLiveData(): MutableLiveData<Boolean>

    private val periodicEtaRunnable: Runnable by lazy {
        object : Runnable {
            override fun run() {
                getProgressLiveData().value = true
                // The runnable reschedules itself, so the tick repeats until the handler's queue
                // is cleared.
                handler.postDelayed(this, ETA_TIME_INTERVAL_MINUTES.toLong())
            }
        }
    }

    private var handler: Handler = Handler(Looper.getMainLooper())

    /**
     * Called after the periodic ETA updates are stopped
     */
    abstract fun onEtaStopped()

    fun hideProgress() {
        getProgressLiveData().value = false
    }

    fun startPeriodicEta() {
        if (!isRunning) {
            // The first tick runs synchronously on the caller's thread, so this must be called on
            // the main thread for the LiveData value set to succeed.
            periodicEtaRunnable.run()
            isRunning = true
        }
    }

    fun stopPeriodicEta() {
        if (isRunning) {
            isRunning = false
            handler.removeCallbacksAndMessages(null)
        }
        // This runs even when no tick was running.
        onEtaStopped()
    }

    companion object {
        /**
         * postDelayed reads this as milliseconds, so 60000 * 1 is one minute.
         */
        private const val ETA_TIME_INTERVAL_MINUTES = 60000 * 1
    }
}
