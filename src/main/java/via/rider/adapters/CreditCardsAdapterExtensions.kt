/*
 * Greys out or restores one credit card row of CreditCardsAdapter by giving its icons and text a
 * design-system color and setting whether its views are clickable.
 */
@file:JvmName("CreditCardsAdapterExtensions")

package via.rider.adapters

import android.content.Context
import androidx.compose.ui.graphics.toArgb
import com.pelvevan.design_system.DesignSystemModule

fun CreditCardsAdapter.applyEnabledState(
    context: Context,
    ccViewHolder: CreditCardsAdapter.CardViewHolder,
    enable: Boolean
) {
    // Colors are looked up from the design-system singleton on every call.
    val colors = DesignSystemModule.getInstance().getColors(context)
    val color = if (enable) colors.baseBlack.toArgb() else colors.labelDisabled.toArgb()
    ccViewHolder.rightArrow.setColorFilter(color)
    ccViewHolder.rightArrow.isClickable = enable
    // The checkbox uses its own setEnable rather than the clickable flag that is set on the other
    // views.
    ccViewHolder.checkbox.setEnable(enable)
    ccViewHolder.cardLogo.setColorFilter(color)
    ccViewHolder.clickableContainer.isClickable = enable
    ccViewHolder.deleteButton.isClickable = enable
    ccViewHolder.deleteButton.setColorFilter(color)
    ccViewHolder.profileCcName.setTextColor(color)
    ccViewHolder.cardInfo.setTextColor(color)
}
