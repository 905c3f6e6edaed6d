// Stand-in for hideFromAccessibility() of androidx.compose.ui:ui-android 1.8 (the registry serves the
// Compose version in use, 1.7, which has it under its earlier name, invisibleToUser()).
package androidx.compose.ui.semantics

import androidx.compose.ui.ExperimentalComposeUiApi

/** Keeps the node out of the accessibility tree, as invisibleToUser() does. */
@OptIn(ExperimentalComposeUiApi::class)
fun SemanticsPropertyReceiver.hideFromAccessibility() = invisibleToUser()
