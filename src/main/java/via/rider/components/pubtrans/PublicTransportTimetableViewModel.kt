/*
 * Controls when a timetable is shown and runs its load. showTimetable sets a LiveData flag that
 * observers react to, guarded by reloadAllowed so that repeated calls start one load until
 * setReloadAllowed runs; clearTimetable sets the flag to false. loadTimetable gathers credentials,
 * the current city and client info, calls the repository, and maps each Resource status onto the
 * caller's progress, data and error observers.
 */
package via.rider.components.pubtrans

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

import via.rider.components.pubtrans.linedetails.PublicTransportBaseViewModel
import via.rider.features.city.CityManagerProvider
import via.rider.frontend.response.PublicTransportTimetableResponse
import via.rider.infra.frontend.repository.core.Status
import via.rider.uimodel.PublicTransportTimetableData

class PublicTransportTimetableViewModel : PublicTransportBaseViewModel() {

    /**
     * Exposed to the base class through getProgressLiveData. loadTimetable reports progress to the
     * observer passed to it, not to this LiveData.
     */
    private val progress : MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>()
    }
    private val repository = PublicTransportTimetableRepository()

    /**
     * True while the timetable is shown; observers load it again each time it turns true.
     */
    val showTimetable: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>()
    }

    /**
     * Cleared by each show and set again once the load it starts is under way, so one show starts
     * one load.
     */
    private var reloadAllowed = true

    fun showTimetable() {
        // A second call before setReloadAllowed does nothing; two calls in a row set the flag to
        // true once.
        if (reloadAllowed) {
            reloadAllowed = false
            showTimetable.value = true
        }
    }

    fun setReloadAllowed() {
        reloadAllowed = true
    }

    fun clearTimetable() {
        // Leaves reloadAllowed untouched, so hiding the timetable does not by itself permit
        // another show.
        showTimetable.value = false
    }

    override fun getProgressLiveData(): MutableLiveData<Boolean> {
        return progress
    }

    override fun onEtaStopped() { }


    fun loadTimetable(
        owner: LifecycleOwner,
        publicTransportTimetableData: PublicTransportTimetableData,
        progressObserver: Observer<Boolean>,
        observer: Observer<PublicTransportTimetableResponse>,
        errorObserver: Observer<Exception>
    ){
        val whoAmI = getWhoAmI()
        val cityId = CityManagerProvider.getCityManager().getCurrentCityInfo()?.getCityId()
        val clientInfo = getClientInfo()

        // All three values must be present. Otherwise no request is made, and the caller gets
        // progress off followed by an immediate error.
        if (whoAmI != null && cityId != null && clientInfo != null) {
            // Each call observes a new LiveData tied to owner, so updates stop once that lifecycle
            // is destroyed.
            repository.fetchTimetable(
                whoAmI,
                cityId,
                clientInfo,
                publicTransportTimetableData
            ).observe(owner) { response ->
                when (response.status) {
                    Status.LOADING -> {
                        progressObserver.onChanged(true)
                    }
                    Status.SUCCESS -> {
                        progressObserver.onChanged(false)
                        // A success with null data stops the progress but notifies nothing else.
                        response.data?.let {
                            observer.onChanged(it)
                        }
                    }
                    // On error the progress stops; an error with a null exception is dropped.
                    Status.ERROR -> {
                        progressObserver.onChanged(false)
                        response.error?.let {
                            errorObserver.onChanged(it)
                        }
                    }
                    else -> { }
                }
            }
        } else {
            progressObserver.onChanged(false)
            errorObserver.onChanged(Exception("Missing info for calling the PublicTransportTimetable API"));
        }
    }


}
