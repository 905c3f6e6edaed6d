package via.rider.features.ride_capping.ui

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
import androidx.compose.runtime.Composable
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
import via.rider.features.ride_capping.model.RideCappingServiceModel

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
        remainingRides == 0 -> ViaDesignSystemTheme.colors.success
        remainingRides <= 2 -> ViaDesignSystemTheme.colors.warning
        else -> ViaDesignSystemTheme.colors.error
    }
}
