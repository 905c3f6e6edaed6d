package via.rider.infra.frontend.repository.core

import androidx.annotation.MainThread
import androidx.annotation.RestrictTo
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import via.rider.infra.frontend.BaseRequest
import via.rider.infra.frontend.error.APIError
import via.rider.infra.frontend.response.BaseResponse
import via.rider.infra.viewmodels.livedata.EmptyLiveData

/**
 * A repository which implements the offline caching of a
 * [ResultType], and **fetches** new data from the backend when the network binder decides so.
 * Also when there are network issues, it returns the persisted data with error status when
 * possible.
 *
 * The response data can be converted with the [NetworkResourceBinder.onFetchSucceed] method
 * before saving.
 *
 * @param ResultType Type for the Resource data.
 */
abstract class NetworkBoundResource<ResultType : BaseResponse> @MainThread constructor() {

    /**
     * Cancelling and resending are tied to whether anyone observes the result.
     */
    private val result = object : MediatorLiveData<Resource<out ResultType>>() {
        override fun onActive() {
            super.onActive()
            resendCall()
        }

        override fun onInactive() {
            cancelCall()
            super.onInactive()
        }
    }

    private var call: BaseRequest<ResultType, *>? = null

    // Stored source last attached to the result, so a new load can detach it first.
    private var storedSource: LiveData<ResultType>? = null

    // Binder that persists and loads the resource data (none by default).
    @RestrictTo(RestrictTo.Scope.SUBCLASSES)
    protected open fun getStorageBinder(): StorageResourceBinder<ResultType>? = null

    // Binder that fetches the resource data from the network (none by default).
    @RestrictTo(RestrictTo.Scope.SUBCLASSES)
    protected open fun getNetworkBinder(): NetworkResourceBinder<ResultType>? = null

    /** Whether the load has started; it starts when the result is first taken. */
    private var requested = false

    private fun fetchResource(
        networkResourceBinder: NetworkResourceBinder<ResultType>?,
        storageResourceBinder: StorageResourceBinder<ResultType>?,
        persistentSource: LiveData<ResultType>
    ) {
        // With no network binder nothing is fetched and the result stays at its loading value.
        @Suppress("NAME_SHADOWING") val networkResourceBinder = networkResourceBinder ?: return
        val call = networkResourceBinder.createCall() ?: return
        this.call = call
        // cache is enabled, and data are supposed to fetch from API.
        if (storageResourceBinder != null) {
            // While the call runs, stored data is shown with loading status.
            result.addSource(persistentSource) { data ->
                setValue(Resource.loading(data))
            }
            call.send({ response ->
                val fetchResultType = networkResourceBinder.onFetchSucceed(response)
                // The stored source is dropped before saving so the write does not emit a loading
                // value for data that is already fresh.
                result.removeSource(persistentSource)
                // Saving runs on the disk thread; the reload and addSource go back to the main
                // thread because MediatorLiveData sources must be changed there.
                AppExecutors.diskIO.execute {
                    storageResourceBinder.saveCallResult(
                        storageResourceBinder.processResponse(fetchResultType)
                    )
                    AppExecutors.mainThread.execute {
                        val newData = storageResourceBinder.loadPersistent()
                        result.addSource(newData) { data ->
                            setValue(Resource.success(data))
                        }
                    }
                }
            }, { error ->
                val err = networkResourceBinder.onFetchFailed(error)
                // Removing then re-adding makes the stored data emit again, now tagged with the
                // error.
                result.removeSource(persistentSource)
                result.addSource(persistentSource) { data ->
                    setValue(Resource.error(err, data))
                }
            })
        } else {
            call.send({ response ->
                val fetchResultType = networkResourceBinder.onFetchSucceed(response)
                setValue(Resource.success(fetchResultType))
            }, { error ->
                val err = networkResourceBinder.onFetchFailed(error)
                setValue(Resource.error(err, null))
            })
        }
    }

    private fun requestResource() {
        result.value = Resource.loading(null)
        val networkResourceBinder = this.getNetworkBinder()
        val storageResourceBinder = this.getStorageBinder()

        // cache is enabled
        if (storageResourceBinder != null) {
            val dbSource = storageResourceBinder.loadPersistent()
            storedSource = dbSource
            // The first value from storage only decides whether to fetch; the source is removed at
            // once so this decision runs a single time.
            result.addSource(dbSource) { data ->
                result.removeSource(dbSource)
                if (networkResourceBinder?.shouldFetch(data) == true) {
                    fetchResource(networkResourceBinder, storageResourceBinder, dbSource)
                } else {
                    // Re-adding the same source keeps later storage updates flowing as successes
                    // when no fetch is made.
                    result.addSource(dbSource) { newData ->
                        setValue(Resource.success(newData))
                    }
                }
            }
        } // There's no cache for the needed data, or it's disabled
        else if (networkResourceBinder != null) {
            // An empty source is passed because without storage it is never observed.
            fetchResource(networkResourceBinder, storageResourceBinder, EmptyLiveData.create())
        }
    }

    /**
     * Whether the last call should be requested again when the resource becomes active after
     * the call was cancelled. (default value is false)
     */
    open fun getResendWhenActive(): Boolean {
        return false
    }

    /**
     * When set to `true`: the current API call is cancelled when the resource goes into the
     * **'inactive'** state.
     * default value is true.
     */
    open fun getCancelWhenInactive(): Boolean {
        return true
    }

    @MainThread
    internal fun setValue(newValue: Resource<out ResultType>) {
        // Equal values are skipped so observers are not notified twice for the same state; data
        // class equality compares status, data and error.
        if (result.value != newValue) {
            result.value = newValue
        }
    }

    /**
     * @return A LiveData which is **MediatorLiveData** that is usually combined by the data from
     * **database** and **network** (or even cache if we're using one instead of database).
     */
    fun asLiveData(): LiveData<Resource<ResultType>> {
        // Started here rather than in the constructor, so that a subclass's binders see its own
        // fields, which are set only after this class's constructor.
        if (!requested) {
            requested = true
            requestResource()
        }
        // The cast is sound because values of Resource<out ResultType> only ever hold ResultType
        // data.
        @Suppress("UNCHECKED_CAST")
        return result as LiveData<Resource<ResultType>>
    }

    /**
     * Cancels the current call if [getCancelWhenInactive] returns `true`. This method is
     * automatically called when the result is set inactive, but it can also be called manually.
     * @return [Unit] if a call was cancelled, `null` otherwise.
     */
    fun cancelCall(): Unit? {
        // Returns null both when there is no call and when cancelling on inactive is turned off.
        return call?.takeIf { getCancelWhenInactive() }?.cancel()
    }

    /**
     * Requests the resource again when the object is reactivated, if [getResendWhenActive]
     * returns `true` and the last call was cancelled. Otherwise it does nothing.
     * @return The last [BaseRequest] if it was resent, `null` otherwise.
     */
    fun resendCall(): BaseRequest<ResultType, *>? {
        return call?.run {
            // Only a call that was actually cancelled is resent, and the whole load runs again,
            // including the storage read.
            if (getResendWhenActive() && isCancelled) {
                storedSource?.let { result.removeSource(it) }
                requestResource()
                this
            } else {
                null
            }
        }
    }
}
