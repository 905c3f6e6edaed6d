package via.rider.features.booking_flow.ui.common

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit
import com.pelvevan.design_system.ViaDesignSystemTheme
import com.pelvevan.design_system.atom.IconSource
import com.pelvevan.design_system.atom.PlexDivider
import com.pelvevan.design_system.atom.PlexIconFromSource
import ridewithvia.mts.maricopamet.R

/**
 * Header for expandable sections
 *
 * @param modifier applied to the header row
 * @param isOptionalSection If true, shows optional section state(usually shown along with expand/collapse state)
 * @param isExpanded whether section is expanded, null for not expanded/collapsed [not applicable]
 * @param title [String] section header title
 * @param subtitle [String] section header subtitle (e.g. "Selected: Job Title")
 */

@Composable
internal fun ExpandableSectionHeader(
    modifier: Modifier = Modifier,
    isOptionalSection: Boolean = false,
    isExpanded: Boolean?,
    title: String,
    subtitle: String?,
) {
    // accessibility (talkback) content description, e.g. "expanded"
    val expandCollapseContentDescription = when (isExpanded) {
        true -> stringResource(id = R.string.talkback_expanded)

        false -> stringResource(id = R.string.talkback_collapsed)

        // With no expand state, nothing about state is read aloud.
        null -> null
    }

    // A null isExpanded gives no icon, so a non-expandable header shows no chevron and the row
    // keeps full width for text.
    val icon = isExpanded?.run {
        if (this) {
            IconSource.ResourceIcon(drawable = R.drawable.ic_chevron_up)
        } else {
            IconSource.ResourceIcon(drawable = R.drawable.ic_chevron_down)
        }
    }

    val textStyle = ViaDesignSystemTheme.labels.sectionTitle
    Column {
        Row(
            modifier = modifier
                .fillMaxWidth()
                // clear inner accessibility semantics
                .clearAndSetSemantics {
                    // listOfNotNull drops a null subtitle and a null state, so TalkBack reads only
                    // the parts present, comma-separated, e.g. "Title, Selected: Job Title,
                    // expanded". The optional label is not included here.
                    this.contentDescription = listOfNotNull(
                        title,
                        subtitle,
                        expandCollapseContentDescription,
                    ).joinToString()
                },
        ) {
            // The weight gives the text column all width left after the chevron, so the chevron
            // stays at the end.
            Column(modifier = Modifier.weight(1f)) {
                Row(
                    // Bounded by the column, so a long title wraps before the chevron instead of
                    // running under it.
                    modifier = Modifier.wrapContentSize(
                        align = Alignment.CenterStart,
                    ),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(
                        text = title,
                        color = ViaDesignSystemTheme.colors.primaryContent,
                        style = textStyle.copy(fontWeight = FontWeight.W800),
                    )
                    if (isOptionalSection) {
                        Text(
                            text = stringResource(id = R.string.optional),
                            color = ViaDesignSystemTheme.colors.optionalContent,

                            // non-scalable font size so it matches label content size
                            style = textStyle.copy(
                                fontSize = textStyle.fontSize.nonScaledTextUnit,
                                fontWeight = FontWeight.W800,
                            ),
                        )
                    }
                }

                // With no subtitle, the title row is the only text and no subtitle spacing is
                // added.
                subtitle?.let {
                    Text(
                        text = it,
                        modifier = Modifier.padding(top = ViaDesignSystemTheme.dimensions.subtitleSpacing),
                        color = ViaDesignSystemTheme.colors.secondaryContent,
                        style = ViaDesignSystemTheme.labels.sectionSubtitle,
                    )
                }
            }

            icon?.let {
                PlexIconFromSource(
                    image = icon,
                    modifier = Modifier
                        .padding(ViaDesignSystemTheme.dimensions.iconPadding)
                        .size(ViaDesignSystemTheme.dimensions.iconSize)
                        // clear inner accessibility semantics, contentDescription handled by parent
                        .clearAndSetSemantics { },
                    iconColor = ViaDesignSystemTheme.colors.primaryContent,
                )
            }
        }

        // section divider
        PlexDivider(
            modifier = Modifier.padding(top = ViaDesignSystemTheme.dimensions.iconSize),
        )
    }
}

// font size divided by the current font scale, so system font scaling does not apply
private val TextUnit.nonScaledTextUnit: TextUnit
    /**
     * Reads LocalDensity, so this getter is only callable during composition. Example: 16.sp at
     * fontScale 1.5 gives about 10.67.sp, which the system scales back to 16sp on screen. It
     * divides a TextUnit directly, so the font size must be sp, not Unspecified.
     */
    @Composable
    get() = this.div(LocalDensity.current.fontScale)
