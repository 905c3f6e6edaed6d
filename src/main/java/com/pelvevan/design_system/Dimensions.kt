package com.pelvevan.design_system

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Each value has a default getter, so implementations only override the sizes they want to change.
 */
interface Dimensions {
    // Primitive Numbers
    val space0: Dp get() = 0.dp

    val space1: Dp get() = 1.dp

    val space2: Dp get() = 2.dp

    val space4: Dp get() = 4.dp

    val space6: Dp get() = 6.dp

    val space8: Dp get() = 8.dp

    val space10: Dp get() = 10.dp

    val space12: Dp get() = 12.dp

    val space16: Dp get() = 16.dp

    val space20: Dp get() = 20.dp

    val space24: Dp get() = 24.dp

    /**
     * Not on the 2/4 dp step the other values follow, so keep it when normalizing the scale.
     */
    val space26: Dp get() = 26.dp

    val space32: Dp get() = 32.dp

    val space40: Dp get() = 40.dp

    val space48: Dp get() = 48.dp

    val space64: Dp get() = 64.dp

    // Component sizes, each taken from the scale above.
    val borderWidth: Dp get() = space1
    val spacing: Dp get() = space8
    val smallSpacing: Dp get() = space8
    val tinySpacing: Dp get() = space12
    val iconSpacing: Dp get() = space12
    val padding: Dp get() = space16
    val horizontalPadding: Dp get() = space16
    val cellPadding: Dp get() = space16
    val spacingLarge: Dp get() = space20
    val iconSize: Dp get() = space24
    val closeIconSize: Dp get() = space24
    val buttonSize: Dp get() = space32
    val labelBottomOffset: Dp get() = space2
    val iconPadding: Dp get() = space8
    val touchTargetSize: Dp get() = space48
    val textSpacing: Dp get() = space4
    val spacingXSmall: Dp get() = space4
    val spacingSmall: Dp get() = space8
    val spacingSm: Dp get() = space8
    val itemSpacing: Dp get() = space8
    val verticalSpacing: Dp get() = space8
    val horizontalSpacing: Dp get() = space8
    val contentSpacing: Dp get() = space8
    val buttonSpacing: Dp get() = space8
    val defaultSpacing: Dp get() = space10
    val spacingMedium: Dp get() = space12
    val spacingMd: Dp get() = space12
    val mediumSpacing: Dp get() = space12
    val paddingMedium: Dp get() = space12
    val verticalPadding: Dp get() = space12
    val contentPadding: Dp get() = space16
    val screenPadding: Dp get() = space16
    val spacingDefault: Dp get() = space16
    val sectionSpacing: Dp get() = space24

    fun spacingXSmall(): Dp = space4
    fun spacingSmall(): Dp = space8
    fun spacingMedium(): Dp = space12
    fun spacingLarge(): Dp = space20
    fun chipVerticalPadding(): Dp = space6
    fun badgeCornerRadius(): Dp = space4
    fun tooltipCornerRadius(): Dp = space8
    fun tooltipPadding(): Dp = space12
    fun tooltipSpacing(): Dp = space4
    fun labelSpacing(): Dp = space4
    fun verticalPadding(): Dp = space12
    fun horizontalPadding(): Dp = space16
    fun contentPadding(): Dp = space16
    fun sectionSpacing(): Dp = space24
}
