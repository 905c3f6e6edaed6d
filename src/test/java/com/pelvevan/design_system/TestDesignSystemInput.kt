/*
 * Supplies the design system configuration for tests: a day and a night ColorPalette, empty
 * Dimensions and Elevation objects that keep each interface's defaults, and typography that sets
 * only the platform's default font family. The palettes are built so that every colour is unique,
 * both within a palette and across the two. A test that reads one rendered colour can therefore
 * tell which slot it came from, and whether the day or the night palette was in use.
 */
package com.pelvevan.design_system

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily

/**
 * The configuration the tests hand to DesignSystemModule, as the app does at start: a day and a
 * night palette whose entries all differ, and the default scales.
 */
internal object TestDesignSystemInput : DesignSystemModuleInput {
    /**
     * The colors provider receives both palettes, so tests can check which palette it selects for
     * day and for night.
     */
    override val colorsProvider = ViaColorsProvider(
        dayThemeColors = dayPalette,
        nightThemeColors = nightPalette,
    )
    /**
     * Empty object bodies, so every dimension and elevation takes its interface default.
     */
    override val dimensions = object : Dimensions {}
    override val elevation = object : Elevation {}
    /**
     * Only fontFamily is overridden, set to FontFamily.Default, so rendered text uses the system
     * font rather than a bundled one.
     */
    override val labels = object : Typography {
        override val fontFamily = FontFamily.Default
    }
}

/**
 * Each entry is the previous one plus 0x010101, running from 0xFF102030 to 0xFF3E4E5E, so all 47
 * colours differ. Alpha is always 0xFF, so no colour is blended with what lies under it.
 */
internal val dayPalette = ColorPalette(
        baseWhite = Color(0xFF102030),
        baseBlack = Color(0xFF112131),
        miscRed1 = Color(0xFF122232),
        miscRed3 = Color(0xFF132333),
        miscRed4 = Color(0xFF142434),
        miscOrange1 = Color(0xFF152535),
        miscOrange4 = Color(0xFF162636),
        miscGreen1 = Color(0xFF172737),
        miscGreen3 = Color(0xFF182838),
        miscGreen4 = Color(0xFF192939),
        miscPink1 = Color(0xFF1A2A3A),
        miscPink4 = Color(0xFF1B2B3B),
        miscPurple4 = Color(0xFF1C2C3C),
        miscBlue1 = Color(0xFF1D2D3D),
        miscBlue4 = Color(0xFF1E2E3E),
        miscYellow1 = Color(0xFF1F2F3F),
        miscYellow4 = Color(0xFF203040),
        feedbackPositivePrimary = Color(0xFF213141),
        feedbackPositiveSecondary = Color(0xFF223242),
        feedbackInformationSecondary = Color(0xFF233343),
        feedbackNegativePrimary = Color(0xFF243444),
        feedbackNegativeSecondary = Color(0xFF253545),
        feedbackInformationPrimary = Color(0xFF263646),
        feedbackWarningsPrimary = Color(0xFF273747),
        feedbackWarningsSecondary = Color(0xFF283848),
        viaBrandBase = Color(0xFF293949),
        viaPrimaryColor1 = Color(0xFF2A3A4A),
        viaPrimaryColor2 = Color(0xFF2B3B4B),
        viaPrimaryColor3 = Color(0xFF2C3C4C),
        viaPrimaryColor4 = Color(0xFF2D3D4D),
        viaPrimaryColor5 = Color(0xFF2E3E4E),
        labelButton = Color(0xFF2F3F4F),
        labelButtonInvert = Color(0xFF304050),
        labelPrimary = Color(0xFF314151),
        labelSecondary = Color(0xFF324252),
        labelDisabled = Color(0xFF334353),
        labelTertiary = Color(0xFF344454),
        labelQuaternary = Color(0xFF354555),
        backgroundPrimary = Color(0xFF364656),
        backgroundSecondary = Color(0xFF374757),
        backgroundTertiary = Color(0xFF384858),
        backgroundQuaternary = Color(0xFF394959),
        backgroundPressed = Color(0xFF3A4A5A),
        backgroundSelection = Color(0xFF3B4B5B),
        separatorPrimary = Color(0xFF3C4C5C),
        separatorSecondary = Color(0xFF3D4D5D),
        separatorFocused = Color(0xFF3E4E5E)
)

/**
 * Uses the same +0x010101 step, from 0xFF804020 to 0xFFAE6E4E. Its first colour byte runs 0x80 to
 * 0xAE, against the day palette's 0x10 to 0x3E. No colour appears in both palettes, so any single
 * slot shows which palette is active.
 */
internal val nightPalette = ColorPalette(
        baseWhite = Color(0xFF804020),
        baseBlack = Color(0xFF814121),
        miscRed1 = Color(0xFF824222),
        miscRed3 = Color(0xFF834323),
        miscRed4 = Color(0xFF844424),
        miscOrange1 = Color(0xFF854525),
        miscOrange4 = Color(0xFF864626),
        miscGreen1 = Color(0xFF874727),
        miscGreen3 = Color(0xFF884828),
        miscGreen4 = Color(0xFF894929),
        miscPink1 = Color(0xFF8A4A2A),
        miscPink4 = Color(0xFF8B4B2B),
        miscPurple4 = Color(0xFF8C4C2C),
        miscBlue1 = Color(0xFF8D4D2D),
        miscBlue4 = Color(0xFF8E4E2E),
        miscYellow1 = Color(0xFF8F4F2F),
        miscYellow4 = Color(0xFF905030),
        feedbackPositivePrimary = Color(0xFF915131),
        feedbackPositiveSecondary = Color(0xFF925232),
        feedbackInformationSecondary = Color(0xFF935333),
        feedbackNegativePrimary = Color(0xFF945434),
        feedbackNegativeSecondary = Color(0xFF955535),
        feedbackInformationPrimary = Color(0xFF965636),
        feedbackWarningsPrimary = Color(0xFF975737),
        feedbackWarningsSecondary = Color(0xFF985838),
        viaBrandBase = Color(0xFF995939),
        viaPrimaryColor1 = Color(0xFF9A5A3A),
        viaPrimaryColor2 = Color(0xFF9B5B3B),
        viaPrimaryColor3 = Color(0xFF9C5C3C),
        viaPrimaryColor4 = Color(0xFF9D5D3D),
        viaPrimaryColor5 = Color(0xFF9E5E3E),
        labelButton = Color(0xFF9F5F3F),
        labelButtonInvert = Color(0xFFA06040),
        labelPrimary = Color(0xFFA16141),
        labelSecondary = Color(0xFFA26242),
        labelDisabled = Color(0xFFA36343),
        labelTertiary = Color(0xFFA46444),
        labelQuaternary = Color(0xFFA56545),
        backgroundPrimary = Color(0xFFA66646),
        backgroundSecondary = Color(0xFFA76747),
        backgroundTertiary = Color(0xFFA86848),
        backgroundQuaternary = Color(0xFFA96949),
        backgroundPressed = Color(0xFFAA6A4A),
        backgroundSelection = Color(0xFFAB6B4B),
        separatorPrimary = Color(0xFFAC6C4C),
        separatorSecondary = Color(0xFFAD6D4D),
        separatorFocused = Color(0xFFAE6E4E)
)
