package com.pelvevan.design_system

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * 타이포그래피 스타일 시스템
 * 
 * 구현체가 글꼴만 지정하면 나머지 스타일은 기본값을 사용한다
 */
interface Typography {
    // 제목 스타일
    val displayLarge: TextStyle
        get() = TextStyle(
            fontFamily = fontFamily,
            fontSize = 30.sp,
            fontWeight = FontWeight.W300,
            lineHeight = 40.sp
        )

    /**
     * Every style is a getter that builds a new TextStyle on each read and reads fontFamily at
     * that moment, so an override of fontFamily reaches all styles.
     */
    val headlineMedium: TextStyle
        get() = TextStyle(
            fontFamily = fontFamily,
            fontSize = 20.sp,
            fontWeight = FontWeight.W700,
            lineHeight = 24.sp
        )

    /**
     * This matches headlineMedium in size and line height and differs only in weight, W600 against
     * W700.
     */
    val headlineSmall: TextStyle
        get() = TextStyle(
            fontFamily = fontFamily,
            fontSize = 20.sp,
            fontWeight = FontWeight.W600,
            lineHeight = 24.sp
        )

    val titleLarge: TextStyle
        get() = TextStyle(
            fontFamily = fontFamily,
            fontSize = 16.sp,
            fontWeight = FontWeight.W600,
            lineHeight = 22.sp
        )

    /**
     * This is identical to titleLarge, so changing one leaves the other as it was.
     */
    val titleMedium: TextStyle
        get() = TextStyle(
            fontFamily = fontFamily,
            fontSize = 16.sp,
            fontWeight = FontWeight.W600,
            lineHeight = 22.sp
        )

    val titleSmall: TextStyle
        get() = TextStyle(
            fontFamily = fontFamily,
            fontSize = 14.sp,
            fontWeight = FontWeight.W600,
            lineHeight = 20.sp
        )
    
    // 본문 스타일
    val bodyLarge: TextStyle
        get() = TextStyle(
            fontFamily = fontFamily,
            fontSize = 16.sp,
            fontWeight = FontWeight.W500,
            lineHeight = 22.sp
        )

    /**
     * This differs from bodyLarge only in weight, W700 against W500.
     */
    val bodyLargeBold: TextStyle
        get() = TextStyle(
            fontFamily = fontFamily,
            fontSize = 16.sp,
            fontWeight = FontWeight.W700,
            lineHeight = 22.sp
        )

    val bodyMedium: TextStyle
        get() = TextStyle(
            fontFamily = fontFamily,
            fontSize = 14.sp,
            fontWeight = FontWeight.W500,
            lineHeight = 20.sp
        )

    val bodySmall: TextStyle
        get() = TextStyle(
            fontFamily = fontFamily,
            fontSize = 12.sp,
            fontWeight = FontWeight.W500,
            lineHeight = 16.sp
        )
    
    // 라벨 스타일
    val labelLarge: TextStyle
        get() = TextStyle(
            fontFamily = fontFamily,
            fontSize = 12.sp,
            fontWeight = FontWeight.W600,
            lineHeight = 16.sp
        )

    val labelMedium: TextStyle
        get() = TextStyle(
            fontFamily = fontFamily,
            fontSize = 12.sp,
            fontWeight = FontWeight.W700,
            lineHeight = 16.sp
        )

    /**
     * The line height equals the 10sp font size, so lines sit with no extra leading, and 0.4sp of
     * tracking is added per character.
     */
    val labelSmall: TextStyle
        get() = TextStyle(
            fontFamily = fontFamily,
            fontSize = 10.sp,
            fontWeight = FontWeight.W600,
            lineHeight = 10.sp,
            letterSpacing = 0.4.sp
        )

    /**
     * This shares size, line height and tracking with labelSmall and differs only in weight, W700
     * against W600.
     */
    val overline: TextStyle
        get() = TextStyle(
            fontFamily = fontFamily,
            fontSize = 10.sp,
            fontWeight = FontWeight.W700,
            lineHeight = 10.sp,
            letterSpacing = 0.4.sp
        )
    
    // Component styles, each taken from the styles above.
    val title: TextStyle get() = titleLarge
    val subtitle: TextStyle get() = bodyMedium
    val body: TextStyle get() = bodyMedium
    val bodyStyle: TextStyle get() = bodyMedium
    val caption: TextStyle get() = bodySmall
    val titleStyle: TextStyle get() = titleMedium
    val textStyle: TextStyle get() = bodyMedium
    val secondaryLabel: TextStyle get() = bodySmall
    val ctaRegular: TextStyle get() = titleLarge
    val ctaSmall: TextStyle get() = titleSmall

    fun timePicker(): TextStyle = headlineSmall
    fun titleStyle(): TextStyle = titleMedium
    fun badge(): TextStyle = labelMedium
    fun badgeLabel(): TextStyle = labelMedium
    fun tooltipTitle(): TextStyle = titleSmall
    fun tooltipBody(): TextStyle = bodySmall

    // 글꼴 (기본값 없음, 구현체가 지정)
    val fontFamily: FontFamily
}
