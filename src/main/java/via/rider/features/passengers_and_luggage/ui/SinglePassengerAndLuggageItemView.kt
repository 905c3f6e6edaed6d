/*
 * Lays out one option row: a title, an optional subtitle below it, and caller-supplied trailing
 * content at the row's end, all vertically centred.
 */
package via.rider.features.passengers_and_luggage.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.pelvevan.design_system.DesignSystemTheme

@Composable
internal fun SinglePassengerAndLuggageItemView(
    title: String,
    subtitle: String?,
    trailing: @Composable () -> Unit,
) {
    Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
        // weight(1f) gives the text column whatever width the trailing content leaves, so long
        // titles wrap instead of pushing the trailing content off the row.
        Column(modifier = Modifier.align(Alignment.CenterVertically).weight(1f), verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.Start) {
            Text(text = title, modifier = Modifier.fillMaxWidth(), color = DesignSystemTheme.colors.textPrimary, style = DesignSystemTheme.labels.title)
            // A null subtitle draws no second line, so the column holds only the title.
            subtitle?.let {
                Text(text = it, modifier = Modifier.fillMaxWidth(), color = DesignSystemTheme.colors.textSecondary, style = DesignSystemTheme.labels.subtitle)
            }
        }
        // Unweighted, the trailing content is measured before the weighted column and keeps its
        // full width.
        trailing()
    }
}
