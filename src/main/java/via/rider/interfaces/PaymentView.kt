/*
 * Contract for a payment screen host. It exposes service polylines, a nullable activity, an
 * inflater and a support sender, and accepts dismissal, map style and snapshot updates, and
 * payment requests.
 */
package via.rider.interfaces

import android.graphics.Bitmap
import android.view.LayoutInflater
import via.rider.activities.ViaRiderBaseActivity
import via.rider.features.support.SupportEmailSender
import via.rider.frontend.entity.location.ServicePolyline
import via.rider.frontend.entity.purchase.PaymentAction
import via.rider.model.payments.PaymentRequest

interface PaymentView {
    val locations: List<ServicePolyline>
    val activity: ViaRiderBaseActivity?
    val inflater: LayoutInflater
    val supportChat: SupportEmailSender
    fun dismiss()
    fun setMapStyle(mapStyle: Int)
    fun setMapSnapshot(bitmap: Bitmap)
    /**
     * Returns nothing; results come back through the given listener's onNonceReceived or onError.
     */
    fun requestPayment(paymentRequest: PaymentRequest,
                       paymentAction: PaymentAction,
                       purchaseId: String?,
                       listener: NonceCreationListener)
}
