/*
 * Draws the search screen's top bar: a centered title with a leading back button labelled with the
 * close string, styled from the design system theme. Callers may pass their own padding; otherwise
 * only start and end screen padding from the theme is applied. The back handler defaults to doing
 * nothing.
 */
package via.rider.features.home_search_screen.ui

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.pelvevan.design_system.ViaDesignSystemTheme
import com.pelvevan.design_system.atom.PlexHeader
import com.pelvevan.design_system.atom.PlexTextAlign
import com.pelvevan.design_system.molecule.PlexBackButton
import ridewithvia.mts.maricopamet.R

@Composable
fun SearchScreenAppBar(
    title: String,
    contentPadding: PaddingValues? = null,
    onBackPressed: () -> Unit = {},
) {
    val centerAlignment = PlexTextAlign.centerAlignment
    // A non-null contentPadding replaces this default entirely, including its start and end
    // values.
    val paddingValues =
        contentPadding ?: PaddingValues(
            start = ViaDesignSystemTheme.dimensions.screenPadding,
            end = ViaDesignSystemTheme.dimensions.screenPadding,
        )
    val textStyle = ViaDesignSystemTheme.labels.titleTextStyle

    PlexHeader(
        titleAlign = centerAlignment,
        title = title,
        contentPadding = paddingValues,
        titleStyle = textStyle,
        leading = {
            PlexBackButton(contentDescription = stringResource(R.string.button_close), onBackPressed)
        },
        imeAware = true,
    )
}
