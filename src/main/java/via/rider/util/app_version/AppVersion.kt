/*
 * A three-part version number, ordered field by field with major first, and parsed from and
 * printed in dotted form.
 */
package via.rider.util.app_version

data class AppVersion(
    val major: Int,
    val middle: Int,
    val minor: Int,
) : Comparable<AppVersion> {
    /**
     * 2.0.0 ranks above 1.9.9 because the majors differ. Middle is compared only when the majors
     * are equal, and minor only when both major and middle are equal.
     */
    override fun compareTo(other: AppVersion): Int {
        return when {
            this.major != other.major -> this.major.compareTo(other.major)
            this.middle != other.middle -> this.middle.compareTo(other.middle)
            this.minor != other.minor -> this.minor.compareTo(other.minor)
            else -> 0
        }
    }

    override fun toString() = "$major.$middle.$minor"

    companion object {
        // Only the first three dot-separated parts are parsed
        @Throws(NumberFormatException::class)
        fun parse(version: String): AppVersion {
            // A string with fewer than three parts, such as "1.2", throws
            // IndexOutOfBoundsException from the destructuring rather than NumberFormatException.
            val (major, middle, minor) = version.split(".")
            return AppVersion(major.toInt(), middle.toInt(), minor.toInt())
        }

        /**
         * Returns null for null input or for any exception thrown by parse.
         */
        fun parseOrNull(version: String?) = version?.let { runCatching { parse(it) }.getOrNull() }
    }
}
