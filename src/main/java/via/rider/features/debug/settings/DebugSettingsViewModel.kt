/*
 * Holds, in a lifecycle-scoped ViewModel, the repositories, device info, connectivity manager and
 * stability marker it is constructed with, along with a logger for this class and three private
 * LiveData holders. The class declares no methods of its own. All of its state is private and is
 * fixed when the object is constructed.
 */
package via.rider.features.debug.settings

import android.net.ConnectivityManager

import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import via.rider.features.common.repository.RiderConfigRepository
import via.rider.features.debug.settings.repository.DevSettingsRepository
import via.rider.infra.logging.ViaLogger
import via.rider.repository.CredentialsRepository
import via.rider.repository.LocalFeatureToggleRepository
import via.rider.repository.LocalRiderConfigurationRepository
import via.rider.util.DeviceInfo
import via.rider.util.StabilityMarker

@StabilityInferred(parameters = 0)
class DebugSettingsViewModel(
    private val devSettingsRepository: DevSettingsRepository,
    private val credentialsRepository: CredentialsRepository,
    private val localFeatureToggleRepository: LocalFeatureToggleRepository,
    private val configurationRepository: RiderConfigRepository,
    private val localConfigurationRepository: LocalRiderConfigurationRepository,
    private val clientUtil: DeviceInfo,
    private val connectivityManager: ConnectivityManager,
    private val leakCanaryManager: StabilityMarker
) : ViewModel() {
    /**
     * The logger is obtained once for each instance and is tagged with this class.
     */
    private val logger = ViaLogger.getLogger(DebugSettingsViewModel::class.java)

    /**
     * A MutableLiveData built with no argument starts with no value, so an observer receives
     * nothing until a value is set.
     */
    private val booleanLiveData = MutableLiveData<Boolean>()
    /**
     * The holder is typed as Any, so it accepts any value and readers must cast what they get.
     */
    private val objectLiveData = MutableLiveData<Any>()
    private val secondBooleanLiveData = MutableLiveData<Boolean>()
}
