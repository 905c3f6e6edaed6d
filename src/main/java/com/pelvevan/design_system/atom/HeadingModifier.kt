package com.pelvevan.design_system.atom

import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.semantics

/**
 * The receiver is ignored, so any modifiers passed in are dropped from the result.
 */
private object HeadingModifier : (Modifier) -> Modifier {
    // The receiver is not chained; a fresh heading modifier is returned.
    override fun invoke(
        conditional: Modifier,
    ) = Modifier.semantics(properties = HeadingSemantics)
}
