/*
 * Gives code that cannot take constructor injection access to ConfirmPaymentUseCase: fromContext
 * looks this entry point up on the application context through Hilt's EntryPoints.get, never on
 * the passed context itself.
 */
package via.rider.features.payment_methods

import android.content.Context
import dagger.hilt.EntryPoints
import via.rider.features.payments.usecase.ConfirmPaymentUseCase

interface ConfirmPaymentEntryPoint {
    val confirmPaymentUseCase: ConfirmPaymentUseCase

    companion object {
        @JvmStatic
        fun fromContext(context: Context): ConfirmPaymentEntryPoint =
            EntryPoints.get(
                context.applicationContext,
                ConfirmPaymentEntryPoint::class.java,
            )
    }
}
