/*
 * Draws a rounded, bordered country-code picker: a flag image, the dialling code text and a picker
 * icon in one row. The whole box is a single clickable target that forwards taps to the optional
 * callback. Its semantics merge the children into one button node for accessibility services.
 */
package com.pelvevan.design_system.atom

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.pelvevan.design_system.IconResources
import com.pelvevan.design_system.ViaDesignSystemTheme
import com.pelvevan.design_system.helpers.adaptiveIconPainterResource

@Composable
fun PlexCountryCodePicker(
    selectedCountryCode: String,
    @DrawableRes selectedCountryFlag: Int,
    selectedCountryFlagContentDescription: String,
    onCountryCodeClicked: (() -> Unit)?,
    contentDescription: String,
) {
    // The box is clickable even when onCountryCodeClicked is null. A tap then runs the safe call,
    // which does nothing.
    Column(
        modifier = Modifier
            .clickable { onCountryCodeClicked?.invoke() }
            .border(
                width = 1.dp,
                color = ViaDesignSystemTheme.colors.border,
                shape = RoundedCornerShape(PlexDimensions.tinySpacing),
            ).background(
                color = ViaDesignSystemTheme.colors.background,
                shape = RoundedCornerShape(PlexDimensions.tinySpacing),
            ).defaultMinSize(minHeight = PlexDimensions.minHeight)
            .semantics(mergeDescendants = true) {
                // This sets the node's own description from the flag text, not from the
                // contentDescription parameter. The parameter reaches the merged node only through
                // the Icon below.
                this.contentDescription = selectedCountryFlagContentDescription
                // With mergeDescendants, the Text and Icon descriptions are folded into this node.
                // The node is announced as one button, not three elements.
                role = Role.Button
            },
        verticalArrangement = Arrangement.Center,
    ) {
        Row(
            modifier = Modifier.padding(
                start = PlexDimensions.mediumSpacing,
                top = PlexDimensions.compactSpacing,
                end = PlexDimensions.smallSpacing,
                bottom = PlexDimensions.compactPadding,
            ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The image's description is null, so the flag is described only by the merged node's
            // description set above.
            Image(
                painter = adaptiveIconPainterResource(selectedCountryFlag),
                contentDescription = null,
                modifier = Modifier.size(PlexDimensions.iconSize),
            )
            Text(
                text = selectedCountryCode,
                modifier = Modifier.padding(start = PlexDimensions.smallSpacing),
                fontSize = PlexDimensions.fontSize,
            )
            // This icon uses painterResource directly, while the flag above uses
            // adaptiveIconPainterResource.
            Icon(
                modifier = Modifier.size(PlexDimensions.spacingLarge),
                painter = painterResource(IconResources.pickerIcon),
                contentDescription = contentDescription,
            )
        }
    }
}
