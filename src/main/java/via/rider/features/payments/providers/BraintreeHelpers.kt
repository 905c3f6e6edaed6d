package via.rider.features.payments.providers

import androidx.fragment.app.FragmentActivity
import com.braintreepayments.api.ThreeDSecureRequest
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

/**
 * Helper function to generate the redirect URL for Braintree's 3DS.
 */
fun generateRedirectUrl(activity: FragmentActivity, suffix: BraintreeRedirectSuffix): String {
    // Example: package "com.example" with suffix "ThreeDS" gives
    // "com.example.redirect.threeds.braintree".
    return "${activity.packageName}.redirect.${
        suffix.redirectSuffix.lowercase(
            Locale.getDefault()
        )
    }.braintree"
}

/**
 * Helper function to configure a 3DS request.
 */
fun createThreeDSecureRequest(
    serverNonce: String,
    amountParam: String,
): ThreeDSecureRequest {
    return ThreeDSecureRequest().apply {
        this.setVersionRequested("2")
        this.setNonce(serverNonce)
        this.setAmount(formatAmount(amountParam))
    }
}

/**
 * Helper function to format the amount to the Braintree format (e.g. "10.55").
 * Returns the input unchanged if it cannot be converted.
 */
fun formatAmount(amountInCents: String): String {
    return try {
        // The input is a cent count, so 1055 becomes 10.55 dollars.
        val amountInDollars = amountInCents.toDouble() / 100

        // US symbols keep a dot as the decimal separator whatever the device locale.
        val symbols = DecimalFormatSymbols(Locale.US)
        // Example: 1000 gives "10" and 1055 gives "10.55"; trailing zeros are dropped and at most
        // two decimals are kept.
        val decimalFormat = DecimalFormat("0.##", symbols)
        val amountDecimalFormat = decimalFormat.format(amountInDollars)

        BraintreePaymentClient.logger.debug("amount: $amountInDollars, amountInCents: $amountInCents, amountDecimalFormat" + amountDecimalFormat)

        amountDecimalFormat
    } catch (e: Exception) {
        BraintreePaymentClient.logger.warning("Failed to convert $amountInCents from cents to dollars", e)
        // Input that is not a number, such as "abc", is returned as it was given.
        amountInCents
    }
}
