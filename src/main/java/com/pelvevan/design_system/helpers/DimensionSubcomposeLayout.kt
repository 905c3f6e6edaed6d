/*
 * Measures each composable in contentToMeasure before the main content is composed, keyed by its
 * map key. It then passes the resulting size map to content, which is composed and placed at the
 * top-left of a layout that fills the incoming maximum constraints.
 */
package com.pelvevan.design_system.helpers

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.SubcomposeLayout
import androidx.compose.ui.unit.IntSize

@Composable
fun DimensionSubcomposeLayout(
    modifier: Modifier = Modifier,
    contentToMeasure: Map<String, @Composable () -> Unit>,
    content: @Composable (Map<String, IntSize>) -> Unit
) {
    SubcomposeLayout(modifier) { constraints ->
        val measuredResult = contentToMeasure.mapValues { (layoutId, layout) ->
            val measuredSize = subcompose(layoutId, layout)
                .map { it.measure(constraints.copy(minWidth = 0, minHeight = 0)) }
                .let { placeables ->
                    var w = 0
                    var h = 0
                    placeables.forEach { p ->
                        w += p.width
                        h = p.height
                    }
                    IntSize(w, h)
                }

            measuredSize
        }
        val placeables = subcompose("Content") {
            content(measuredResult)
        }.map {
            it.measure(constraints)
        }
        // The layout's size comes from the maximum constraints, not from the children's sizes, so
        // this composable fills the space it is given.
        layout(
            width = constraints.maxWidth,
            height = constraints.maxHeight
        ) {
            placeables.forEach { placeable ->
                placeable.placeRelative(0, 0)
            }
        }
    }

}
