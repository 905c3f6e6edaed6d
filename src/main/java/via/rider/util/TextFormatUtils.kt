/*
 * Groups independent string, price, resource and TextView helpers; most are @JvmStatic for Java
 * callers, and the only shared state is a two-decimal price formatter.
 */
package via.rider.util

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import ridewithvia.mts.maricopamet.R
import java.text.DecimalFormat
import java.util.Locale

object TextFormatUtils : TextUtils2() {
    private val priceFormat = DecimalFormat("0.00")

    @JvmStatic
    fun mapToString(map: Map<String, String>): String {
        val stringBuilder = StringBuilder("{")
        for (key:String in map.keys) {
            stringBuilder.append("$key:${map[key]}, ")
        }
        // Removes the trailing ", " left by the last entry; for example, a=1 gives "{a:1}" and an
        // empty map gives "{}".
        if (map.isNotEmpty()) {
            stringBuilder.delete(
                stringBuilder.length-2, stringBuilder.length
            )
        }
        return stringBuilder.append("}").toString()
    }

    fun String?.containsIgnoreCase(contained: String): Boolean {
        // Lowercases both sides with Locale.ROOT; a null receiver yields false.
        return this?.lowercase(Locale.ROOT)?.contains(contained.lowercase(Locale.ROOT)) == true
    }

    @JvmStatic
    fun trimString(string: String): String {
        // Strips leading and trailing characters at or below space, control characters included.
        return string.trim { it <= ' ' }
    }

    @JvmStatic
    fun localizeRangeDash(message: String, context: Context): String? {
        return if (!TextUtils.isEmpty(message)) {
            // Every hyphen is replaced, not only the first; empty input returns null.
            message.replace("-", context.getString(R.string.talkback_until))
        } else {
            null
        }
    }
    @JvmStatic
    fun formatPrice(priceInCents: Int): String {
        // Zero and negative amounts both give "0"; 1500 gives "15", and 1550 gives "15.50" with
        // the default locale's decimal separator.
        return if (priceInCents > 0) {
            if (priceInCents % 100 == 0) {
                (priceInCents / 100).toString()
            } else {
                priceFormat.format(priceInCents / 100.0).toString()
            }
        } else {
            "0"
        }
    }

    fun TextView.setTextOrHide(textToSet: String?) {
        bindTextOrHide(textToSet, this)
    }

    @JvmStatic
    fun bindTextOrHide(textToSet: String?, textView: TextView) {
        if (textToSet.isNullOrEmpty()) {
            textView.visibility = View.GONE
        } else {
            textView.visibility = View.VISIBLE
            textView.text = textToSet
        }
    }

    @JvmStatic
    fun getStringResourceByName(context: Context, name: String): String? {
        val value = context.resources
            .getIdentifier(name, "string", context.packageName)
        // getIdentifier returns 0 when no string resource has this name.
        return if (value == 0) null else context.getString(value)
    }

    @JvmStatic
    fun maskQueryValues(url: String, valuesToHide: List<String>): String {
        if (url.isNotBlank() && valuesToHide.isNotEmpty()) {
            val uri = Uri.parse(url)
            val queryNames = uri.queryParameterNames
            val newUri = uri.buildUpon().clearQuery()

            for (name in queryNames) {
                // Names match exactly, and a repeated parameter keeps only its first value, since
                // getQueryParameter returns one value.
                val newQuery = if (valuesToHide.contains(name)) "HIDDEN"
                               else uri.getQueryParameter(name)
                newUri.appendQueryParameter(name, newQuery)
            }

            return newUri.build().toString()
        }
        // A blank URL or an empty list returns an empty string, not the input.
        return ""
    }
}
