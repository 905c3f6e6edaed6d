package via.rider.util.phonenumber

import androidx.compose.ui.text.input.OffsetMapping

/**
 * This class is the data-structure in charge of how the cursor position
 * will change in the phone number inserted by the client's actions.
 * The data structure is better described in the comment next to the class's function `originalToTransformed`.
 */
class PhoneOffsetMapping internal constructor(private val sequence: CharSequence,
                                              private val transformation: PhoneNumberVisualTransformation
) : OffsetMapping {

    /**
     * This function is being called when the original text and selection changes to be mapped to the transformed text.
     * For example, if the user enters a phone number "1234567890", the original text is "1234567890", and the transformed text is "123-456-7890".
     * The offset may be:
     *  - offset=2       -> offset=2
     *  - offset=3       -> offset=3
     *  - offset=4       -> offset=5
     * The offset is the zero-based position relative to the start of the text.
     */
    override fun originalToTransformed(offset: Int): Int {
        // Each entry is one past the position of a non-separator character in the formatted text.
        // For "123-456-7890" the entries are 1, 2, 3, 5, 6, 7, 9, ...
        val transformedOffsets = sequence.indices
            .filter { !transformation.isSignificantChar(sequence[it]) }
            .map { it + 1 }

        // Index n holds the transformed offset after n typed characters, so original offset 0 maps
        // to 0.
        val intermediateTransformedOffsets = listOf(0) + transformedOffsets

        // Offsets past the last typed character are clamped to the end of the formatted text.
        return if (offset >= intermediateTransformedOffsets.size) intermediateTransformedOffsets.last()
        else intermediateTransformedOffsets[offset]
    }

    /**
     * This function is being called when the transformed text and selection changes to be mapped to the original text.
     * For example, if the user enters a phone number "1234567890", the original text is "1234567890", and the transformed text is "123-456-7890".
     * The offset may be:
     *  - offset=2        -> offset=2
     *  - offset=4        -> offset=3
     *  - offset=6        -> offset=5
     * The offset is the zero-based position relative to the start of the text.
     */
    override fun transformedToOriginal(offset: Int): Int {
        // Counts the separators that come before the given position. In "123-456-7890", offset 6
        // has one separator before it, so it maps to 5.
        val separatorsBefore = sequence.indices
            .filter { transformation.isSignificantChar(sequence[it]) }
            .count { it < offset }

        return offset - separatorsBefore
    }
}
