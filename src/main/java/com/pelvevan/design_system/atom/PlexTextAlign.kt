/*
 * Wraps a Compose TextAlign in an inline value class. The companion object provides center and
 * start instances, and isSameAlign compares the wrapped value with a plain TextAlign.
 */
package com.pelvevan.design_system.atom

import androidx.compose.ui.text.style.TextAlign

@JvmInline
value class PlexTextAlign(private val value: TextAlign) {

    fun isSameAlign(other: TextAlign): Boolean = value == other

    /**
     * The wrapped alignment, for the header's texts.
     */
    internal val textAlign: TextAlign get() = value

    companion object {
        val centerAlignment = PlexTextAlign(TextAlign.Center)

        val startAlignment = PlexTextAlign(TextAlign.Start)
    }
}
