package via.rider.util

object TextTruncate {
    /**
     * Truncate a label to a default max length.
     * Adds an ellipsis after the truncated text.
     */
    @JvmStatic
    fun truncateToDefaultLength(s: String?): String? = truncateLabel(s)

    /**
     * Truncate [label] to at most [max] characters, appending "..." if truncated.
     */
    @JvmStatic
    fun truncateLabel(label: String?, max: Int = 20): String? {
        if (label == null) return null
        val ellipsis = "..."

        // A label exactly max long is also cut, e.g. 20 characters become 17 plus "...".
        if (label.length >= max) {
            // At least one character is kept even when max is 3 or less.
            val cut = (max - ellipsis.length).coerceAtLeast(1)
            return label.substring(0, cut) + ellipsis
        }
        return label
    }
}
