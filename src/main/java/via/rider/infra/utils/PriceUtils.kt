/*
 * Formats a cents amount as a two-decimal string, e.g. 1999 → "19.99", and returns null for null.
 */
package via.rider.infra.utils

import java.util.Locale

fun Int?.toPriceString(): String? {
    return this?.let { "%.2f".format(Locale.US, it / 100.0) }
}
