package com.pelvevan.design_system

/**
 * Other names under which the components and screens read the theme and its fixed colours.
 */
typealias PlexTheme = ViaDesignSystemTheme

typealias DesignSystemTheme = ViaDesignSystemTheme

typealias PlexColors = ViaColors

typealias DesignColors = ViaColors
