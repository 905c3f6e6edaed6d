/*
 * Fetches the details of a transit line and passes the result to observers supplied by the caller
 * as progress, data or error events. requestLineInfo gathers the credentials, the current city id
 * and the client info. It builds a network-bound resource through LineDetailsResourceFactory and
 * observes its LiveData for the given lifecycle owner. The latest resource is kept so that
 * cancelRequest, which also runs when periodic ETA stops, can cancel its call.
 */
package via.rider.components.pubtrans.linedetails

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import via.rider.features.city.CityManagerProvider
import via.rider.frontend.response.GetLineInfoResponse
import via.rider.infra.frontend.repository.core.NetworkBoundResource
import via.rider.infra.frontend.repository.core.Status
import via.rider.uimodel.PublicTransportLineDetailsData

/**
 * This class extends [PublicTransportBaseViewModel] defining the logic to show the Line details using the [via.rider.uimodel.PublicTransportLineDetailsData]
 */
class PublicTransportLineDetailsViewModel : PublicTransportBaseViewModel() {

    // region Variables

    private val resourceFactory = LineDetailsResourceFactory()

    /**
     * This holds only the newest request; starting another one replaces the reference without
     * cancelling the previous call.
     */
    private var currentRequest: NetworkBoundResource<GetLineInfoResponse>? = null

    override fun getProgressLiveData() = lazyProgressLiveData

    override fun onEtaStopped() {
        cancelRequest()
    }

    /**
     * The LiveData is lazy, so it is created on first use, either by the base class tick or by
     * observers.
     */
    private val lazyProgressLiveData by lazy { MutableLiveData<Boolean>() }

    // endregion

    fun cancelRequest() {
        currentRequest?.cancelCall()
    }

    fun requestLineInfo(
        owner: LifecycleOwner,
        lineDetailsData: PublicTransportLineDetailsData,
        progressObserver: Observer<Boolean>,
        observer: Observer<GetLineInfoResponse>,
        errorObserver: Observer<Exception>
    ) {
        val credentials = getWhoAmI()
        val cityId = CityManagerProvider.getCityManager().getCurrentCityInfo()?.getCityId()
        val clientDetails = getClientInfo()

        // The request body needs all three values; if any of them is null, no call is made.
        if (credentials != null && cityId != null && clientDetails != null) {

            currentRequest = resourceFactory.createNetworkResource(
                credentials = credentials,
                cityId = cityId,
                clientDetails = clientDetails,
                data = lineDetailsData
            )

            // Each call observes a new LiveData, and LiveData removes the observer when the
            // owner's lifecycle is destroyed.
            resourceFactory.toLiveData(
                networkBoundResource = requireNotNull(
                    value = currentRequest
                )
            ).observe(
                owner
            ) {
                when (it.status) {
                    Status.LOADING -> progressObserver.onChanged(true)

                    Status.SUCCESS -> {
                        progressObserver.onChanged(false)
                        // A success with null data only hides progress.
                        it.data?.also(observer::onChanged)
                    }
                    // An error with a null exception only hides progress.
                    Status.ERROR -> {
                        progressObserver.onChanged(false)
                        it.error?.also(errorObserver::onChanged)
                    }
                    else -> {
                        // no-op
                    }
                }
            }
        } else {
            // Missing inputs are reported the same way as a network error: progress is turned off,
            // then an exception is sent.
            progressObserver.onChanged(false)
            errorObserver.onChanged(
                Exception("Missing info for calling the Get Line Info API")
            )
        }
    }

}
