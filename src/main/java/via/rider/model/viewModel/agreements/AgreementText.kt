/*
 * Turns configured rider agreements into display text, either as one plain string or as a
 * SpannableString with hyperlink segments colored and bolded. Both builders walk the same
 * description list in the same order and skip null values the same way, so character offsets match
 * between them.
 */
package via.rider.model.viewModel.agreements

import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.webkit.URLUtil
import androidx.annotation.ColorInt
import via.rider.frontend.entity.rider.configurations.AgreementDetailsUiData

/**
 * Joins the non-null segment values in list order; the result is an empty string when the details
 * or the list is null.
 */
fun AgreementDetailsUiData.getPlainText(): String {
  val text: StringBuilder = StringBuilder()
  agreementDetails?.agreementDescriptionList?.forEach {
    if (it.value != null) {
      text.append(it.value)
    }
  }
  return text.toString()
}

fun AgreementDetailsUiData.buildLinkedText(@ColorInt hyperLinkColor: Int): SpannableString {
  val boldSpan = StyleSpan(Typeface.BOLD)
  val text = this.getPlainText()
  val spannableText = SpannableString(text)
  var currentTextIndex = 0

  agreementDetails
    ?.agreementDescriptionList
    ?.filter { it.value != null }
    ?.forEach {
      val value = it.value!!
      val newIndex = currentTextIndex + value.length
      val spanFlag = SPAN_EXCLUSIVE_EXCLUSIVE

      // A null fontType never equals the literal, so that segment stays unstyled.
      if (it.fontType.equals("hyperlink")) {
        AgreementsViewModel.logger.debug(
          String.format(
            "Setting span for agreement hyperlink text from index %s to %s",
            currentTextIndex,
            newIndex
          )
        )
        val fontSpan = ForegroundColorSpan(hyperLinkColor)
        spannableText.setSpan(fontSpan, currentTextIndex, newIndex, spanFlag)
        // A fresh StyleSpan is created for each segment because setting the same span object again
        // moves it rather than adding a second copy.
        spannableText.setSpan(StyleSpan(boldSpan.style), currentTextIndex, newIndex, spanFlag)
      }
      currentTextIndex = newIndex
    }
  return spannableText
}

/**
 * Callable on a null receiver; a null URL reaches URLUtil.isValidUrl, which reports false.
 */
fun AgreementDetailsUiData?.hasValidUrl() = URLUtil.isValidUrl(this?.agreementDetails?.url)
