/*
 * Holds the raw colour constants as companion values, which are read without an instance, for
 * example by the shadow modifiers through ViaColors.blackAlt.
 */
package com.pelvevan.design_system

import androidx.compose.ui.graphics.Color

class ViaColors {

    companion object {
        /**
         * Values are 0xAARRGGBB longs, the form Compose Color takes. transparentWhite has alpha
         * 00, so it is white at full transparency, while every other constant here starts with FF
         * and is opaque.
         */
        val transparentWhite = Color(0x00FFFFFF)
        val white = Color(0xFFFFFFFF)

        /**
         * The gray steps get darker as the number rises, from gray50 up to gray900.
         */
        val gray50 = Color(0xFFFAFBFC)
        val gray100 = Color(0xFFF7F8FA)
        val gray150 = Color(0xFFF2F3F5)
        val gray175 = Color(0xFFE8E9EB)
        val gray200 = Color(0xFFE0E0E0)
        val gray300 = Color(0xFFD5D7DB)
        val gray400 = Color(0xFFC7CAD0)
        val gray500 = Color(0xFFB1B5BD)
        val gray600 = Color(0xFF9BA0AA)
        val gray650 = Color(0xFF6C7380)
        val gray700 = Color(0xFF5D636E)
        val gray800 = Color(0xFF4F545D)
        val gray900 = Color(0xFF35383D)
        val charcoal = Color(0xFF42474F)
        val darkSlate = Color(0xFF222429)
        val nearBlack = Color(0xFF15161A)
        val black = Color(0xFF000000)
        val darkBlue = Color(0xFF012D66)
        val lightBlue100 = Color(0xFFE1F9FF)
        val lightRed = Color(0xFFFFC2C2)
        val red = Color(0xFFF27272)
        val red700 = Color(0xFFDA3939)
        val darkRed = Color(0xFFA62B2B)
        val peach = Color(0xFFFCD5B8)
        val burntOrange = Color(0xFF9B4B12)
        val brown = Color(0xFF946300)
        val orange = Color(0xFFF9BF29)
        val lightYellow = Color(0xFFFFEFC4)
        val yellow = Color(0xFFFFD43B)
        val yellow100 = Color(0xFFFFF8E1)
        val mint = Color(0xFFC0EBDC)
        val teal = Color(0xFF2CBF8B)
        val green = Color(0xFF17A673)
        val darkGreen = Color(0xFF0E734F)
        val lightPink = Color(0xFFFFD6E1)
        val pink = Color(0xFFB33255)
        val lavender = Color(0xFFDDD9FF)
        val indigo = Color(0xFF4F42A8)
        val purple = Color(0xFF7E57C2)
        val blue = Color(0xFF1E6FD9)

        /**
         * navy and navyDark hold the same value and so render identically, but they are separate
         * constants, so changing one does not change the other.
         */
        val navy = Color(0xFF0054B4)
        val lightBlue = Color(0xFFB3D6FF)

        val navyDark = Color(0xFF0054B4)
        /**
         * blackAlt equals black in value but is a separate constant, and it is the one the shadow
         * modifiers use.
         */
        val blackAlt = Color(0xFF000000)
    }
}
