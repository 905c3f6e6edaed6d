/*
 * Models a trailing icon as data whose content lambda draws that icon inside an IconButton shifted
 * by a DpOffset. Callers read content and invoke it during composition, and each read of the
 * getter builds a new lambda from the current property values. The two variants differ in whether
 * a click handler is required and where the icon size comes from.
 */
package com.pelvevan.design_system.atom

import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp

interface TrailingIconState {

    /**
     * Must be invoked inside a composition, since the returned lambda calls painterResource and
     * other composables.
     */
    val content: @Composable () -> Unit

    data class GeneralLeadingIcon(
        val trailingIcon: Int,
        val trailingIconContentDescription: String?,
        val trailingIconOffset: DpOffset,
        val trailingIconOnClick: (() -> Unit)?,
    ) : TrailingIconState {

        /**
         * A null trailingIconOnClick becomes an empty handler, so the button still renders and
         * takes taps that do nothing.
         */
        override val content: @Composable () -> Unit
            get() = {
                val modifier = Modifier.offset(trailingIconOffset.x, trailingIconOffset.y)
                IconButton(
                    onClick = trailingIconOnClick ?: {},
                    modifier = modifier
                ) {
                    // The 4.dp padding is applied after size, so it eats into the fixed
                    // iconButtonSize and shrinks the drawn painter.
                    Icon(
                        painter = painterResource(trailingIcon),
                        contentDescription = trailingIconContentDescription,
                        modifier = Modifier.size(PlexSizeDefaults.iconButtonSize).padding(4.dp)
                    )
                }
            }
    }

    /**
     * The click handler is required here and the icon size is supplied by the caller.
     */
    data class ClearIcon(
        val clearIcon: Int,
        val clearIconContentDescription: String?,
        val clearIconSize: Dp,
        val clearIconOffset: DpOffset,
        val onClick: () -> Unit,
    ) : TrailingIconState {

        override val content: @Composable () -> Unit
            get() = {
                val modifier = Modifier.offset(clearIconOffset.x, clearIconOffset.y)

                IconButton(
                    onClick = onClick,
                    modifier = modifier
                ) {
                    Icon(
                        painter = painterResource(clearIcon),
                        contentDescription = clearIconContentDescription,
                        modifier = Modifier.size(clearIconSize).padding(4.dp)
                    )
                }
            }
    }
}
