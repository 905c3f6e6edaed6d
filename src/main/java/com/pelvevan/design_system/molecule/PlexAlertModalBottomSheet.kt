/*
 * Builds an alert on top of PlexModalBottomSheet. Its cancel, lifecycle and button arguments go
 * straight through, and the sheet's content is a padded column holding an optional close icon, the
 * title and the subtitle, all styled from ViaDesignSystemTheme. onCancel serves both as the
 * sheet's close callback and as the icon's click, so the caller gets one callback for every way
 * out.
 */
package com.pelvevan.design_system.molecule

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import com.pelvevan.design_system.IconResources
import com.pelvevan.design_system.ViaDesignSystemTheme
import com.pelvevan.design_system.atom.ButtonArrangement
import com.pelvevan.design_system.atom.PlexModalBottomSheet

/**
 * A modal bottom sheet with a title, a message and the caller's buttons. A cancelable sheet closes
 * on a swipe or a scrim tap, and with showCloseIcon also through a close icon; each way calls
 * onCancel.
 */
@Composable
fun PlexAlertModalBottomSheet(
    title: String,
    subtitle: String,
    isCancelable: Boolean,
    showCloseIcon: Boolean = isCancelable,
    onLaunch: () -> Unit = {},
    onDispose: () -> Unit = {},
    onCancel: () -> Unit = {},
    buttonArrangement: ButtonArrangement = ButtonArrangement.VERTICAL,
    primaryButton: (@Composable () -> Unit)? = null,
    secondaryButton: (@Composable () -> Unit)? = null,
) {
    // The sheet's own onClosed is bound to onCancel; when PlexModalBottomSheet calls onClosed
    // decides when it fires.
    PlexModalBottomSheet(
        isCancellable = isCancelable,
        onLaunch = onLaunch,
        onDispose = onDispose,
        onClosed = onCancel,
        buttonArrangement = buttonArrangement,
        primaryButton = primaryButton,
        secondaryButton = secondaryButton,
    ) {
        // Theme padding goes on both sides, and theme spacing goes between the icon row, the title
        // and the subtitle.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = ViaDesignSystemTheme.dimensions.horizontalPadding),
            verticalArrangement = Arrangement.spacedBy(ViaDesignSystemTheme.dimensions.spacing),
        ) {
            // showCloseIcon only defaults to isCancelable; passing true with isCancelable false
            // still shows an icon whose tap calls onCancel.
            if (showCloseIcon) {
                // A full-width box aligned TopEnd puts the icon at the end edge of its own row,
                // above the title.
                Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.TopEnd) {
                    // The icon is clickable with the Button role, so its tap area is the theme's
                    // close icon size.
                    Image(
                        painter = painterResource(IconResources.close),
                        contentDescription = "close",
                        modifier = Modifier
                            .size(ViaDesignSystemTheme.dimensions.closeIconSize)
                            .clickable(role = Role.Button, onClick = onCancel),
                    )
                }
            }
            // The title uses the theme's title style and colour; the subtitle below uses the body
            // style and subtitle colour.
            Text(
                text = title,
                style = ViaDesignSystemTheme.labels.title,
                color = ViaDesignSystemTheme.colors.titleColor,
            )
            Text(
                text = subtitle,
                style = ViaDesignSystemTheme.labels.body,
                color = ViaDesignSystemTheme.colors.subtitleColor,
            )
        }
    }
}
