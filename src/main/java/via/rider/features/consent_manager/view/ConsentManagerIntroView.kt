/*
 * Shows the consent intro layout bound to the activity-scoped intro view model. It builds the
 * first text as an HTML-formatted description followed by a tappable policy link. setupLinkText
 * must be called to fill that text, and the link opens the view model's policy URL when one is
 * available. The two setters store callbacks on the view model, where others holding the same
 * activity-scoped instance can read them.
 */
package via.rider.features.consent_manager.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.net.Uri
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider

import ridewithvia.mts.maricopamet.R

import via.rider.databinding.ConsentManagerIntroViewBinding
import via.rider.features.consent_manager.viewmodel.ConsentManagerIntroScreenViewModel

class ConsentManagerIntroView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding = ConsentManagerIntroViewBinding.inflate(
        LayoutInflater.from(context), this, true
    )

    val viewModel: ConsentManagerIntroScreenViewModel =
        ViewModelProvider(context as FragmentActivity).get(ConsentManagerIntroScreenViewModel::class.java)

    init {
        // Gives the view model to the data-bound layout so its binding expressions can read it.
        binding.viewModel = viewModel
    }

    fun setupLinkText() {
        val linkText = context.getString(R.string.consent_message_link)
        val descriptionContent = context.getString(R.string.consent_message_with_html_support)
        val firstTextContent = SpannableStringBuilder().apply {
            // Legacy-mode parsing turns the HTML in the string resource into styled spans. A space
            // then separates the description from the link text.
            append(HtmlCompat.fromHtml(descriptionContent, HtmlCompat.FROM_HTML_MODE_LEGACY))
            append(" ")
            append(linkText)
        }
        val spannable = SpannableString.valueOf(firstTextContent)
        // The span runs from the first case-sensitive match of the link text to the end. With a
        // 40-char description, the space and a 10-char link, it covers 41 to 51.
        spannable.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                // A null policy link makes the tap do nothing.
                val policyLink = viewModel.getPolicyLink()
                if (policyLink != null) {
                    (context as Activity).startActivity(
                        Intent(
                            Intent.ACTION_VIEW, Uri.parse(policyLink)
                        )
                    )
                }
            }

            override fun updateDrawState(ds: TextPaint) {
                // super is not called, so the default underline is left out. The link is drawn in
                // the primary color and in bold.
                ds.setColor(ContextCompat.getColor(context as Activity, R.color.colorPrimary))
                ds.typeface = Typeface.DEFAULT_BOLD
            }
        }, spannable.indexOf(linkText, 0, false), spannable.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

        binding.firstText.apply {
            text = spannable
            // LinkMovementMethod lets the ClickableSpan receive taps. The transparent highlight
            // hides the tint shown on press.
            movementMethod = LinkMovementMethod.getInstance()
            highlightColor = Color.TRANSPARENT
        }
    }

    fun setAdjustSettingCallback(callback: () -> Unit) {
        viewModel.adjustSettingCallback = callback
    }

    fun setResultCallback(callback: (HashMap<String, String>) -> Unit) {
        viewModel.resultCallback = callback
    }


}
