package via.rider.features.edit_ride_in_wfr.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.layout.SubcomposeLayout

/**
 * Маленький кастомный Layout для BottomSheet Edit Ride:
 * - Header и Footer фиксируются сверху/снизу.
 * - Content задаёт высоту всей панели, но ограничен сверху доступной высотой.
 */
@Composable
fun StickyHeaderFooterWrapContentSheet(
    header: @Composable () -> Unit,
    footer: @Composable () -> Unit,
    content: @Composable () -> Unit
) {
    // Subcomposition lets content be measured only after header and footer heights are known.
    SubcomposeLayout { constraints ->
        // 1) Измеряем хедер с "минимальным" условием (0, max)
        val headerPlaceable = subcompose("header", header)
            .first()
            .measure(constraints.copy(minHeight = 0))
        val headerHeight = headerPlaceable.height

        // 2) Измеряем футер с тем же условием
        val footerPlaceable = subcompose("footer", footer)
            .first()
            .measure(constraints.copy(minHeight = 0))
        val footerHeight = footerPlaceable.height

        // 3) Считаем, сколько высоты доступно только под контент
        val contentMaxHeight =
            (constraints.maxHeight - headerHeight - footerHeight).coerceAtLeast(0)

        // 4) Измеряем контент в пределах contentMaxHeight
        val contentPlaceable = subcompose("content", content)
            .first()
            .measure(
                constraints.copy(
                    minHeight = 0,
                    maxHeight = contentMaxHeight
                )
            )
        val contentHeight = contentPlaceable.height

        // 5) Итоговая высота всего блока = header + content + footer
        val totalHeight = headerHeight + contentHeight + footerHeight

        layout(constraints.maxWidth, totalHeight) {
            // Сначала кладём контент, он "за" хедером/футером
            contentPlaceable.place(0, headerHeight)
            // Потом хедер и футер поверх
            headerPlaceable.place(0, 0)
            // The footer sits right below the content, so a short content pulls the footer up.
            footerPlaceable.place(0, headerHeight + contentHeight)
        }
    }
}
