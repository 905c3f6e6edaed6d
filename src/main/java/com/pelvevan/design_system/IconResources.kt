/*
 * Collects the drawable ids that components use as default icons, one val per icon, each read from
 * the app's generated R.drawable class.
 */
package com.pelvevan.design_system

import ridewithvia.mts.maricopamet.R

/**
 * Drawables the components show by default.
 */
object IconResources {
    val back = R.drawable.design_ic_back
    val check = R.drawable.design_ic_check
    val clearIcon = R.drawable.design_ic_clear
    val close = R.drawable.design_ic_close
    val expand = R.drawable.design_ic_expand
    val pickerIcon = R.drawable.design_ic_picker
    val tooltipArrowDown = R.drawable.design_ic_tooltip_arrow_down
    val tooltipArrowUp = R.drawable.design_ic_tooltip_arrow_up
}
