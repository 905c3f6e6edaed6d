/*
 * Keeps two ready-made composable lambdas as fields of a singleton object. One draws a close icon
 * at the top center of a full-size box, and the other renders PlexAlertModalBottomSheet with
 * sample text.
 */
package com.pelvevan.design_system.molecule

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import com.pelvevan.design_system.IconResources
import com.pelvevan.design_system.ViaDesignSystemTheme

/**
 * Holds the composable lambdas used by the PlexAlertModalBottomSheet file.
 */
internal object ComposableSingletonsPlexAlertModalBottomSheetKt {

    @JvmField
    val closeIconPreview: @Composable () -> Unit =
        {
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopCenter) {
                Image(
                    painter = painterResource(IconResources.close),
                    contentDescription = "close",
                    modifier = Modifier
                        .size(
                            ViaDesignSystemTheme.dimensions.closeIconSize,
                        ),
                )
            }
        }

    /**
     * The arguments are positional: a sample title and message, two true flags and two empty
     * callbacks, matched to PlexAlertModalBottomSheet's parameter order.
     */
    @JvmField
    val alertPreview: @Composable () -> Unit =
        {
            PlexAlertModalBottomSheet(
                "Title",
                "Message",
                true,
                true,
                {},
                {})
        }
}
