/*
 * Draws an icon from either a URI, loaded through Glide, or a drawable resource, drawn with
 * Material Icon. PlexIconFromSource picks the path from the IconSource subtype: a UriIcon goes to
 * PlexIconFromUrl and a ResourceIcon goes to PlexIconFromResource. Only the resource path applies
 * a tint, so iconColor has no effect on URI icons.
 */
package com.pelvevan.design_system.atom

import android.net.Uri
import androidx.annotation.DrawableRes
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.bumptech.glide.integration.compose.placeholder

/**
 * The opt-in is needed because GlideImage and its placeholder helper are marked experimental Glide
 * Compose API.
 */
@OptIn(ExperimentalGlideComposeApi::class)
@Composable
fun PlexIconFromUrl(
    url: Uri,
    modifier: Modifier = Modifier,
    contentDescription: String? = null,
    @DrawableRes error: Int? = null,
    @DrawableRes placeholder: Int? = null,
    colorFilter: ColorFilter? = null,
    contentScale: ContentScale = ContentScale.Crop,
    alignment: Alignment = Alignment.Center
) {
    // Each painter is null when no drawable id is given, and the result is handed to Glide's
    // placeholder helper for the loading and failure states.
    val errorPainter = if (error != null) painterResource(id = error) else null
    val placeholderPainter = if (placeholder != null) painterResource(id = placeholder) else null

    // The same alignment, scaling and color filter apply to the loaded image.
    GlideImage(
        model = url,
        contentDescription = contentDescription,
        modifier = modifier,
        alignment = alignment,
        contentScale = contentScale,
        colorFilter = colorFilter,
        loading = placeholder(placeholderPainter),
        failure = placeholder(errorPainter)
    )
}

@Composable
fun PlexIconFromResource(
    @DrawableRes resourceId: Int,
    modifier: Modifier = Modifier,
    tint: Color = Color.Unspecified,
    contentDescription: String? = null
) {
    // Color.Unspecified as the default tint leaves the drawable's own colors unchanged.
    Icon(
        painter = painterResource(id = resourceId),
        contentDescription = contentDescription,
        modifier = modifier,
        tint = tint
    )
}

@Composable
fun PlexIconFromSource(
    image: IconSource<*>,
    modifier: Modifier = Modifier,
    iconColor: Color = Color.Unspecified,
    contentDescription: String? = null
) {
    // URI icons get PlexIconFromUrl's defaults: Crop scaling, centered, with no error or loading
    // drawable and no color filter. Any other IconSource type draws nothing.
    when (image) {
        is IconSource.UriIcon -> PlexIconFromUrl(
            url = image.value,
            modifier = modifier,
            contentDescription = contentDescription
        )
        is IconSource.ResourceIcon -> PlexIconFromResource(
            resourceId = image.value,
            modifier = modifier,
            tint = iconColor,
            contentDescription = contentDescription
        )
        else -> {}
    }
}
