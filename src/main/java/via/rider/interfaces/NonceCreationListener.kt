/*
 * Callback that receives either a NonceDetails result, which may be null, or a Throwable error.
 */
package via.rider.interfaces

import via.rider.frontend.entity.payment.NonceDetails

interface NonceCreationListener {
    fun onNonceReceived(nonce: NonceDetails?)
    fun onError(error: Throwable)
}
