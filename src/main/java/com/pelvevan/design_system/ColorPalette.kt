/*
 * Holds a themeable set of named colours for Compose UI. Each of the 47 palette entries lives in
 * its own snapshot state holder, and every public colour is a getter that reads one of them,
 * either directly or through a role name that points at an entry. A composable that reads any
 * getter during composition subscribes to that entry. So copyFrom, which overwrites every entry in
 * place from another palette, recolours readers without the palette object being replaced. copy
 * instead builds a separate palette with fresh holders, and the companion's invoke maps the app's
 * role-named colours onto the entries. Because the setters are private and only copyFrom calls
 * them, copyFrom is the one path by which entries change after construction.
 */
package com.pelvevan.design_system

import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb

/**
 * The constructor parameters are plain parameters, not properties, and serve only to seed the
 * state holders. Inside the holder initialisers below, a name such as baseWhite means the
 * constructor parameter. Inside getters and methods, the same name means the public property of
 * that name.
 */
class ColorPalette(
    baseWhite: Color,
    baseBlack: Color,
    miscRed1: Color,
    miscRed3: Color,
    miscRed4: Color,
    miscOrange1: Color,
    miscOrange4: Color,
    miscGreen1: Color,
    miscGreen3: Color,
    miscGreen4: Color,
    miscPink1: Color,
    miscPink4: Color,
    miscPurple4: Color,
    miscBlue1: Color,
    miscBlue4: Color,
    miscYellow1: Color,
    miscYellow4: Color,
    feedbackPositivePrimary: Color,
    feedbackPositiveSecondary: Color,
    feedbackInformationSecondary: Color,
    feedbackNegativePrimary: Color,
    feedbackNegativeSecondary: Color,
    feedbackInformationPrimary: Color,
    feedbackWarningsPrimary: Color,
    feedbackWarningsSecondary: Color,
    viaBrandBase: Color,
    viaPrimaryColor1: Color,
    viaPrimaryColor2: Color,
    viaPrimaryColor3: Color,
    viaPrimaryColor4: Color,
    viaPrimaryColor5: Color,
    labelButton: Color,
    labelButtonInvert: Color,
    labelPrimary: Color,
    labelSecondary: Color,
    labelDisabled: Color,
    labelTertiary: Color,
    labelQuaternary: Color,
    backgroundPrimary: Color,
    backgroundSecondary: Color,
    backgroundTertiary: Color,
    backgroundQuaternary: Color,
    backgroundPressed: Color,
    backgroundSelection: Color,
    separatorPrimary: Color,
    separatorSecondary: Color,
    separatorFocused: Color
) {
    /**
     * Each holder is created by mutableStateOf with its default structural equality policy.
     * Writing a Color equal to the one already held therefore does not invalidate any reader; only
     * a changed value triggers recomposition of what read it.
     */
    private val baseWhiteState = mutableStateOf(baseWhite)
    private val baseBlackState = mutableStateOf(baseBlack)
    private val miscRed1State = mutableStateOf(miscRed1)
    private val miscRed3State = mutableStateOf(miscRed3)
    private val miscRed4State = mutableStateOf(miscRed4)
    private val miscOrange1State = mutableStateOf(miscOrange1)
    private val miscOrange4State = mutableStateOf(miscOrange4)
    private val miscGreen1State = mutableStateOf(miscGreen1)
    private val miscGreen3State = mutableStateOf(miscGreen3)
    private val miscGreen4State = mutableStateOf(miscGreen4)
    private val miscPink1State = mutableStateOf(miscPink1)
    private val miscPink4State = mutableStateOf(miscPink4)
    private val miscPurple4State = mutableStateOf(miscPurple4)
    private val miscBlue1State = mutableStateOf(miscBlue1)
    private val miscBlue4State = mutableStateOf(miscBlue4)
    private val miscYellow1State = mutableStateOf(miscYellow1)
    private val miscYellow4State = mutableStateOf(miscYellow4)
    private val feedbackPositivePrimaryState = mutableStateOf(feedbackPositivePrimary)
    private val feedbackPositiveSecondaryState = mutableStateOf(feedbackPositiveSecondary)
    private val feedbackNegativePrimaryState = mutableStateOf(feedbackNegativePrimary)
    private val feedbackNegativeSecondaryState = mutableStateOf(feedbackNegativeSecondary)

    /**
     * These declarations follow a different order from the constructor's parameter list. That has
     * no effect, because each holder is initialised from its parameter by name and no holder reads
     * another.
     */
    private val feedbackInformationPrimaryState = mutableStateOf(feedbackInformationPrimary)
    private val feedbackInformationSecondaryState =
        mutableStateOf(feedbackInformationSecondary)
    private val feedbackWarningsPrimaryState = mutableStateOf(feedbackWarningsPrimary)
    private val feedbackWarningsSecondaryState = mutableStateOf(feedbackWarningsSecondary)
    private val viaBrandBaseState = mutableStateOf(viaBrandBase)
    private val viaPrimaryColor1State = mutableStateOf(viaPrimaryColor1)
    private val viaPrimaryColor2State = mutableStateOf(viaPrimaryColor2)
    private val viaPrimaryColor3State = mutableStateOf(viaPrimaryColor3)
    private val viaPrimaryColor4State = mutableStateOf(viaPrimaryColor4)
    private val viaPrimaryColor5State = mutableStateOf(viaPrimaryColor5)
    private val labelButtonState = mutableStateOf(labelButton)
    private val labelButtonInvertState = mutableStateOf(labelButtonInvert)
    private val labelPrimaryState = mutableStateOf(labelPrimary)
    private val labelSecondaryState = mutableStateOf(labelSecondary)
    private val labelDisabledState = mutableStateOf(labelDisabled)
    private val labelTertiaryState = mutableStateOf(labelTertiary)
    private val labelQuaternaryState = mutableStateOf(labelQuaternary)
    private val backgroundPrimaryState = mutableStateOf(backgroundPrimary)
    private val backgroundSecondaryState = mutableStateOf(backgroundSecondary)
    private val backgroundTertiaryState = mutableStateOf(backgroundTertiary)
    private val backgroundQuaternaryState = mutableStateOf(backgroundQuaternary)
    private val backgroundPressedState = mutableStateOf(backgroundPressed)
    private val backgroundSelectionState = mutableStateOf(backgroundSelection)
    private val separatorPrimaryState = mutableStateOf(separatorPrimary)
    private val separatorSecondaryState = mutableStateOf(separatorSecondary)
    private val separatorFocusedState = mutableStateOf(separatorFocused)

    /**
     * Each getter reads its holder's value on every access. A read inside composition, or inside a
     * derivedStateOf or snapshotFlow block, registers a dependency on that single entry. A read
     * elsewhere just returns the colour held at that moment and does not subscribe to later
     * changes.
     */
    val baseWhite: Color get() = baseWhiteState.value
    val baseBlack: Color get() = baseBlackState.value
    val miscRed1: Color get() = miscRed1State.value
    val miscRed3: Color get() = miscRed3State.value
    val miscRed4: Color get() = miscRed4State.value
    val miscOrange1: Color get() = miscOrange1State.value
    val miscOrange4: Color get() = miscOrange4State.value
    val miscGreen1: Color get() = miscGreen1State.value
    val miscGreen3: Color get() = miscGreen3State.value
    val miscGreen4: Color get() = miscGreen4State.value
    val miscPink1: Color get() = miscPink1State.value
    val miscPink4: Color get() = miscPink4State.value
    val miscPurple4: Color get() = miscPurple4State.value
    val miscBlue1: Color get() = miscBlue1State.value
    val miscBlue4: Color get() = miscBlue4State.value
    val miscYellow1: Color get() = miscYellow1State.value
    val miscYellow4: Color get() = miscYellow4State.value
    val feedbackPositivePrimary: Color get() = feedbackPositivePrimaryState.value
    val feedbackPositiveSecondary: Color get() = feedbackPositiveSecondaryState.value
    val feedbackNegativePrimary: Color get() = feedbackNegativePrimaryState.value
    val feedbackNegativeSecondary: Color get() = feedbackNegativeSecondaryState.value
    val feedbackInformationPrimary: Color get() = feedbackInformationPrimaryState.value
    val feedbackInformationSecondary: Color get() = feedbackInformationSecondaryState.value
    val feedbackWarningsPrimary: Color get() = feedbackWarningsPrimaryState.value
    val feedbackWarningsSecondary: Color get() = feedbackWarningsSecondaryState.value
    val viaBrandBase: Color get() = viaBrandBaseState.value
    val viaPrimaryColor1: Color get() = viaPrimaryColor1State.value
    val viaPrimaryColor2: Color get() = viaPrimaryColor2State.value
    val viaPrimaryColor3: Color get() = viaPrimaryColor3State.value
    val viaPrimaryColor4: Color get() = viaPrimaryColor4State.value
    val viaPrimaryColor5: Color get() = viaPrimaryColor5State.value
    val labelButton: Color get() = labelButtonState.value
    val labelButtonInvert: Color get() = labelButtonInvertState.value
    val labelPrimary: Color get() = labelPrimaryState.value
    val labelSecondary: Color get() = labelSecondaryState.value
    val labelDisabled: Color get() = labelDisabledState.value
    val labelTertiary: Color get() = labelTertiaryState.value
    val labelQuaternary: Color get() = labelQuaternaryState.value
    val backgroundPrimary: Color get() = backgroundPrimaryState.value
    val backgroundSecondary: Color get() = backgroundSecondaryState.value
    val backgroundTertiary: Color get() = backgroundTertiaryState.value
    val backgroundQuaternary: Color get() = backgroundQuaternaryState.value
    val backgroundPressed: Color get() = backgroundPressedState.value
    val backgroundSelection: Color get() = backgroundSelectionState.value
    val separatorPrimary: Color get() = separatorPrimaryState.value
    val separatorSecondary: Color get() = separatorSecondaryState.value
    val separatorFocused: Color get() = separatorFocusedState.value

    /**
     * Role names the components read. Each one points at a palette entry, so it follows copyFrom
     * like the entry itself.
     */
    val background: Color get() = backgroundPrimary
    /**
     * Many aliases share one entry. background, surface, cardBackground, chipBackgroundColor,
     * floatingButtonBackground and greenWhiteAlt all read backgroundPrimary. One copyFrom that
     * changes backgroundPrimary changes all of them together, and none of them can hold a colour
     * of its own.
     */
    val surface: Color get() = backgroundPrimary
    /**
     * surfaceColor reads backgroundSecondary while surface reads backgroundPrimary, so these two
     * similar names give different colours whenever those two entries differ.
     */
    val surfaceColor: Color get() = backgroundSecondary
    val cardBackground: Color get() = backgroundPrimary
    val border: Color get() = separatorPrimary
    val cardBorder: Color get() = separatorPrimary
    val defaultBorderColor: Color get() = separatorPrimary
    /**
     * Unselected outlines read separatorPrimary and selected ones read separatorFocused. Giving
     * the two entries different colours is what makes a selected item's border change.
     */
    val selectedBorderColor: Color get() = separatorFocused
    val divider: Color get() = separatorSecondary
    val chipBackgroundColor: Color get() = backgroundPrimary
    val chipContentColor: Color get() = labelPrimary
    /**
     * chipContentColor and selectedChipContentColor both read labelPrimary, so selecting a chip
     * changes only its background, from backgroundPrimary to backgroundSelection.
     */
    val selectedChipBackgroundColor: Color get() = backgroundSelection
    val selectedChipContentColor: Color get() = labelPrimary
    val disabledChipBackgroundColor: Color get() = backgroundTertiary
    val contentColor: Color get() = labelPrimary
    val titleColor: Color get() = labelPrimary
    val subtitleColor: Color get() = labelSecondary
    val textSecondary: Color get() = labelSecondary
    val iconColor: Color get() = labelPrimary
    val iconTint: Color get() = labelPrimary
    val textPrimary: Color get() = labelPrimary
    val primaryText: Color get() = labelPrimary
    val textColor: Color get() = labelPrimary
    val contentPrimary: Color get() = labelPrimary
    val floatingButtonBackground: Color get() = backgroundPrimary
    val floatingButtonContent: Color get() = labelPrimary
    /**
     * interaction reads viaPrimaryColor1, the same entry as smallSecondaryContent(), accent,
     * accentColor, link, textAccent and the packed actionTextColor.
     */
    val interaction: Color get() = viaPrimaryColor1
    val primary: Color get() = viaBrandBase
    val error: Color get() = feedbackNegativePrimary
    val white: Color get() = baseWhite
    val gray25: Color get() = separatorSecondary // the input fields' outline on white (backgroundSecondary is a pale yellow)
    /**
     * The numbered grey names hold no colour of their own. gray50, gray300 and gray900 return
     * whatever backgroundTertiary, labelDisabled and labelPrimary currently hold.
     */
    val gray50: Color get() = backgroundTertiary
    val gray300: Color get() = labelDisabled
    val gray900: Color get() = labelPrimary
    /**
     * red800 reads miscRed4, the entry destructiveLoading() also returns.
     */
    val red800: Color get() = miscRed4
    val mint: Color get() = miscGreen1
    val greenWhiteAlt: Color get() = backgroundPrimary

    /**
     * Kotlin lets a function share a name with a property. Here primary, primaryText and
     * contentPrimary exist in both forms, and each pair reads the same entry.
     */
    fun primary(): Color = viaBrandBase
    fun primaryText(): Color = labelPrimary
    fun contentPrimary(): Color = labelPrimary
    fun content(): Color = labelPrimary
    fun onPrimary(): Color = labelButton
    fun onPrimaryVariant(): Color = labelButtonInvert
    fun secondary(): Color = backgroundSecondary
    fun onSecondary(): Color = labelPrimary
    /**
     * A disabled secondary button pairs a backgroundTertiary fill with labelDisabled content, and
     * a loading one uses backgroundPressed, the entry also used for ripples.
     */
    fun secondaryDisabled(): Color = backgroundTertiary
    fun onSecondaryDisabled(): Color = labelDisabled
    fun secondaryLoading(): Color = backgroundPressed
    /**
     * The destructive states read three different entries. In a palette built by the companion's
     * invoke, these come from sliderInActiveTrackBackgroundColor (enabled),
     * buttonNegativeBackgroundColor (disabled) and moreOptionsScreenButtonNegativeBackgroundColor
     * (loading).
     */
    fun destructive(): Color = feedbackNegativePrimary
    fun destructiveDisabled(): Color = feedbackNegativeSecondary
    fun destructiveLoading(): Color = miscRed4
    fun smallSecondaryContent(): Color = viaPrimaryColor1
    fun pressedBackground(): Color = backgroundPressed
    /**
     * Toggles and checkboxes share the same three entries. The thumb and checkmark read baseWhite,
     * the on track and checked box read viaBrandBase, and the off track and unchecked box read
     * separatorPrimary.
     */
    fun toggleThumb(): Color = baseWhite
    fun toggleTrackOn(): Color = viaBrandBase
    fun toggleTrackOff(): Color = separatorPrimary
    fun checkboxChecked(): Color = viaBrandBase
    fun checkboxUnchecked(): Color = separatorPrimary
    fun checkboxCheckmark(): Color = baseWhite
    /**
     * Badges use the information pair: feedbackInformationSecondary for the fill, and
     * feedbackInformationPrimary for both badgeContent() and badgeText().
     */
    fun badgeBackground(): Color = feedbackInformationSecondary
    fun badgeContent(): Color = feedbackInformationPrimary
    fun badgeText(): Color = feedbackInformationPrimary
    /**
     * Tooltips invert the page colours, with a labelPrimary background and labelButton for both
     * title and body. The toast functions further down use the same pairing.
     */
    fun tooltipBackground(): Color = labelPrimary
    fun tooltipTitleText(): Color = labelButton
    fun tooltipBodyText(): Color = labelButton

    /**
     * Further role names the app screens read, as properties or calls. Each points at a palette
     * entry, so it follows copyFrom like the entry itself.
     */
    val accent: Color get() = viaPrimaryColor1
    val accentColor: Color get() = viaPrimaryColor1
    val backgroundColor: Color get() = backgroundPrimary
    val backgroundDisabled: Color get() = backgroundTertiary
    val backgroundSelected: Color get() = backgroundSelection
    val badgeBackground: Color get() = feedbackInformationSecondary
    val badgeContent: Color get() = feedbackInformationPrimary
    val badgeForeground: Color get() = feedbackInformationPrimary
    val borderColor: Color get() = separatorPrimary
    val bottomSheetBackground: Color get() = backgroundPrimary
    val cellBackground: Color get() = backgroundPrimary
    val chipBackground: Color get() = backgroundPrimary
    /**
     * chipColor reads backgroundSecondary, while chipBackground and chipBackgroundColor read
     * backgroundPrimary. Which chip name a screen uses therefore decides its fill.
     */
    val chipColor: Color get() = backgroundSecondary
    val chipContent: Color get() = labelPrimary
    val contentDisabled: Color get() = labelDisabled
    val contentOnSelected: Color get() = labelPrimary
    val contentSecondary: Color get() = labelSecondary
    val contentTertiary: Color get() = labelTertiary
    val counterBackground: Color get() = backgroundSecondary
    val counterContent: Color get() = labelPrimary
    val counterText: Color get() = labelPrimary
    val defaultLine: Color get() = separatorPrimary
    val descriptionTextColor: Color get() = labelSecondary
    val disabledBackground: Color get() = backgroundTertiary
    val disabledText: Color get() = labelDisabled
    val drawerBackground: Color get() = backgroundPrimary
    val fabBackground: Color get() = backgroundPrimary
    val fabContent: Color get() = labelPrimary
    val fieldBackground: Color get() = backgroundSecondary
    val fillColor: Color get() = backgroundPrimary
    val icon: Color get() = labelPrimary
    val iconBackground: Color get() = backgroundSecondary
    val iconDefault: Color get() = labelPrimary
    val iconPrimary: Color get() = labelPrimary
    val iconSecondary: Color get() = labelSecondary
    /**
     * important reads feedbackNegativePrimary, the same entry as error and destructive().
     */
    val important: Color get() = feedbackNegativePrimary
    val labelColor: Color get() = labelPrimary
    val lightBlue100: Color get() = labelButtonInvert // the live ETA's text on the white ride card (miscBlue1 is a pale banner background)
    val lineColor: Color get() = separatorPrimary
    val link: Color get() = viaPrimaryColor1
    val loadingIndicator: Color get() = viaBrandBase
    val neutral: Color get() = labelSecondary
    val onSurface: Color get() = labelPrimary
    val optionalContent: Color get() = labelTertiary
    val outline: Color get() = separatorPrimary
    val peach: Color get() = separatorFocused // the chips' chevron on white (miscOrange1 is a pale banner background)
    val priceText: Color get() = labelPrimary
    val primaryBackground: Color get() = backgroundPrimary
    val primaryColor: Color get() = viaBrandBase
    val primaryContent: Color get() = labelPrimary
    val progressIndicator: Color get() = viaBrandBase
    val rippleColor: Color get() = backgroundPressed
    /**
     * Color.copy replaces only the alpha and keeps baseBlack's red, green and blue. At 0.32f, the
     * packed alpha from toArgb comes to about 82 of 255. Each read builds a new Color, but Colors
     * compare by value, so repeated reads stay equal. The three scrim names repeat this expression
     * rather than sharing it, so editing one leaves the others unchanged.
     */
    val scrim: Color get() = baseBlack.copy(alpha = 0.32f)
    /**
     * The property secondary reads labelSecondary, but secondary() reads backgroundSecondary. This
     * is the only name whose property and function forms return different entries, so whether a
     * caller writes the parentheses changes the colour.
     */
    val secondary: Color get() = labelSecondary
    val secondaryBackground: Color get() = backgroundSecondary
    val secondaryContent: Color get() = labelSecondary
    val secondaryText: Color get() = labelSecondary
    val sheetBackground: Color get() = backgroundPrimary
    val sheetCanDismissScrim: Color get() = baseBlack.copy(alpha = 0.32f)
    val sheetDefaultScrim: Color get() = baseBlack.copy(alpha = 0.32f)
    /**
     * The skeleton base reads backgroundTertiary and its highlight reads backgroundSecondary, so
     * the two differ only as far as those entries do.
     */
    val skeleton: Color get() = backgroundTertiary
    val skeletonHighlight: Color get() = backgroundSecondary
    val statusBar: Color get() = backgroundPrimary
    val subtitleText: Color get() = labelSecondary
    /**
     * In a palette from the companion's invoke, success traces back to placeHolderActive and
     * warning to backgroundInviteFriendsSnackBar. This is because feedbackPositivePrimary and
     * feedbackWarningsPrimary are filled from those arguments.
     */
    val success: Color get() = feedbackPositivePrimary
    val tabIndicator: Color get() = viaBrandBase
    val tabRowBackground: Color get() = backgroundPrimary
    val tabRowContent: Color get() = labelPrimary
    val text: Color get() = labelPrimary
    val textAccent: Color get() = viaPrimaryColor1
    val textDefault: Color get() = labelPrimary
    val textDisabled: Color get() = labelDisabled
    val textPlaceholder: Color get() = labelTertiary
    val textTertiary: Color get() = labelTertiary
    val timelineDash: Color get() = separatorPrimary
    val tintColor: Color get() = labelPrimary
    val titleText: Color get() = labelPrimary
    val titleTextColor: Color get() = labelPrimary
    val warning: Color get() = feedbackWarningsPrimary
    val warningColor: Color get() = feedbackWarningsPrimary
    /**
     * Where a function below shares a name with a property above, such as background,
     * fabBackground, iconTint, rippleColor or titleText, both forms read the same entry.
     */
    fun background(): Color = backgroundPrimary
    fun backgroundColor(): Color = backgroundPrimary
    /**
     * Banners use the same information pair as badges: feedbackInformationSecondary behind, and
     * feedbackInformationPrimary for the icon.
     */
    fun bannerBackground(): Color = feedbackInformationSecondary
    fun bannerIconTint(): Color = feedbackInformationPrimary
    fun bodyText(): Color = labelPrimary
    fun contentSecondary(): Color = labelSecondary
    fun fabBackground(): Color = backgroundPrimary
    fun footerBackground(): Color = backgroundPrimary
    fun iconColor(): Color = labelPrimary
    /**
     * The current-location icon, route line and progress colour all read viaBrandBase. So do
     * primary, tabIndicator, loadingIndicator and the checked toggle track.
     */
    fun iconCurrentLocation(): Color = viaBrandBase
    fun iconDefault(): Color = labelPrimary
    fun iconTint(): Color = labelPrimary
    fun labelBackground(): Color = backgroundSecondary
    fun labelContent(): Color = labelPrimary
    fun primaryTextColor(): Color = labelPrimary
    fun progressColor(): Color = viaBrandBase
    fun rippleColor(): Color = backgroundPressed
    fun routeLine(): Color = viaBrandBase
    fun secondaryContent(): Color = labelSecondary
    fun secondaryText(): Color = labelSecondary
    fun snackBarText(): Color = labelPrimary
    fun subtitleTextColor(): Color = labelSecondary
    fun textColor(): Color = labelPrimary
    fun titleText(): Color = labelPrimary
    fun titleTextColor(): Color = labelPrimary
    /**
     * Toasts pair a labelPrimary background with labelButton icon and text, the same inversion the
     * tooltip functions use.
     */
    fun toastBackground(): Color = labelPrimary
    fun toastIcon(): Color = labelButton
    fun toastText(): Color = labelButton

    /**
     * toArgb converts the colour to sRGB and packs alpha, red, green and blue into one Int at
     * eight bits each. Opaque white, for example, becomes 0xFFFFFFFF, which is -1 as a signed Int.
     * The packing happens on each read, so an Int stored by a caller does not change when copyFrom
     * later runs.
     */
    val feedbackNegativePrimaryArgb: Int
        get() = feedbackNegativePrimary.toArgb()

    /**
     * The text colour of action buttons in the app's views, packed the same way for Java callers.
     */
    val actionTextColor: Int
        get() = viaPrimaryColor1.toArgb()

    /**
     * Each setter writes exactly one holder, and the role aliases need no setter because their
     * getters read the entries. All of these are private, and copyFrom is their only caller.
     */
    private fun setBaseWhite(value: Color) {
        baseWhiteState.value = value
    }

    private fun setBaseBlack(value: Color) {
        baseBlackState.value = value
    }

    private fun setMiscRed1(value: Color) {
        miscRed1State.value = value
    }

    private fun setMiscRed3(value: Color) {
        miscRed3State.value = value
    }

    private fun setMiscRed4(value: Color) {
        miscRed4State.value = value
    }

    private fun setMiscOrange1(value: Color) {
        miscOrange1State.value = value
    }

    private fun setMiscOrange4(value: Color) {
        miscOrange4State.value = value
    }

    private fun setMiscGreen1(value: Color) {
        miscGreen1State.value = value
    }

    private fun setMiscGreen3(value: Color) {
        miscGreen3State.value = value
    }

    private fun setMiscGreen4(value: Color) {
        miscGreen4State.value = value
    }

    private fun setMiscPink1(value: Color) {
        miscPink1State.value = value
    }

    private fun setMiscPink4(value: Color) {
        miscPink4State.value = value
    }

    private fun setMiscPurple4(value: Color) {
        miscPurple4State.value = value
    }

    private fun setMiscBlue1(value: Color) {
        miscBlue1State.value = value
    }

    private fun setMiscBlue4(value: Color) {
        miscBlue4State.value = value
    }

    private fun setMiscYellow1(value: Color) {
        miscYellow1State.value = value
    }

    private fun setMiscYellow4(value: Color) {
        miscYellow4State.value = value
    }

    private fun setFeedbackPositivePrimary(value: Color) {
        feedbackPositivePrimaryState.value = value
    }

    private fun setFeedbackPositiveSecondary(value: Color) {
        feedbackPositiveSecondaryState.value = value
    }

    private fun setFeedbackInformationSecondary(value: Color) {
        feedbackInformationSecondaryState.value = value
    }

    private fun setFeedbackNegativePrimary(value: Color) {
        feedbackNegativePrimaryState.value = value
    }

    private fun setFeedbackInformationPrimary(value: Color) {
        feedbackInformationPrimaryState.value = value
    }

    private fun setFeedbackNegativeSecondary(value: Color) {
        feedbackNegativeSecondaryState.value = value
    }

    private fun setFeedbackWarningsPrimary(value: Color) {
        feedbackWarningsPrimaryState.value = value
    }

    private fun setFeedbackWarningsSecondary(value: Color) {
        feedbackWarningsSecondaryState.value = value
    }

    private fun setViaBrandBase(value: Color) {
        viaBrandBaseState.value = value
    }

    private fun setViaPrimaryColor1(value: Color) {
        viaPrimaryColor1State.value = value
    }

    private fun setViaPrimaryColor2(value: Color) {
        viaPrimaryColor2State.value = value
    }

    private fun setViaPrimaryColor3(value: Color) {
        viaPrimaryColor3State.value = value
    }

    private fun setViaPrimaryColor4(value: Color) {
        viaPrimaryColor4State.value = value
    }

    private fun setViaPrimaryColor5(value: Color) {
        viaPrimaryColor5State.value = value
    }

    private fun setLabelButton(value: Color) {
        labelButtonState.value = value
    }

    private fun setLabelButtonInvert(value: Color) {
        labelButtonInvertState.value = value
    }

    private fun setLabelPrimary(value: Color) {
        labelPrimaryState.value = value
    }

    private fun setLabelSecondary(value: Color) {
        labelSecondaryState.value = value
    }

    private fun setLabelDisabled(value: Color) {
        labelDisabledState.value = value
    }

    private fun setLabelTertiary(value: Color) {
        labelTertiaryState.value = value
    }

    private fun setLabelQuaternary(value: Color) {
        labelQuaternaryState.value = value
    }

    private fun setBackgroundPrimary(value: Color) {
        backgroundPrimaryState.value = value
    }

    private fun setBackgroundSecondary(value: Color) {
        backgroundSecondaryState.value = value
    }

    private fun setBackgroundTertiary(value: Color) {
        backgroundTertiaryState.value = value
    }

    private fun setBackgroundQuaternary(value: Color) {
        backgroundQuaternaryState.value = value
    }

    private fun setBackgroundPressed(value: Color) {
        backgroundPressedState.value = value
    }

    private fun setBackgroundSelection(value: Color) {
        backgroundSelectionState.value = value
    }

    private fun setSeparatorPrimary(value: Color) {
        separatorPrimaryState.value = value
    }

    private fun setSeparatorSecondary(value: Color) {
        separatorSecondaryState.value = value
    }

    private fun setSeparatorFocused(value: Color) {
        separatorFocusedState.value = value
    }

    /**
     * The defaults read this palette's current values. So copy() with no arguments gives a palette
     * equal in every entry, and copy(labelPrimary = x) differs only in labelPrimary. The result
     * owns new state holders, so a later copyFrom on either palette leaves the other unchanged.
     */
    fun copy(
        baseWhite: Color = this.baseWhite,
        baseBlack: Color = this.baseBlack,
        miscRed1: Color = this.miscRed1,
        miscRed3: Color = this.miscRed3,
        miscRed4: Color = this.miscRed4,
        miscOrange1: Color = this.miscOrange1,
        miscOrange4: Color = this.miscOrange4,
        miscGreen1: Color = this.miscGreen1,
        miscGreen3: Color = this.miscGreen3,
        miscGreen4: Color = this.miscGreen4,
        miscPink1: Color = this.miscPink1,
        miscPink4: Color = this.miscPink4,
        miscPurple4: Color = this.miscPurple4,
        miscBlue1: Color = this.miscBlue1,
        miscBlue4: Color = this.miscBlue4,
        miscYellow1: Color = this.miscYellow1,
        miscYellow4: Color = this.miscYellow4,
        feedbackPositivePrimary: Color = this.feedbackPositivePrimary,
        feedbackPositiveSecondary: Color = this.feedbackPositiveSecondary,
        feedbackInformationSecondary: Color = this.feedbackInformationSecondary,
        feedbackNegativePrimary: Color = this.feedbackNegativePrimary,
        feedbackNegativeSecondary: Color = this.feedbackNegativeSecondary,
        feedbackInformationPrimary: Color = this.feedbackInformationPrimary,
        feedbackWarningsPrimary: Color = this.feedbackWarningsPrimary,
        feedbackWarningsSecondary: Color = this.feedbackWarningsSecondary,
        viaBrandBase: Color = this.viaBrandBase,
        viaPrimaryColor1: Color = this.viaPrimaryColor1,
        viaPrimaryColor2: Color = this.viaPrimaryColor2,
        viaPrimaryColor3: Color = this.viaPrimaryColor3,
        viaPrimaryColor4: Color = this.viaPrimaryColor4,
        viaPrimaryColor5: Color = this.viaPrimaryColor5,
        labelButton: Color = this.labelButton,
        labelButtonInvert: Color = this.labelButtonInvert,
        labelPrimary: Color = this.labelPrimary,
        labelSecondary: Color = this.labelSecondary,
        labelDisabled: Color = this.labelDisabled,
        labelTertiary: Color = this.labelTertiary,
        labelQuaternary: Color = this.labelQuaternary,
        backgroundPrimary: Color = this.backgroundPrimary,
        backgroundSecondary: Color = this.backgroundSecondary,
        backgroundTertiary: Color = this.backgroundTertiary,
        backgroundQuaternary: Color = this.backgroundQuaternary,
        backgroundPressed: Color = this.backgroundPressed,
        backgroundSelection: Color = this.backgroundSelection,
        separatorPrimary: Color = this.separatorPrimary,
        separatorSecondary: Color = this.separatorSecondary,
        separatorFocused: Color = this.separatorFocused
    ): ColorPalette {
        // The arguments are positional and must follow the constructor's order exactly. There,
        // feedbackInformationSecondary sits between feedbackPositiveSecondary and
        // feedbackNegativePrimary, and feedbackInformationPrimary follows
        // feedbackNegativeSecondary. Since every parameter is a Color, a swapped pair would still
        // compile and quietly exchange two colours.
        return ColorPalette(
            baseWhite,
            baseBlack,
            miscRed1,
            miscRed3,
            miscRed4,
            miscOrange1,
            miscOrange4,
            miscGreen1,
            miscGreen3,
            miscGreen4,
            miscPink1,
            miscPink4,
            miscPurple4,
            miscBlue1,
            miscBlue4,
            miscYellow1,
            miscYellow4,
            feedbackPositivePrimary,
            feedbackPositiveSecondary,
            feedbackInformationSecondary,
            feedbackNegativePrimary,
            feedbackNegativeSecondary,
            feedbackInformationPrimary,
            feedbackWarningsPrimary,
            feedbackWarningsSecondary,
            viaBrandBase,
            viaPrimaryColor1,
            viaPrimaryColor2,
            viaPrimaryColor3,
            viaPrimaryColor4,
            viaPrimaryColor5,
            labelButton,
            labelButtonInvert,
            labelPrimary,
            labelSecondary,
            labelDisabled,
            labelTertiary,
            labelQuaternary,
            backgroundPrimary,
            backgroundSecondary,
            backgroundTertiary,
            backgroundQuaternary,
            backgroundPressed,
            backgroundSelection,
            separatorPrimary,
            separatorSecondary,
            separatorFocused
        )
    }

    /**
     * copyFrom writes each of the 47 entries one after another from other's current values and
     * keeps no reference to other. Later changes to other are therefore not mirrored. Passing this
     * palette itself writes each entry back its own value, which the structural equality policy
     * treats as no change.
     */
    fun copyFrom(other: ColorPalette) {
        setBaseWhite(other.baseWhite)
        setBaseBlack(other.baseBlack)
        setMiscRed1(other.miscRed1)
        setMiscRed3(other.miscRed3)
        setMiscRed4(other.miscRed4)
        setMiscOrange1(other.miscOrange1)
        setMiscOrange4(other.miscOrange4)
        setMiscGreen1(other.miscGreen1)
        setMiscGreen3(other.miscGreen3)
        setMiscGreen4(other.miscGreen4)
        setMiscPink1(other.miscPink1)
        setMiscPink4(other.miscPink4)
        setMiscPurple4(other.miscPurple4)
        setMiscBlue1(other.miscBlue1)
        setMiscBlue4(other.miscBlue4)
        setMiscYellow1(other.miscYellow1)
        setMiscYellow4(other.miscYellow4)
        // The setter order here differs from the field order, with the information entries
        // interleaved with the negative ones. That does not matter, because each write touches one
        // independent holder.
        setFeedbackPositivePrimary(other.feedbackPositivePrimary)
        setFeedbackPositiveSecondary(other.feedbackPositiveSecondary)
        setFeedbackInformationSecondary(other.feedbackInformationSecondary)
        setFeedbackNegativePrimary(other.feedbackNegativePrimary)
        setFeedbackInformationPrimary(other.feedbackInformationPrimary)
        setFeedbackNegativeSecondary(other.feedbackNegativeSecondary)
        setFeedbackWarningsPrimary(other.feedbackWarningsPrimary)
        setFeedbackWarningsSecondary(other.feedbackWarningsSecondary)
        setViaBrandBase(other.viaBrandBase)
        setViaPrimaryColor1(other.viaPrimaryColor1)
        setViaPrimaryColor2(other.viaPrimaryColor2)
        setViaPrimaryColor3(other.viaPrimaryColor3)
        setViaPrimaryColor4(other.viaPrimaryColor4)
        setViaPrimaryColor5(other.viaPrimaryColor5)
        setLabelButton(other.labelButton)
        setLabelButtonInvert(other.labelButtonInvert)
        setLabelPrimary(other.labelPrimary)
        setLabelSecondary(other.labelSecondary)
        setLabelDisabled(other.labelDisabled)
        setLabelTertiary(other.labelTertiary)
        setLabelQuaternary(other.labelQuaternary)
        setBackgroundPrimary(other.backgroundPrimary)
        setBackgroundSecondary(other.backgroundSecondary)
        setBackgroundTertiary(other.backgroundTertiary)
        setBackgroundQuaternary(other.backgroundQuaternary)
        setBackgroundPressed(other.backgroundPressed)
        setBackgroundSelection(other.backgroundSelection)
        setSeparatorPrimary(other.separatorPrimary)
        setSeparatorSecondary(other.separatorSecondary)
        setSeparatorFocused(other.separatorFocused)
    }

    /**
     * invoke lets callers write ColorPalette(...) with the app's role names. Its 47 Color
     * parameters match the constructor's count and type, and the two lists share only the names
     * backgroundSecondary and backgroundTertiary, so named arguments show which one a call means.
     * baseWhite, labelButton and backgroundPrimary all start from ViaColors.white but stay
     * separate holders, so copy or copyFrom can set them apart later. In a palette built here,
     * error, important and destructive() return the value passed as
     * sliderInActiveTrackBackgroundColor, and link, accent and actionTextColor return
     * primaryLinkColor.
     */
    companion object {
        /**
         * Builds a palette from the app's role names (via.rider.design_system.ThemePalettes). Each role
         * fills the palette entry that the components read for it; the base colours and the primary
         * background come from ViaColors, and so does the label on the primary buttons (white, readable on
         * the buttons' dark red; primaryFontColorOnBackgroundPrimary, the grey text of the white page, is
         * not). buttonBorderColor, buttonBorderDisabledColor, disabled and primaryFontColorOnBackgroundPrimary
         * have no entry of their own here and are not kept.
         */
        operator fun invoke(
            primaryFontColor: Color,
            buttonPrimaryBackgroundColor: Color,
            buttonPrimaryRippleColor: Color,
            buttonBorderDisabledColor: Color,
            buttonBorderActiveColor: Color,
            buttonBorderColor: Color,
            preferenceDeviationThumbnailBorderColor: Color,
            mappedIconAccentColor: Color,
            pastTransitPrimaryColor: Color,
            optimalDurationPrimaryColor: Color,
            moreOptionsScreenButtonPrimaryColor: Color,
            moreOptionsScreenDividerColor: Color,
            moreOptionsScreenPrimaryFontColor: Color,
            moreOptionsScreenButtonNegativeBackgroundColor: Color,
            sliderThumbBackgroundColor: Color,
            sliderInActiveTrackBackgroundColor: Color,
            buttonNegativeBackgroundColor: Color,
            discountRideNotificationBannerColor: Color,
            redButtonRideNotificationBannerColor: Color,
            yellowButtonRideNotificationBannerColor: Color,
            orangeButtonRideNotificationBannerColor: Color,
            brownButtonRideNotificationBannerColor: Color,
            backgroundInviteFriendsBanner: Color,
            buttonNegativeRippleColor: Color,
            mapApplyChangesButtonColor: Color,
            calendarSelectedDateTextColor: Color,
            calendarDatesSeparatorColor: Color,
            notificationIconHelpCenterColor: Color,
            notificationIconHelpCenterDisabledColor: Color,
            statusBarColor: Color,
            primaryFontDisabledColor: Color,
            primaryFontColorOnBackgroundPrimary: Color,
            secondaryFontColor: Color,
            primaryLinkColor: Color,
            primaryLinkRippleColor: Color,
            secondaryLinkColor: Color,
            secondaryLinkRippleColor: Color,
            liveVehicleMarkerColor: Color,
            liveVehicleFeedIdleColor: Color,
            backgroundInviteFriendsSnackBar: Color,
            backgroundSecondary: Color,
            backgroundTertiary: Color,
            standardBorder: Color,
            disabled: Color,
            placeHolderActive: Color,
            backgroundInfo: Color,
            backgroundSuccess: Color
        ): ColorPalette = ColorPalette(
            baseWhite = ViaColors.white,
            baseBlack = ViaColors.black,
            miscRed1 = redButtonRideNotificationBannerColor,
            miscRed3 = buttonNegativeRippleColor,
            miscRed4 = moreOptionsScreenButtonNegativeBackgroundColor,
            miscOrange1 = discountRideNotificationBannerColor,
            miscOrange4 = orangeButtonRideNotificationBannerColor,
            miscGreen1 = mappedIconAccentColor,
            miscGreen3 = preferenceDeviationThumbnailBorderColor,
            miscGreen4 = moreOptionsScreenButtonPrimaryColor,
            miscPink1 = pastTransitPrimaryColor,
            miscPink4 = optimalDurationPrimaryColor,
            miscPurple4 = liveVehicleFeedIdleColor,
            miscBlue1 = backgroundInviteFriendsBanner,
            miscBlue4 = liveVehicleMarkerColor,
            miscYellow1 = yellowButtonRideNotificationBannerColor,
            miscYellow4 = brownButtonRideNotificationBannerColor,
            feedbackPositivePrimary = placeHolderActive,
            feedbackPositiveSecondary = backgroundSuccess,
            feedbackInformationSecondary = backgroundInfo,
            feedbackNegativePrimary = sliderInActiveTrackBackgroundColor,
            feedbackNegativeSecondary = buttonNegativeBackgroundColor,
            feedbackInformationPrimary = notificationIconHelpCenterColor,
            feedbackWarningsPrimary = backgroundInviteFriendsSnackBar,
            feedbackWarningsSecondary = sliderThumbBackgroundColor,
            viaBrandBase = buttonPrimaryBackgroundColor,
            viaPrimaryColor1 = primaryLinkColor,
            viaPrimaryColor2 = primaryLinkRippleColor,
            viaPrimaryColor3 = secondaryLinkColor,
            viaPrimaryColor4 = secondaryLinkRippleColor,
            viaPrimaryColor5 = mapApplyChangesButtonColor,
            labelButton = ViaColors.white,
            labelButtonInvert = moreOptionsScreenPrimaryFontColor,
            labelPrimary = primaryFontColor,
            labelSecondary = secondaryFontColor,
            labelDisabled = primaryFontDisabledColor,
            labelTertiary = calendarSelectedDateTextColor,
            labelQuaternary = notificationIconHelpCenterDisabledColor,
            backgroundPrimary = ViaColors.white,
            backgroundSecondary = backgroundSecondary,
            backgroundTertiary = backgroundTertiary,
            backgroundQuaternary = statusBarColor,
            backgroundPressed = buttonPrimaryRippleColor,
            backgroundSelection = moreOptionsScreenDividerColor,
            separatorPrimary = standardBorder,
            separatorSecondary = calendarDatesSeparatorColor,
            separatorFocused = buttonBorderActiveColor
        )
    }
}
