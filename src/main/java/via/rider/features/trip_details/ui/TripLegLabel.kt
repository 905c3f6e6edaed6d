package via.rider.features.trip_details.ui

import androidx.annotation.DrawableRes
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.pelvevan.design_system.ViaDesignSystemTheme
import com.pelvevan.design_system.atom.PlexIconFromResource
import ridewithvia.mts.maricopamet.R
import via.rider.ViaRiderApplication
import via.rider.features.dialog.DialogManagerEntryPoint
import via.rider.features.dialog.models.SimpleDialog

/**
 * A tappable label on a leg (short connection, high demand): an icon and a title in the label's
 * colour; tapping it explains the label.
 */
@Composable
fun TripLegLabel(
    title: String,
    color: Color,
    @DrawableRes iconRes: Int,
    onClick: () -> Unit,
) {
    Row(
        modifier = Modifier.clickable(onClick = onClick),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        PlexIconFromResource(
            resourceId = iconRes,
            modifier = Modifier.padding(end = ViaDesignSystemTheme.dimensions.itemSpacing),
            tint = color,
        )
        Text(
            text = title,
            color = color,
            style = ViaDesignSystemTheme.labels.caption,
        )
    }
}

/**
 * Explains a leg label in a dialog with one dismiss button. Strings come in already resolved, so
 * this runs from click callbacks outside composition.
 */
fun showLegDialog(title: String, body: String) {
    val application = ViaRiderApplication.getInstance()
    DialogManagerEntryPoint.obtainDialogManager(application).enqueueDialog(
        SimpleDialog(
            tag = LEG_LABEL_DIALOG_TAG,
            isCancellable = true,
            title = title,
            message = body,
            primaryButtonText = application.getString(R.string.got_it),
            onPrimaryButtonClick = {}
        )
    )
}

private const val LEG_LABEL_DIALOG_TAG = "trip_leg_label_dialog"
