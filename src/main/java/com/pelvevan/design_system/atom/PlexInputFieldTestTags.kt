/*
 * Bundles the test tag strings for an input field's text, label and placeholder.
 */
package com.pelvevan.design_system.atom

data class PlexInputFieldTestTags(
    val textId: String = "",
    val labelId: String = "",
    val placeholderId: String = "",
)
