/*
 * Base view model for rider screens driven by a state machine: it builds alert dialogs, dispatches
 * events and wraps city reload and city lookup calls. By default it takes its repositories from
 * the shared container. Credential-dependent calls read the credentials repository; when no
 * credentials are present, they post a "no_auth_credentials_action" dialog payload instead of
 * proceeding. City work goes through the UpdateCityUseCase fetched from AppEntryPoint on each
 * call. Rider configuration errors are logged, and AuthErrors among them become an AuthErrorEvent
 * dispatched to the state machine.
 */
package via.rider.viewmodel

import android.app.Application
import android.content.DialogInterface
import android.content.Intent
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import via.rider.AppEntryPoint
import via.rider.RiderConsts
import via.rider.ViaRiderApplication
import via.rider.dialog.dialogs.ArgumentsDialogFragment
import via.rider.eventbus.EventPublisher
import via.rider.features.city.CityManager
import via.rider.features.city.usecase.UpdateCityUseCase
import via.rider.frontend.entity.auth.WhoAmI
import via.rider.frontend.entity.clientinfo.ClientInfo
import via.rider.frontend.entity.location.CityDetails
import via.rider.frontend.entity.location.ViaLatLng
import via.rider.frontend.error.AuthError
import via.rider.frontend.response.FeatureTogglesResponse
import via.rider.frontend.response.GetAccountResponse
import via.rider.frontend.response.GetCityResponse
import via.rider.frontend.response.GetRiderConfigurationResponse
import via.rider.frontend.response.GetShareConfigurationsResponse
import via.rider.frontend.response.ServiceAreaResponse
import via.rider.infra.frontend.error.APIError
import via.rider.infra.frontend.listeners.ErrorListener
import via.rider.infra.frontend.listeners.ResponseListener
import via.rider.infra.logging.ViaLogger
import via.rider.infra.utils.Supplier
import via.rider.repository.CredentialsRepository
import via.rider.repository.LocalFeatureToggleRepository
import via.rider.repository.LocalRiderConfigurationRepository
import via.rider.repository.ShareConfigurationRepository
import via.rider.repository.repository.RepositoriesContainer
import via.rider.statemachine.events.AuthErrorEvent
import via.rider.util.CityConfigSynchronizer.CityConfigListener
import via.rider.util.DeviceInfo
import via.rider.util.LocationProvider
import via.rider.util.MapGeoUtils
import via.smvvm.BaseViewModel
import via.smvvm.NamedPayload
import via.smvvm.payload.AlertDialogPayload
import via.statemachine.Event
import via.statemachine.State
import via.statemachine.utils.ActionCallback
import via.statemachine.utils.ObjectUtils

/**
 * Every collaborator defaults to the process-wide container or application instance, so subclasses
 * may pass substitutes while plain construction needs only the Application.
 */
