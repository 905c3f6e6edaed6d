/*
 * Defines a spacing scale of fixed dp steps and maps every named size the screens use onto one of
 * those steps, exposed both as properties and as no-argument functions. Every member has a default
 * body, so an implementation overrides only what it needs to change. Derived sizes read the steps
 * through the interface on each access, so overriding a step reaches every size built on it. A
 * property and a function with the same name stay independent of each other.
 */
package com.pelvevan.design_system

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * An object that implements this with no overrides already yields the complete default scale; for
 * example, padding reads 16dp.
 */
interface Dimensions {
    // Primitive Numbers
    val space0: Dp get() = 0.dp

    /**
     * Getters compute on every read rather than storing a value, which is what lets overrides of
     * these steps reach the derived sizes below.
     */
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

    val space26: Dp get() = 26.dp

    val space32: Dp get() = 32.dp

    val space40: Dp get() = 40.dp

    val space48: Dp get() = 48.dp

    val space64: Dp get() = 64.dp

    // Component sizes, each taken from the scale above.
    val borderWidth: Dp get() = space1
    /**
     * Many names share one step: overriding space8 in an implementation changes spacing,
     * smallSpacing, itemSpacing, buttonSpacing and every other space8 size together, for example
     * from 8dp to 10dp.
     */
    val spacing: Dp get() = space8
    val smallSpacing: Dp get() = space8
    val tinySpacing: Dp get() = space12
    val iconSpacing: Dp get() = space12
    val padding: Dp get() = space16
    val horizontalPadding: Dp get() = space16
    val cellPadding: Dp get() = space16
    val spacingLarge: Dp get() = space20
    /**
     * iconSize and closeIconSize are separate members on the same 24dp step, so either can be
     * overridden without moving the other.
     */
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

    /**
     * Kotlin treats a property and a no-argument function with the same name as distinct members.
     * These functions return the step directly rather than calling the like-named property. So
     * overriding the property spacingSmall leaves spacingSmall() at space8; override both to keep
     * them equal.
     */
    fun spacingXSmall(): Dp = space4
    fun spacingSmall(): Dp = space8
    fun spacingMedium(): Dp = space12
    fun spacingLarge(): Dp = space20
    /**
     * chipVerticalPadding through labelSpacing exist only as functions, with no property form;
     * chipVerticalPadding rests on the 6dp step.
     */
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

