/*
 * Shows a modal bottom sheet with a title and a card listing options, each drawn as a row with an
 * icon and a label. Options builds the sheet and fills the card by creating
 * OptionsOptionsClosure3x1 from the option list and onClosed, then calling it. OptionItem draws
 * one row and runs its callback when tapped. OptionStyle sets the colours of both the icon and the
 * label.
 */
package via.rider.features.options.ui

import androidx.annotation.DrawableRes
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.pelvevan.design_system.ViaDesignSystemTheme
import com.pelvevan.design_system.atom.PlexCard
import com.pelvevan.design_system.atom.PlexIconFromResource
import com.pelvevan.design_system.atom.PlexModalBottomSheet
import via.rider.features.common.accessibility.di.AccessibilityEntryPoint
import via.rider.util.ResourceIdUtils

/**
 * The whole row is the tap target. Its test tag is the resource-id prefix followed by tag, so a
 * null tag adds the text "null".
 */
@Composable
fun OptionItem(
    @DrawableRes iconDrawable: Int,
    text: String,
    style: OptionStyle,
    tag: String? = null,
    callback: () -> Unit
) = Row(
    modifier = Modifier
        .clickable { callback() }
        .semantics { testTagsAsResourceId = true }
        .testTag(ResourceIdUtils.resourceIdPrefix + tag),
    horizontalArrangement = Arrangement.Center,
    verticalAlignment = Alignment.CenterVertically,
) {
    // A fixed 56 by 60 dp slot centres each icon, so labels start at the same x whatever the
    // icon's size.
    Box(
        modifier = Modifier
            .width(56.dp)
            .height(60.dp),
        contentAlignment = Alignment.Center
    ) {
        PlexIconFromResource(
            iconDrawable,
            tint = when (style) {
                OptionStyle.DEFAULT -> ViaDesignSystemTheme.colors.iconDefault
                // An important option uses the same colour for its icon and its text.
                OptionStyle.IMPORTANT -> ViaDesignSystemTheme.colors.important
            }
        )
    }
    // weight(1f) gives the label all the row width left after the 56 dp icon slot.
    Text(
        text = text,
        color = when (style) {
            // Default text and default icons use different theme colours.
            OptionStyle.DEFAULT -> ViaDesignSystemTheme.colors.textDefault
            OptionStyle.IMPORTANT -> ViaDesignSystemTheme.colors.important
        },
        style = ViaDesignSystemTheme.labels.body,
        modifier = Modifier.weight(1f),
    )
}

@Composable
fun Options(
    title: String,
    options: List<Option>,
    onClosed: () -> Unit
) {
    // The helper's overlay is shown when the sheet launches and hidden when it is disposed, so the
    // two calls stay paired.
    val helper =
        AccessibilityEntryPoint.getVisibilityHelper(LocalContext.current.applicationContext)
    // The sheet opens straight to full height with no half-open stop. onClosed reports the
    // dismissal to the caller.
    PlexModalBottomSheet(
        isCancellable = true,
        onClosed = onClosed,
        hasDraggableSign = true,
        onLaunch = { helper.showOverlay() },
        onDispose = { helper.hideOverlay() },
    ) {
        // The title has start padding but no end padding, and fillMaxWidth lets long titles run to
        // the sheet's edge.
        Text(
            text = title,
            modifier = Modifier
                .padding(
                    start = ViaDesignSystemTheme.dimensions.paddingHorizontal,
                    top = ViaDesignSystemTheme.dimensions.paddingTop,
                    bottom = ViaDesignSystemTheme.dimensions.paddingBottom
                )
                .fillMaxWidth(),
            textAlign = TextAlign.Start,
            style = ViaDesignSystemTheme.labels.title,
        )
        // The card is inset on both sides. Its content passes onClosed on as well, so items can
        // close the sheet.
        PlexCard(
            modifier = Modifier.padding(
                start = ViaDesignSystemTheme.dimensions.paddingHorizontal,
                end = ViaDesignSystemTheme.dimensions.paddingHorizontal,
                bottom = ViaDesignSystemTheme.dimensions.paddingLarge
            ),
            content = { OptionsOptionsClosure3x1(options, onClosed)() }
        )
    }
}