abstract class ViaRiderStateMachineViewModel<RelevantState : State<*>>(
    application: Application,
    private val credentialsRepository: CredentialsRepository =
        RepositoriesContainer.getInstance().credentialsRepository,
    private val cityRepository: CityManager =
        RepositoriesContainer.getInstance().cityRepository,
    private val clientUtil: DeviceInfo =
        RepositoriesContainer.getInstance().clientUtil,
    private val busProvider: EventPublisher =
        ViaRiderApplication.getInstance().eventBus,
    private val riderConfigurationRepository: LocalRiderConfigurationRepository =
        RepositoriesContainer.getInstance().riderConfigurationRepository,
    private val featureToggleRepository: LocalFeatureToggleRepository =
        RepositoriesContainer.getInstance().featureToggleRepository,
    private val shareConfigurationRepository: ShareConfigurationRepository =
        RepositoriesContainer.getInstance().shareConfigurationRepository
) : BaseViewModel<RelevantState>(application) {
    companion object {
        private val logger =
            ViaLogger.getLogger(
                ViaRiderStateMachineViewModel::class.java
            )
    }

    /**
     * Request codes of the activity results this view model handles; the screen hands it only
     * results of these codes.
     */
    open fun getRequestCodes(): List<Int> = emptyList()

    /**
     * @return true when the result was handled.
     */
    open fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean =
        onActivityResultHandled(requestCode, resultCode, data)

    /**
     * Final entry point that delegates to the open onActivityResult, whose default falls through
     * to onActivityResultHandled; the return value reports whether the result was consumed.
     */
    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean =
        onActivityResult(requestCode, resultCode, data)

    fun getRepositoriesContainer(): RepositoriesContainer {
        return repositoriesContainer
    }

    fun getBusProvider(): EventPublisher {
        return busProvider
    }

    /**
     * Read from the city repository on every access; subclasses may override it.
     */
    open val cityId: Long
        get() = cityRepository.getCityId()

    /**
     * Builds a new ClientInfo on every access rather than caching one.
     */
    open val clientDetails: ClientInfo
        get() = clientUtil.createClientInfo()

    private fun getCityLocation(): CityDetails? {
        return cityRepository.getCurrentCityInfo()
    }


    /**
     * Looked up from AppEntryPoint on each call, so no use case instance is held by the view
     * model.
     */
    private fun provideUpdateCityUseCase(): UpdateCityUseCase {
        return AppEntryPoint.getInstance().updateCityUseCase
    }

    private lateinit var repositoriesContainer: RepositoriesContainer

    /**
     * Assigned during construction, so the lateinit field is set before getRepositoriesContainer
     * can be called on a constructed instance.
     */
    init {
        repositoriesContainer = RepositoriesContainer.getInstance()
    }


    /**
     * Logs every rider configuration error; only AuthError instances are also dispatched, with the
     * error itself as the payload of AuthErrorEvent.
     */
    private fun reportRiderConfigurationError(apiError: APIError) {
        logger.warning("getRiderConfiguration onErrorResponse: " + apiError.message)
        if (apiError is AuthError) {
            dispatchEventWithPayload(
                AuthErrorEvent::class.java,
                apiError
            )
        }
    }

    /**
     * Returns the stored WhoAmI, or posts the missing-credentials dialog payload and returns null,
     * so callers must handle null.
     */
    fun getAuthenticatedUser(): WhoAmI? {
        val credentials = credentialsRepository.credentials
        if (credentials.isPresent) {
            return credentials.get()
        } else {
            postDialogAction(NamedPayload<Any>("no_auth_credentials_action"))
            return null
        }
    }

    fun getFeatureToggleRepository(): LocalFeatureToggleRepository {
        return featureToggleRepository
    }

    /**
     * Resolved by MapGeoUtils from the shared location provider and the current city info, which
     * may be null.
     */
    fun getCurrentLatLng(): ViaLatLng {
        val locationProvider = LocationProvider.getInstance()
        return MapGeoUtils.resolveCurrentLocation(locationProvider, cityRepository.getCurrentCityInfo())
    }

    @Deprecated("")
    fun callWithCredentials(callback: ActionCallback<WhoAmI>) {
        val credentials = credentialsRepository.credentials
        if (credentials.isPresent) {
            callback.call(credentials.get())
        } else {
            postDialogAction(NamedPayload<Any>("no_auth_credentials_action"))
        }
    }

    /**
     * Resolves the title, message and both button texts of the payload against the application's
     * Lokalise resources. It passes cancelability and both click listeners into the
     * ArgumentsDialogFragment and returns the fragment as Any for the base class.
     */
    override fun createAlertDialog(
        alertDialogPayload: AlertDialogPayload,
        onPositiveClickListener: DialogInterface.OnClickListener,
        onNegativeClickListener: DialogInterface.OnClickListener
    ): Any {
        val resources = ViaRiderApplication.getInstance().getLokaliseResources()
        return ArgumentsDialogFragment.builder()
            .setTitle(alertDialogPayload.getTitleByResource(resources))
            .setMessage(alertDialogPayload.getMessageByResource(resources))
            .setCancelable(alertDialogPayload.isCancelable)
            .setNegativeText(alertDialogPayload.getNegativeButtonTextByResource(resources))
            .setPositiveText(alertDialogPayload.getPositiveButtonTextByResource(resources))
            .setPositiveListener(onPositiveClickListener)
            .setNegativeListener(onNegativeClickListener)
            .build()
    }

    /**
     * Refreshes city configurations for the current city location, passing INVALID_CITY_ID and two
     * false flags. With a null listener, only the logging and AuthError dispatch for rider
     * configuration errors take effect.
     */
    fun reloadCity(configurationsListener: CityConfigListener? = null) {
        provideUpdateCityUseCase().updateCityConfigurations(RiderConsts.CityConsts.INVALID_CITY_ID.toLong(), getCityLocation(), false, false,
            // Forwards every callback to the optional listener; rider configuration errors are reported first
            object : CityConfigListener {
                override fun onShareConfigurations(response: GetShareConfigurationsResponse) {
                    configurationsListener?.onShareConfigurations(response)
                }

                override fun onRiderConfiguration(response: GetRiderConfigurationResponse) {
                    configurationsListener?.onRiderConfiguration(response)
                }

                override fun onServiceAreasError(apiError: APIError?) {
                    configurationsListener?.onServiceAreasError(apiError)
                }

                override fun onAccount(response: GetAccountResponse) {
                    configurationsListener?.onAccount(response)
                }

                override fun onServiceAreas(response: ServiceAreaResponse) {
                    configurationsListener?.onServiceAreas(response)
                }

                override fun onFeatureToggles(response: FeatureTogglesResponse) {
                    configurationsListener?.onFeatureToggles(response)
                }

                // Reporting runs before forwarding, so the AuthErrorEvent is dispatched even when
                // no listener was given.
                override fun onRiderConfigurationError(apiError: APIError) {
                    reportRiderConfigurationError(apiError)
                    configurationsListener?.onRiderConfigurationError(apiError)
                }
            })
    }

    fun requestGetCity(
        latLng: ViaLatLng,
        listener: ResponseListener<GetCityResponse>?,
        errorListener: ErrorListener?
    ) {
        // Runs in viewModelScope, so the lookup is cancelled when the view model is cleared. A
        // success goes to listener; a failure goes to errorListener as an APIError, or as null
        // when it is of another type.
        viewModelScope.launch() {
            provideUpdateCityUseCase().updateCityByLocation(latLng).fold({ successResult ->
                    listener?.onResponse(successResult)
                }, { errorResult ->
                    errorListener?.onErrorResponse(errorResult as? APIError)
                })
        }
    }

    protected fun <T : Any> resolveOrDefault(
        resolver: Supplier<T?>,
        other: T
    ): T {
        // The trailing elvis guarantees a non-null result even if resolveOrElse returns null; for
        // example, a resolver yielding null produces other.
        return ObjectUtils.resolveOrElse({ resolver.get() }, other) ?: other
    }

    /**
     * Dispatches an event of the given type, with the payload when one is given, to the attached
     * state machine.
     */
    fun dispatchEvent(type: Class<out Event<*>>, payload: Any? = null) {
        // A null payload selects the payload-less dispatch, so null is never passed as a payload.
        if (payload == null) {
            dispatchEventWithoutPayload(type)
        } else {
            dispatchEventWithPayload(type, payload)
        }
    }

    /**
     * Lambda form of callWithCredentials: the callback runs synchronously only when credentials
     * are present. Otherwise the missing-credentials dialog payload is posted and the callback is
     * never invoked.
     */
    fun withCredentials(callback: (WhoAmI) -> Unit) {
        val credentials = credentialsRepository.credentials
        if (credentials.isPresent) {
            callback(credentials.get())
        } else {
            postDialogAction(NamedPayload<Any>("no_auth_credentials_action"))
        }
    }
}
