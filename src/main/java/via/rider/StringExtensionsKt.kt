/*
 * Reports whether a nullable string has no digits; null and empty strings count as digit-free.
 */
package via.rider

fun String?.hasNoDigits(): Boolean {
    if (this == null) return true
    for (char in this) {
        if (char.isDigit()) return false
    }
    return true
}
