package via.rider.infra.frontend.repository.core

import androidx.annotation.MainThread
import via.rider.infra.frontend.BaseRequest
import via.rider.infra.frontend.error.APIError
import via.rider.infra.frontend.response.BaseResponse

/**
 * Supplies the network side of a NetworkBoundResource; only createCall must be implemented.
 */
interface NetworkResourceBinder<ResultType : BaseResponse> {

    /**
     * (Optional) Decides, given the persisted data, whether the resource should be fetched
     * from the network.
     * @param data The data currently loaded from storage.
     * @return `true` if the resource should be fetched. By default it is always true.
     */
    @MainThread
    fun shouldFetch(data: ResultType?): Boolean = true

    /**
     * (Optional) Allows conversion of a new instance of [ResultType] got from network for other
     * components.
     * @param data a new data fetched from API and been deserialized without any error
     * @return  The ready for save instance of [ResultType]
     */
    fun onFetchSucceed(data: ResultType): ResultType = data

    /**
     * (Optional) Allows conversion of the occurred error during the API call.
     * @param error last occurred error during the call.
     * @return The error instance, returned unchanged by default.
     */
    fun onFetchFailed(error: APIError): APIError = error

    /**
     * Called to create the API call
     *
     * @return A BaseRequest which will perform the network API call for fetching the resource
     * data
     */
    @MainThread
    fun createCall(): BaseRequest<ResultType, *>

}