    /**
     * Size names the app screens read, as properties or calls; each is a step of the scale above.
     */
    val arrowSize: Dp get() = space12
    val badgeSpacing: Dp get() = space4
    val bottomSpacing: Dp get() = space16
    /**
     * buttonHeight, fabSize and minTouchTargetHeight all sit on the 48dp step, as touchTargetSize
     * does. Each is its own member, so overriding one leaves the others at 48dp.
     */
    val buttonHeight: Dp get() = space48
    val buttonPadding: Dp get() = space16
    val buttonVerticalPadding: Dp get() = space12
    val cardCornerRadius: Dp get() = space12
    val chipSpacing: Dp get() = space8
    val contentBottomPadding: Dp get() = space16
    val contentTopPadding: Dp get() = space16
    val cornerRadius: Dp get() = space12
    val counterSize: Dp get() = space32
    val descriptionTopSpacing: Dp get() = space4
    val dividerSpacing: Dp get() = space8
    val edgeSpacing: Dp get() = space16
    val endPadding: Dp get() = space16
    val fabSize: Dp get() = space48
    /**
     * heightLarge is the only size on the 64dp step, the top of the scale.
     */
    val heightLarge: Dp get() = space64
    val horizontalMargin: Dp get() = space16
    val iconContainerSize: Dp get() = space40
    val iconEndPadding: Dp get() = space8
    val iconSmall: Dp get() = space16
    val iconStartPadding: Dp get() = space8
    val iconTextGap: Dp get() = space8
    val iconTopPadding: Dp get() = space8
    val itemPadding: Dp get() = space12
    val lineBottomSpacing: Dp get() = space8
    val messageTopPadding: Dp get() = space8
    val minTouchTargetHeight: Dp get() = space48
    val paddingAvatarXLarge: Dp get() = space24
    val paddingBottom: Dp get() = space16
    val paddingHorizontal: Dp get() = space16
    val paddingLarge: Dp get() = space24
    val paddingStart: Dp get() = space16
    val paddingTop: Dp get() = space16
    val paragraphSpacing: Dp get() = space12
    val rowVerticalPadding: Dp get() = space8
    val sectionPadding: Dp get() = space24
    val sectionVerticalPadding: Dp get() = space12
    val sheetTopPadding: Dp get() = space16
    val sidePadding: Dp get() = space16
    val spacingLg: Dp get() = space24
    val spacingXLarge: Dp get() = space32
    val spacingXl: Dp get() = space32
    val spacingXs: Dp get() = space4
    val spacingXxl: Dp get() = space48
    val startPadding: Dp get() = space16
    val subtitleSpacing: Dp get() = space4
    val textHorizontalPadding: Dp get() = space8
    val textVerticalSpacing: Dp get() = space4
    val timelineBottomSpacing: Dp get() = space8
    val timelineLineHeight: Dp get() = space24
    val timelineSpacing: Dp get() = space16
    /**
     * timelineStrokeWidth shares the 2dp step with labelBottomOffset, so a change to space2 moves
     * both.
     */
    val timelineStrokeWidth: Dp get() = space2
    val titleBottomPadding: Dp get() = space8
    val titleSpacing: Dp get() = space8
    val titleTopPadding: Dp get() = space24
    val tooltipEdgeSpacing: Dp get() = space16
    val topPadding: Dp get() = space16
    val topSpacing: Dp get() = space16
    val zoomButtonPadding: Dp get() = space16
    /**
     * Function forms follow, mostly of names that also exist as properties above. By default, each
     * pair returns the same step; for example, bottomSpacing and bottomSpacing() both give 16dp,
     * but each reads the scale on its own.
     */
    fun bottomMargin(): Dp = space16
    fun bottomPadding(): Dp = space16
    fun bottomSpacing(): Dp = space16
    fun buttonMarginHorizontal(): Dp = space16
    fun buttonMarginVertical(): Dp = space12
    fun buttonSpacing(): Dp = space8
    fun cellPadding(): Dp = space16
    fun cellVerticalPadding(): Dp = space12
    fun contentHorizontalPadding(): Dp = space16
    fun contentPaddingVertical(): Dp = space12
    fun defaultPadding(): Dp = space16
    fun defaultSpacing(): Dp = space10
    fun dividerEndPadding(): Dp = space16
    fun elementSpacing(): Dp = space8
    fun endPadding(): Dp = space16
    fun fabSize(): Dp = space48
    fun horizontalMargin(): Dp = space16
    fun iconContainerSize(): Dp = space40
    fun iconEndPadding(): Dp = space8
    fun iconSize(): Dp = space24
    fun inlineSpacing(): Dp = space4
    fun itemSpacing(): Dp = space8
    fun lineSpacing(): Dp = space4
    fun listVerticalPadding(): Dp = space8
    fun messageTopPadding(): Dp = space8
    /**
     * progressBarHeight() reuses the 4dp step that the text and inline gaps share.
     */
    fun progressBarHeight(): Dp = space4
    fun screenPadding(): Dp = space16
    fun sectionPadding(): Dp = space24
    fun sheetTopPadding(): Dp = space16
    fun smallSpacing(): Dp = space8
    fun spacing(): Dp = space8
    fun standardSpacing(): Dp = space16
    fun startPadding(): Dp = space16
    fun timelineEndPadding(): Dp = space16
    fun timelineStartPadding(): Dp = space16
    fun titleBottomPadding(): Dp = space8
    fun titleTopPadding(): Dp = space24
    fun verticalSpacing(): Dp = space8
    fun verticalTextPadding(): Dp = space4
}
