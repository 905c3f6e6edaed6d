/*
 * Lets code that Hilt does not inject fetch a PaymentClientRegistry from the activity component
 * that owns a context.
 */
package via.rider.features.payments.di

import android.content.Context
import dagger.hilt.EntryPoint
import dagger.hilt.EntryPoints
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ActivityComponent
import via.rider.features.payments.providers.PaymentClientRegistry

/**
 * Hilt entry point to access the [PaymentClientRegistry] from non-injected components.
 * Usage:
 * ```
 * val paymentClientRegistry = PaymentsEntryPoint.fromContext(context).createCompositePaymentClient()
 * ```
 */
@EntryPoint
@InstallIn(ActivityComponent::class)
interface PaymentsEntryPoint {
    /**
     * The binding is unscoped, so each call returns a newly built registry.
     */
    fun createCompositePaymentClient(): PaymentClientRegistry

    companion object {
        /**
         * EntryPoints.get expects a context that holds the activity component, such as a
         * Hilt-enabled activity.
         */
        @JvmStatic
        fun fromContext(context: Context): PaymentsEntryPoint {
            return EntryPoints.get(context, PaymentsEntryPoint::class.java)
        }
    }
}
