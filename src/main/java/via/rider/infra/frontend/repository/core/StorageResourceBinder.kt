package via.rider.infra.frontend.repository.core

import androidx.annotation.MainThread
import androidx.annotation.WorkerThread
import androidx.lifecycle.LiveData
import via.rider.infra.frontend.response.BaseResponse

/**
 * Provides an interface to load and store a resource from/to a local persistence.
 */
interface StorageResourceBinder<ResultType : BaseResponse> {

    /**
     * - Observe cached [ResultType] resource and map it to any [LiveData] class.
     * - The cached [ResultType] and the mapped [LiveData] will be available from this local
     *   persistence [saveCallResult] invocation until the resource is removed from persistence or a
     *   new [ResultType] resource is saved.
     */
    @MainThread
    fun loadPersistent(): LiveData<ResultType>


    /**
     * Processes and returns a [ResultType]. Default implementation returns the param received.
     * * Should be used to disambiguate errors and transform structures prior to [saveCallResult]
     * call and before any other usage.
     */
    @WorkerThread
    fun processResponse(response: ResultType): ResultType = response

    /**
     * Stores the processed [ResultType] in local persistence. Should only be called
     * on successful network fetch.
     */
    @WorkerThread
    fun saveCallResult(item: ResultType)
}
