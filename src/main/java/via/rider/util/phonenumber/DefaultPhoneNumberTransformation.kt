/*
 * Adapts the as-you-type formatter to the visual transformation, formatting raw text and
 * classifying characters for cursor mapping.
 */
package via.rider.util.phonenumber

import android.telephony.PhoneNumberUtils

/**
 * This is the default implementation of the phone number format.
 */
class DefaultPhoneNumberTransformation(defaultLocale: String) : PhoneNumberVisualTransformation() {
    private val formatter = AsYouTypeNumberFormatter(defaultLocale)

    override fun isSignificantChar(c: Char): Boolean {
        // True for separators such as spaces and dashes, false for digits, plus, star and pound.
        return !PhoneNumberUtils.isNonSeparator(c)
    }

    override fun formatNumber(input: CharSequence): CharSequence {
        return formatter.format(input.toString())
    }
}
