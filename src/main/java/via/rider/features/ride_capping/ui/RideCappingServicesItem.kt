package via.rider.features.ride_capping.ui

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.AbstractComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import kotlin.jvm.JvmStatic
import via.rider.features.ride_capping.model.RideCappingServiceModel
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import com.pelvevan.design_system.atom.PlexIconFromResource
import com.pelvevan.design_system.ViaDesignSystemTheme
import ridewithvia.mts.maricopamet.R

/**
 * A Composable wrapper for [SubServiceItem] that can be embedded in traditional XML layouts.
 *
 * This component provides a bridge between Jetpack Compose and the legacy View system,
 * allowing the [SubServiceItem] to be used from the View system.
 *
 * @param context The context in which the view is running.
 * @param attrs The attributes of the XML tag that is inflating the view.
 * @param defStyleAttr An attribute in the current theme that contains a reference to a style resource.
 */
internal class RideCappingServicesItem(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AbstractComposeView(context, attrs, defStyleAttr) {
    /**
     * The data model containing the sub-service information to be rendered.
     */
    var rideCappingServiceModel: RideCappingServiceModel? = null

    /**
     * The Composable content hosted by this view.
     */
    @Composable
    override fun Content() {
        // Set a default strategy to destroy the composition when the view is detached from the window.
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnDetachedFromWindow)

        // Only render the item if the model is available.
        rideCappingServiceModel?.let { rideCappingServiceModel ->
            SubServiceItem(rideCappingServiceModel)
        }
    }

    /**
     * Object containing helper factory methods.
     */
    object Factory {
        /**
         * Programmatically creates a [RideCappingServicesItem] that fills the parent's width,
         * wraps its height and is anchored to the bottom end.
         *
         * @param context The [Context] for the view.
         * @return A configured [RideCappingServicesItem] instance.
         */
        @JvmStatic
        fun create(context: Context): RideCappingServicesItem {
            // These layout params only take effect when the parent is a FrameLayout; gravity pins
            // the view to the bottom end.
            return RideCappingServicesItem(context).apply {
                layoutParams = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM or Gravity.END
                )
            }
        }
    }
}

@Composable
fun SubServiceItem(rideCappingServiceModel: RideCappingServiceModel) {
    // Null remainingRides hides both the subtitle and the trailing icon. A name alone is shown.
    val remainingRides = rideCappingServiceModel.remainingRides
    val parsedEndDate = rideCappingServiceModel.parsedEndDate
    val subServiceName = rideCappingServiceModel.subServiceEntity.name
    val modifier = Modifier
    val colors = ViaDesignSystemTheme.colors
    val typography = ViaDesignSystemTheme.typography
    val dimensions = ViaDesignSystemTheme.dimensions

    Row (
        modifier = modifier.background(colors.surface).padding(dimensions.itemPadding),
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column(
            modifier = modifier.weight(1f).height(IntrinsicSize.Min),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start) {
            // A null service name renders as empty text, which keeps the row height stable.
            Text(
                modifier = modifier.weight(1f),
                text = subServiceName ?: "",
                color = colors.primaryText,
                style = typography.title,
                overflow = TextOverflow.Ellipsis
            )
            // The end date is only shown after the ride count, so a date without a count is never
            // displayed.
            if (remainingRides != null) {
                Spacer(modifier = modifier.width(dimensions.spacing))
                Text(
                    modifier = modifier.weight(1f),
                    text = buildAnnotatedString {
                        // The count uses caption metrics and the renewal date uses body metrics.
                        // Both take the same color, chosen from the ride count.
                        withStyle(
                            SpanStyle(
                                color = getSubtitleColor(remainingRides),
                                fontSize = typography.caption.fontSize,
                                fontWeight = typography.caption.fontWeight,
                                fontFamily = typography.caption.fontFamily,
                                letterSpacing = typography.caption.letterSpacing
                            )) {
                            append(getRemainingRidesString(remainingRides))
                        }
                        // The space is appended even when parsedEndDate is null, leaving a
                        // trailing blank.
                        append(" ")
                        if(parsedEndDate != null) {
                            withStyle(
                                SpanStyle(
                                    color = getSubtitleColor(remainingRides),
                                    fontSize = typography.body.fontSize,
                                    fontWeight = typography.body.fontWeight,
                                    fontFamily = typography.body.fontFamily,
                                    letterSpacing = typography.body.letterSpacing
                                )) {
                                append(
                                    stringResource(
                                        R.string.rideCapRenewLabel,
                                        parsedEndDate
                                    )
                                )
                            }
                        }
                    },
                    overflow = TextOverflow.Ellipsis
                )
            }
        }
        if (remainingRides != null) {
            // A null iconRes leaves the row without an icon, even when a ride count is present.
            rideCappingServiceModel.iconRes?.let {
                PlexIconFromResource(
                    resourceId = it,
                    modifier =  modifier
                        .align(Alignment.Top)
                        .size(dimensions.iconSize)
                        .padding(dimensions.iconPadding),
                    tint = colors.success,
                )
            }
        }
    }
}

@Composable
private fun getRemainingRidesString(remainingRides: Int): String {
    // Zero is handled by a separate string instead of the plural resource, because many locales
    // would otherwise pick a plural form for zero.
    return if (remainingRides == 0) {
        stringResource(R.string.rideCapAccountServiceNoRidesTitle)
    } else {
        // The count is passed twice: once to select the plural form and once as the format
        // argument.
        pluralStringResource(R.plurals.rideCapCountLabelrides_count, remainingRides, remainingRides)
    }
}

@Composable
private fun getSubtitleColor(remainingRides: Int): Color {
    // The thresholds are checked in order: exactly 0, then 1 or 2, then 3 or more. Negative counts
    // fall into the <= 2 branch.
    return when {
        remainingRides == 0 -> ViaDesignSystemTheme.colors.error
        remainingRides <= 2 -> ViaDesignSystemTheme.colors.warning
        else -> ViaDesignSystemTheme.colors.success
    }
}
