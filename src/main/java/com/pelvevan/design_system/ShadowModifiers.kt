/*
 * Gives named Compose modifiers that each call drawOpaqueShadow with a fixed black colour, alpha,
 * shadow radius and vertical offset for one card or surface style. The card variants pass the
 * caller's corner radius through as the elevation argument.
 */
package com.pelvevan.design_system

import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

fun Modifier.elevatedShadow(): Modifier {
    return this.drawOpaqueShadow(
        shadowColor = ViaColors.blackAlt,
        alpha = 0.15f,
        shadowRadius = 3.dp,
        offsetY = 2.dp,
    )
}

/**
 * borderRadius goes in as elevation; for example, a 12dp card radius yields elevation = 12dp with
 * a 6dp shadow radius.
 */
fun Modifier.plexTripRouteCardShadowModifier(borderRadius: Dp): Modifier {
    return this.drawOpaqueShadow(
        shadowColor = ViaColors.blackAlt,
        alpha = 0.10f,
        elevation = borderRadius,
        shadowRadius = 6.dp,
        offsetY = 2.dp,
    )
}

fun Modifier.plexCardShadowModifier(borderRadius: Dp): Modifier {
    return this.drawOpaqueShadow(
        shadowColor = ViaColors.blackAlt,
        alpha = 0.15f,
        elevation = borderRadius,
        shadowRadius = 8.dp,
        offsetY = 4.dp,
    )
}

/**
 * This is the only style with a negative offsetY, so its offset has the opposite sign to the other
 * styles.
 */
fun Modifier.defaultShadow(): Modifier {
    return this.drawOpaqueShadow(
        shadowColor = ViaColors.blackAlt,
        alpha = 0.08f,
        elevation = 20.dp,
        shadowRadius = 20.dp,
        offsetY = (-8).dp,
    )
}

/**
 * The name screens use for the trip route card shadow.
 */
fun Modifier.plexTripRouteCardShadow(borderRadius: Dp): Modifier =
    plexTripRouteCardShadowModifier(borderRadius)
