package via.rider.analytics.utils

import android.text.format.DateUtils
import via.rider.ViaRiderApplication
import via.rider.frontend.entity.payment.PaymentMethodInfo
import via.rider.repository.RideInfoRepository
import via.rider.util.ProfileUtils

/**
 * Shared helpers for analytics parameters.
 */
object AnalyticsParamUtils {

    /**
     * The active persona's type name, or an empty string when there is none.
     */
    @JvmStatic
    fun getProfileType(): String =
        runCatching { ProfileUtils.getActivePersona()?.personaType?.name }.getOrNull() ?: ""

    @JvmStatic
    fun getPaymentMethodNames(paymentMethods: List<PaymentMethodInfo>?): List<String> =
        paymentMethods.orEmpty().mapNotNull { it.name }

    /**
     * Sends a missing or empty value as the text "null", so every key keeps a value.
     */
    @JvmStatic
    fun processParameters(parameters: MutableMap<String, String?>) {
        for (entry in parameters.entries) {
            if (entry.value.isNullOrEmpty()) {
                entry.setValue("null")
            }
        }
    }

    /**
     * Adds the stored ride's pickup ETA in minutes from now, or "null" when none is known.
     */
    @JvmStatic
    fun pickupEta(parameters: MutableMap<String, String?>) {
        val etaSeconds = runCatching {
            RideInfoRepository(ViaRiderApplication.getInstance()).getRideInfo()?.pickup?.etaTime
        }.getOrNull()
        parameters["pickup_eta"] = etaSeconds?.let {
            ((it.toLong() * DateUtils.SECOND_IN_MILLIS - System.currentTimeMillis()) / DateUtils.MINUTE_IN_MILLIS).toString()
        } ?: "null"
    }
}
