package via.rider.util.phonenumber

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation

/**
 * This class provides the format for the phone number being given as a template.
 */
abstract class PhoneNumberVisualTransformation : VisualTransformation {

    /**
     * The function dictates whether a char of the formatted number is a separator added by the formatting.
     */
    abstract fun isSignificantChar(c: Char): Boolean

    /**
     * The function will format the input phone number.
     * For example, if we want to have the format "XXX-XXX-XXXX" and the input is an unformatted phone like "1234567890", the
     * function will create a formatted phone number "123-456-7890".
     */
    abstract fun formatNumber(input: CharSequence): CharSequence

    /**
     * Formats the text and maps the cursor offsets between the original and the formatted text.
     */
    override fun filter(text: AnnotatedString): TransformedText {
        // The cursor mapping is built from the formatted output, so it always matches the text
        // that is shown.
        val out = formatNumber(text)
        val offsetMapping = PhoneOffsetMapping(out, this)
        return TransformedText(AnnotatedString(out.toString()), offsetMapping)
    }
}
