/*
 * Holds an announcement's data: a required title, primary button text and click handler, plus an
 * optional message and secondary button, with non-cancellable, default style and horizontal
 * buttons unless set.
 */
package via.rider.features.common.drawer

import com.pelvevan.design_system.atom.ButtonArrangement

data class AnnouncementScreen(
    val title: String,
    val message: String? = null,
    val isCancellable: Boolean = false,
    val style: AnnouncementStyle = AnnouncementStyle.DEFAULT,
    val buttonArrangement: ButtonArrangement = ButtonArrangement.HORIZONTAL,
    val primaryButtonText: String,
    val secondaryButtonText: String? = null,
    val onPrimaryButtonClick: () -> Unit,
    val onSecondaryButtonClick: (() -> Unit)? = null,
)
