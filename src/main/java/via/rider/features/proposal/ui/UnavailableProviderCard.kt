/*
 * Draws a card for a provider that can't be used, with an optional title above an optional
 * tappable subtitle, centered in a padded column. The subtitle is the only clickable and
 * accessible element. Tapping it hands the item's key to buttonAction, and its description reads
 * the title and subtitle together, while the title itself is hidden from accessibility services.
 */
package via.rider.features.proposal.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import com.pelvevan.design_system.ViaDesignSystemTheme
import com.pelvevan.design_system.atom.PlexCard
import via.rider.features.proposal.model.UnavailableProviderItem

@Composable
fun UnavailableProviderCard(
    model: UnavailableProviderItem,
    modifier: Modifier = Modifier,
    buttonAction: (String) -> Unit,
) {
    PlexCard(modifier = modifier) {
        Column(
            modifier =
                Modifier
                    .padding(ViaDesignSystemTheme.dimensions.screenPadding),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            model.title
                ?.also {
                    Text(
                        text = it,
                        modifier = Modifier.clearAndSetSemantics {},
                        color = ViaDesignSystemTheme.colors.onSurface,
                        style = ViaDesignSystemTheme.labels.subtitleStyle,
                    )
                }
            // Without a subtitle the card has no tappable element, so buttonAction can never fire.
            model.subtitle?.also {
                Text(
                    text = it,
                    modifier =
                        Modifier
                            .padding(top = ViaDesignSystemTheme.dimensions.spacingSmall)
                            .clickable {
                                // A null key is passed on as an empty string, so the callback
                                // always receives a non-null value.
                                buttonAction.invoke(model.key.orEmpty())
                            }.semantics {
                                contentDescription = "${model.title} ${model.subtitle}"
                            },
                    color = ViaDesignSystemTheme.colors.secondary,
                    style = ViaDesignSystemTheme.labels.bodyStyle,
                )
            }
        }
    }
}
