/*
 * Formats a number by prefixing the region string, feeding each digit and plus sign through
 * libphonenumber's as-you-type formatter, and stripping that prefix from the result. The formatter
 * is cleared on every call, so each result depends only on the current input.
 */
package via.rider.util.phonenumber

import com.google.i18n.phonenumbers.AsYouTypeFormatter
import com.google.i18n.phonenumbers.PhoneNumberUtil

/**
 * This class takes in digits and formats the number to right segment the number.
 */
class AsYouTypeNumberFormatter(selectedCountry: String) {
    private val regionCode = selectedCountry
    private val formatter: AsYouTypeFormatter = PhoneNumberUtil.getInstance().getAsYouTypeFormatter(selectedCountry)

    private fun removeDashes(phoneNumber: String): String {
        // First strips the prefix with dashes removed; if the length is unchanged, nothing
        // matched, so it retries with dashes turned into spaces.
        var formattedNumber = phoneNumber.removePrefix(regionCode.replace("-", ""))
        if (phoneNumber.length == formattedNumber.length) {
            formattedNumber = phoneNumber.removePrefix(regionCode.replace("-", " "))
        }
        return formattedNumber
    }

    fun format(number: String): String {
        val input = "${regionCode}${number}"

        if (input.isBlank()) return removeDashes(input)

        // Take in only digits and a plus sign
        val inputDigits = input.filter { it.isDigit() || it == '+' }

        var currentOutput = ""

        // Without clear(), digits from the previous call would still be in the formatter.
        formatter.clear()
        for (nextChar in inputDigits) {
            currentOutput = formatter.inputDigit(nextChar)
        }

        return removeDashes(currentOutput)
    }
}
