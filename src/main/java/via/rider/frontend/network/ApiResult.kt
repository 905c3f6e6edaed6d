/*
 * Wraps a network call's outcome as either a Success holding the response or a Failure holding an
 * optional exception; onSuccess and onFailure return the same instance so handlers can be chained.
 */
package via.rider.frontend.network

sealed class ApiResult <Response> {

    class Failure<Response>(val exception: Exception? = null) : ApiResult<Response>()
    class Success<Response>(val response: Response) : ApiResult<Response>()

    val error
        get() = (this as? Failure)?.exception

    /**
     * Reading this on a Failure throws its exception, or an IllegalStateException when none was
     * stored.
     */
    val result: Response
        get() = when (this) {
            is Failure -> throw exception ?: IllegalStateException("ApiResult: Exception not found ")
            is Success -> response
        }

    fun isSuccessful(): Boolean {
        return this is Success
    }

    fun onFailure(onFailed: (Failure<Response>) -> Unit): ApiResult<Response> {
        if (this is Failure) onFailed(this)
        return this
    }

    fun onSuccess(onSuccess: (Success<Response>) -> Unit): ApiResult<Response> {
        if (this is Success) onSuccess(this)
        return this
    }
}
