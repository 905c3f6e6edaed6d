/*
 * Adapts a Retrofit String callback to a coroutine continuation, resuming it with the response
 * body or with an exception.
 */
package via.rider.features.payments.providers

import kotlinx.coroutines.CancellableContinuation
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class CreditGuardResponseCallback(
    private val continuation: CancellableContinuation<String>
) : Callback<String> {
    override fun onFailure(call: Call<String>, t: Throwable) {
        continuation.resumeWithException(t)
    }

    /**
     * Status codes are not checked directly. Retrofit gives a null body for unsuccessful
     * responses, so those also end in the exception.
     */
    override fun onResponse(call: Call<String>, response: Response<String>) {
        val body = response.body()
        if (body != null) {
            continuation.resume(body)
        } else {
            continuation.resumeWithException(Exception("nonce return as null"))
        }
    }
}
