/*
 * Defines the two top-level ColorPalette values that DesignSystemProvider passes to
 * ViaColorsProvider as day and night theme colors. Each is built inside with(ViaColors.Companion),
 * so bare names such as black, teal or gray700 resolve to colors on that companion, while the
 * banner and invite-friends slots take DesignColors values. Both are created once, when this
 * file's top-level properties are first accessed, and then shared by every caller.
 */
package via.rider.design_system

import com.pelvevan.design_system.ColorPalette
import com.pelvevan.design_system.ViaColors

/**
 * Day theme palette. Every argument is named, so the order here need not match ColorPalette's
 * constructor.
 */
val lightPalette = with(ViaColors.Companion) {
    // Slot names describe the UI element, not the hue: the red, yellow, orange and brown banner
    // slots hold DesignColors.slateGray, softBlue, mutedGold and paleAmber.
    // pastTransitPrimaryColor and optimalDurationPrimaryColor share pink here and share teal in
    // darkPalette, so changing one leaves the other as it was.
    ColorPalette(
        primaryFontColor = black,
        buttonPrimaryBackgroundColor = darkRed,
        buttonPrimaryRippleColor = red,
        buttonBorderDisabledColor = peach,
        buttonBorderActiveColor = burntOrange,
        buttonBorderColor = darkGreen,
        preferenceDeviationThumbnailBorderColor = teal,
        mappedIconAccentColor = mint,
        pastTransitPrimaryColor = pink,
        optimalDurationPrimaryColor = pink,
        moreOptionsScreenButtonPrimaryColor = teal,
        moreOptionsScreenDividerColor = lightBlue100,
        moreOptionsScreenPrimaryFontColor = navy,
        moreOptionsScreenButtonNegativeBackgroundColor = red,
        sliderThumbBackgroundColor = lavender,
        sliderInActiveTrackBackgroundColor = red700,
        buttonNegativeBackgroundColor = lightRed,
        discountRideNotificationBannerColor = DesignColors.warmOrange,
        redButtonRideNotificationBannerColor = DesignColors.slateGray,
        yellowButtonRideNotificationBannerColor = DesignColors.softBlue,
        orangeButtonRideNotificationBannerColor = DesignColors.mutedGold,
        brownButtonRideNotificationBannerColor = DesignColors.paleAmber,
        backgroundInviteFriendsBanner = DesignColors.lightOrange,
        buttonNegativeRippleColor = white,
        mapApplyChangesButtonColor = gray700,
        calendarSelectedDateTextColor = gray700,
        calendarDatesSeparatorColor = gray300,
        notificationIconHelpCenterColor = gray400,
        notificationIconHelpCenterDisabledColor = gray500,
        statusBarColor = gray600,
        primaryFontDisabledColor = white,
        primaryFontColorOnBackgroundPrimary = gray800,
        secondaryFontColor = gray900,
        primaryLinkColor = nearBlack,
        primaryLinkRippleColor = gray400,
        secondaryLinkColor = lightBlue,
        secondaryLinkRippleColor = nearBlack,
        liveVehicleMarkerColor = gray50,
        liveVehicleFeedIdleColor = gray100,
        backgroundInviteFriendsSnackBar = brown,
        backgroundSecondary = lightYellow,
        backgroundTertiary = yellow100,
        standardBorder = navy,
        disabled = brown,
        placeHolderActive = green,
        backgroundInfo = lightRed,
        backgroundSuccess = red700
    )
}


/**
 * Night theme palette with the same slots as lightPalette. Some slots keep one value in both
 * themes: primaryFontColor black, buttonPrimaryBackgroundColor darkRed, buttonBorderActiveColor
 * burntOrange, buttonBorderColor darkGreen, notificationIconHelpCenterColor gray400,
 * backgroundSecondary lightYellow, backgroundTertiary yellow100 and disabled brown. An edit here
 * changes only the night theme.
 */
val darkPalette = with(ViaColors.Companion) {
    // The DesignColors values are assigned differently than in the day theme; for example,
    // discountRideNotificationBannerColor uses deepSlate here but warmOrange in lightPalette. The
    // trailing comma after backgroundSuccess is allowed in a Kotlin argument list and has no
    // effect.
    ColorPalette(
        primaryFontColor = black,
        buttonPrimaryBackgroundColor = darkRed,
        buttonPrimaryRippleColor = navy,
        buttonBorderDisabledColor = lightPink,
        buttonBorderActiveColor = burntOrange,
        buttonBorderColor = darkGreen,
        preferenceDeviationThumbnailBorderColor = pink,
        mappedIconAccentColor = darkSlate,
        pastTransitPrimaryColor = teal,
        optimalDurationPrimaryColor = teal,
        moreOptionsScreenButtonPrimaryColor = pink,
        moreOptionsScreenDividerColor = lavender,
        moreOptionsScreenPrimaryFontColor = red,
        moreOptionsScreenButtonNegativeBackgroundColor = navy,
        sliderThumbBackgroundColor = yellow100,
        sliderInActiveTrackBackgroundColor = lightRed,
        buttonNegativeBackgroundColor = red700,
        discountRideNotificationBannerColor = DesignColors.deepSlate,
        redButtonRideNotificationBannerColor = DesignColors.lightOrange,
        yellowButtonRideNotificationBannerColor = DesignColors.paleAmber,
        orangeButtonRideNotificationBannerColor = DesignColors.mutedGold,
        brownButtonRideNotificationBannerColor = DesignColors.softBlue,
        backgroundInviteFriendsBanner = DesignColors.slateGray,
        buttonNegativeRippleColor = gray700,
        mapApplyChangesButtonColor = white,
        calendarSelectedDateTextColor = white,
        calendarDatesSeparatorColor = nearBlack,
        notificationIconHelpCenterColor = gray400,
        notificationIconHelpCenterDisabledColor = orange,
        statusBarColor = gray500,
        primaryFontDisabledColor = black,
        primaryFontColorOnBackgroundPrimary = yellow,
        secondaryFontColor = gray300,
        primaryLinkColor = gray100,
        primaryLinkRippleColor = gray100,
        secondaryLinkColor = lightYellow,
        secondaryLinkRippleColor = gray100,
        liveVehicleMarkerColor = gray300,
        liveVehicleFeedIdleColor = purple,
        backgroundInviteFriendsSnackBar = blue,
        backgroundSecondary = lightYellow,
        backgroundTertiary = yellow100,
        standardBorder = red,
        disabled = brown,
        placeHolderActive = indigo,
        backgroundInfo = red700,
        backgroundSuccess = lightRed,
    )
}
