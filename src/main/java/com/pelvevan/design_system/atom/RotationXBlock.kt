/*
 * Graphics-layer block that sets the layer's X-axis rotation, in degrees, to the stored angle.
 */
package com.pelvevan.design_system.atom

import androidx.compose.ui.graphics.GraphicsLayerScope

internal class RotationXBlock(
    private val rotation: Float
) : (GraphicsLayerScope) -> Unit {
    override fun invoke(scope: GraphicsLayerScope) {
        scope.rotationX = rotation
    }
}
