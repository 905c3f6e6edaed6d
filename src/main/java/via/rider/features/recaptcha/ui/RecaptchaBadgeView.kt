/*
 * Shows the reCAPTCHA logo above privacy and terms links, each of which opens a web page in an
 * in-app web view screen. RecaptchaBadgeView hosts the RecaptchaBadge composable so that
 * View-based layouts can use it. The composable draws nothing when the feature toggle reports
 * reCAPTCHA as disabled. A click on a link passes its label and URL through openWebPage to
 * startWebViewActivity, which packs them as intent extras for GenericWebViewActivity.
 */
package via.rider.features.recaptcha.ui

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.AbstractComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import com.pelvevan.design_system.ViaDesignSystemTheme
import com.pelvevan.design_system.atom.PlexIconFromResource
import ridewithvia.mts.maricopamet.R
import via.rider.activities.GenericWebViewActivity
import via.rider.features.flexity_reader.usecase.FeatureToggleUseCaseProvider

class RecaptchaBadgeView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0,
) : AbstractComposeView(context, attrs, defStyleAttr) {

  @Composable
  override fun Content() {
    // Ties the composition's lifetime to window attachment, so the composition is disposed once
    // the view is detached.
    setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnDetachedFromWindow)

    // Here we only use the composable RecaptchaBadge
    RecaptchaBadge()
  }
}

@Composable
fun RecaptchaBadge() {
	// The toggle is checked before any resources are read, so when it is off the badge returns
	// early and emits no UI.
	val featureToggleUseCase = FeatureToggleUseCaseProvider.createFromContext()

	// Nothing is shown while the feature toggle is off
	if (!featureToggleUseCase.isRecaptchaEnabled()) {
		return
	}

	// Each label serves as the visible text, the accessibility description and the title of the
	// opened web page, so one string resource drives all three.
	val recaptchaPrivacyLabel = stringResource(id = R.string.recaptchaPrivacy)
	val recaptchaTermsLabel = stringResource(id = R.string.recaptchaTerms)

	// Read here because the click lambdas run outside composition, where LocalContext cannot be
	// accessed.
	val context = LocalContext.current

	Column(horizontalAlignment = Alignment.CenterHorizontally) {
		PlexIconFromResource(
			resourceId = R.drawable.ic_recaptcha_with_text,
			modifier = Modifier.padding(vertical = ViaDesignSystemTheme.dimensions.spacingSmall),
			contentDescription = stringResource(id = R.string.recaptchaLogoVoiceOver)
		)

		Row(
			horizontalArrangement = Arrangement.Start,
			verticalAlignment = Alignment.CenterVertically
		) {
			Box(
				contentAlignment = Alignment.Center,
				modifier = Modifier
					.height(ViaDesignSystemTheme.dimensions.buttonHeight)
					.clickable {
						openWebPage(
							context,
							recaptchaPrivacyLabel,
							"https://policies.google.com/privacy"
						)
					}
					.clearAndSetSemantics {
						role = Role.Button
						contentDescription = recaptchaPrivacyLabel
					}
			) {
				Text(
					text = recaptchaPrivacyLabel,
					style = ViaDesignSystemTheme.labels.caption
				)
			}

			// The separator is given no content description here.
			PlexIconFromResource(
				resourceId = R.drawable.dot_delimiter,
				modifier = Modifier.padding(horizontal = ViaDesignSystemTheme.dimensions.spacingSmall)
			)

			Box(
				contentAlignment = Alignment.Center,
				modifier = Modifier
					.height(ViaDesignSystemTheme.dimensions.buttonHeight)
					.clickable { openWebPage(context, recaptchaTermsLabel, "https://policies.google.com/terms") }
					.clearAndSetSemantics {
						role = Role.Button
						contentDescription = recaptchaTermsLabel
					}
			) {
				Text(
					text = recaptchaTermsLabel,
					style = ViaDesignSystemTheme.labels.caption
				)
			}
		}
	}
}

private fun openWebPage(context: Context, title: String, url: String) {
	context.startWebViewActivity(
		title = title,
		url = url
	)
}

private fun Context.startWebViewActivity(title: String, url: String) {
	val intent = Intent(
		this,
		GenericWebViewActivity::class.java
	)
	// The extra keys are plain strings that the web view screen must read under exactly these
	// names, or it opens without the URL or title.
	intent.putExtra("via.rider.activities.BaseWebViewActivity.EXTRA_URL_TO_LOAD", url)
	intent.putExtra("via.rider.activities.BaseWebViewActivity.EXTRA_ACTIVITY_TITLE", title)
	this.startActivity(intent)
}
