/*
 * Builds a fixed set of Compose text styles around one font family that the implementer must
 * supply, since fontFamily is the only member with no default. Each base style getter creates a
 * new TextStyle on every read, pairing fontFamily with a fixed size, weight and line height. Every
 * alias property and function further down returns one of those base styles. Changing a base style
 * therefore changes each alias that reads it.
 */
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
     * Shares size 20.sp and line height 24.sp with headlineSmall; only the weight differs, W700
     * here against W600.
     */
    val headlineMedium: TextStyle
        get() = TextStyle(
            fontFamily = fontFamily,
            fontSize = 20.sp,
            fontWeight = FontWeight.W700,
            lineHeight = 24.sp
        )

    /**
     * Read by timePicker, h3, heading, headingTextStyle, headline and headerTitle, so an edit here
     * changes all of them at once.
     */
    val headlineSmall: TextStyle
        get() = TextStyle(
            fontFamily = fontFamily,
            fontSize = 20.sp,
            fontWeight = FontWeight.W600,
            lineHeight = 24.sp
        )

    /**
     * Holds the same values as titleMedium (16.sp, W600, 22.sp), yet editing one leaves the
     * aliases of the other unchanged.
     */
    val titleLarge: TextStyle
        get() = TextStyle(
            fontFamily = fontFamily,
            fontSize = 16.sp,
            fontWeight = FontWeight.W600,
            lineHeight = 22.sp
        )

    /**
     * Backs titleStyle, sectionTitle, sectionTitleStyle, titleLabel and titleTextStyle.
     */
    val titleMedium: TextStyle
        get() = TextStyle(
            fontFamily = fontFamily,
            fontSize = 16.sp,
            fontWeight = FontWeight.W600,
            lineHeight = 22.sp
        )

    /**
     * At 14.sp with a 20.sp line height, this is the smallest title step.
     */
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
     * Differs from bodyLarge only in weight, W700 against W500; among the shown aliases only
     * bodyStrong returns it.
     */
    val bodyLargeBold: TextStyle
        get() = TextStyle(
            fontFamily = fontFamily,
            fontSize = 16.sp,
            fontWeight = FontWeight.W700,
            lineHeight = 22.sp
        )

    /**
     * More aliases below return this style than any other base style, so a size or weight change
     * here reaches the widest set of text.
     */
    val bodyMedium: TextStyle
        get() = TextStyle(
            fontFamily = fontFamily,
            fontSize = 14.sp,
            fontWeight = FontWeight.W500,
            lineHeight = 20.sp
        )

    /**
     * Its 12.sp size with a 16.sp line height backs the caption, description, disclaimer, snack
     * bar and toast aliases.
     */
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

    /**
     * Has the same 12.sp size and 16.sp line height as labelLarge, but a heavier W700 weight.
     */
    val labelMedium: TextStyle
        get() = TextStyle(
            fontFamily = fontFamily,
            fontSize = 12.sp,
            fontWeight = FontWeight.W700,
            lineHeight = 16.sp
        )

    /**
     * Line height equals the 10.sp font size, which adds no extra leading. Only this style and
     * overline set letterSpacing, at 0.4.sp.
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
     * Matches labelSmall except for the W700 weight, and no alias below returns it.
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
    /**
     * Returns bodyMedium at 14.sp, while subtitleStyle further down returns bodySmall at 12.sp.
     */
    val subtitle: TextStyle get() = bodyMedium
    val body: TextStyle get() = bodyMedium
    val bodyStyle: TextStyle get() = bodyMedium
    val caption: TextStyle get() = bodySmall
    /**
     * This property and the titleStyle() function share a name, and both return titleMedium.
     */
    val titleStyle: TextStyle get() = titleMedium
    val textStyle: TextStyle get() = bodyMedium
    val secondaryLabel: TextStyle get() = bodySmall
    /**
     * Reads titleLarge, the same style as title and titleText.
     */
    val ctaRegular: TextStyle get() = titleLarge
    val ctaSmall: TextStyle get() = titleSmall

    /**
     * Each call reads the base getter anew, so every call builds a fresh TextStyle.
     */
    fun timePicker(): TextStyle = headlineSmall
    fun titleStyle(): TextStyle = titleMedium
    fun badge(): TextStyle = labelMedium
    fun badgeLabel(): TextStyle = labelMedium
    fun tooltipTitle(): TextStyle = titleSmall
    fun tooltipBody(): TextStyle = bodySmall

    /**
     * Style names the app screens read, as properties or calls; each is one of the styles above.
     */
    val arrivalStyle: TextStyle get() = bodyMedium
    /**
     * Returns labelMedium, the same style as the badge() function.
     */
    val badge: TextStyle get() = labelMedium
    val badgeStyle: TextStyle get() = labelMedium
    val bodyLabel: TextStyle get() = bodyMedium
    val bodyStrong: TextStyle get() = bodyLargeBold
    val bodyTextStyle: TextStyle get() = bodyMedium
    val buttonLabel: TextStyle get() = labelLarge
    /**
     * Maps to labelSmall (10.sp, W600) rather than to bodySmall, so it is smaller than
     * captionStyle.
     */
    val captionStrong: TextStyle get() = labelSmall
    val captionStyle: TextStyle get() = bodySmall
    val circleLabel: TextStyle get() = labelSmall
    val contentStyle: TextStyle get() = bodyMedium
    val counterLabel: TextStyle get() = labelMedium
    val counterStyle: TextStyle get() = labelMedium
    val dayLabel: TextStyle get() = titleSmall
    val defaultLabel: TextStyle get() = bodyMedium
    val departureStyle: TextStyle get() = bodyMedium
    val descriptionLabel: TextStyle get() = bodySmall
    /**
     * The only alias that returns headlineMedium.
     */
    val h2: TextStyle get() = headlineMedium
    val h3: TextStyle get() = headlineSmall
    val headSignStyle: TextStyle get() = titleSmall
    val heading: TextStyle get() = headlineSmall
    val headingTextStyle: TextStyle get() = headlineSmall
    val headline: TextStyle get() = headlineSmall
    /**
     * Together with placeholderStyle, this is one of only two aliases that return bodyLarge.
     */
    val inputStyle: TextStyle get() = bodyLarge
    val label: TextStyle get() = labelMedium
    val labelStyle: TextStyle get() = labelMedium
    val labelTextStyle: TextStyle get() = labelMedium
    val placeholderStyle: TextStyle get() = bodyLarge
    val priceStyle: TextStyle get() = titleSmall
    val sectionSubtitle: TextStyle get() = bodySmall
    val sectionTitle: TextStyle get() = titleMedium
    val sectionTitleStyle: TextStyle get() = titleMedium
    val style: TextStyle get() = bodyMedium
    val subtitleStyle: TextStyle get() = bodySmall
    val tabLabel: TextStyle get() = titleSmall
    val titleLabel: TextStyle get() = titleMedium
    /**
     * Returns titleLarge, while titleTextStyle returns titleMedium; their values match only while
     * those two base styles match.
     */
    val titleText: TextStyle get() = titleLarge
    val titleTextStyle: TextStyle get() = titleMedium
    fun bannerText(): TextStyle = bodySmall
    fun body(): TextStyle = bodyMedium
    fun bodyStyle(): TextStyle = bodyMedium
    fun captionStyle(): TextStyle = bodySmall
    fun cellLabel(): TextStyle = bodyMedium
    fun chipLabel(): TextStyle = labelMedium
    fun descriptionStyle(): TextStyle = bodySmall
    fun disclaimer(): TextStyle = bodySmall
    fun headerTitle(): TextStyle = headlineSmall
    fun listItem(): TextStyle = bodyMedium
    fun message(): TextStyle = bodyMedium
    /**
     * Returns the same titleMedium style as the sectionTitle property.
     */
    fun sectionTitle(): TextStyle = titleMedium
    fun snackBarLabel(): TextStyle = bodySmall
    fun subHeaderContent(): TextStyle = bodyMedium
    fun subHeaderTitle(): TextStyle = titleSmall
    fun textStyle(): TextStyle = bodyMedium
    /**
     * Returns titleLarge, the same style as the title property.
     */
    fun title(): TextStyle = titleLarge
    fun toastLabel(): TextStyle = bodySmall

    // 글꼴 (기본값 없음, 구현체가 지정)
    val fontFamily: FontFamily
}
