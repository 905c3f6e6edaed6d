package via.rider.util

import java.text.Normalizer

/**
 * Utility to remove diacritics (accent marks) from strings.
 * Keeps base characters (e.g., "á" -> "a", "ê" -> "e") while stripping combining marks.
 */
object DiacriticsRemover {
    /**
     * Matches runs of combining marks that NFD splits off their base letters.
     */
    private val diacriticsRegex = "\\p{InCombiningDiacriticalMarks}+".toRegex()

    fun CharSequence.stripDiacritics(): String {
        // NFD turns "é" into "e" plus a combining acute, which the regex then removes.
        val normalized = Normalizer.normalize(this, Normalizer.Form.NFD)
        return normalized.replace(diacriticsRegex, "")
    }
}
