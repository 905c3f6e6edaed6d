/*
 * Holds the data for an announcement-style dialog and passes its tag, cancel, singleton and
 * dismiss settings straight up to BaseDialog2.
 */
package via.rider.features.dialog.models

import via.rider.features.common.drawer.AnnouncementStyle

/**
 * Only tag is required because every other parameter has a default. Each button's text, id and
 * click handler are separate nullables.
 */
open class AnnouncementDialog(
    tag: String,
    isCancellable: Boolean = false,
    isSingletonDialog: Boolean = false,
    val title: String? = null,
    val message: String? = null,
    val style: AnnouncementStyle = AnnouncementStyle.DEFAULT,
    val primaryButtonText: String? = null,
    val primaryButtonId: String? = null,
    val onPrimaryButtonClick: (() -> Unit)? = null,
    val secondaryButtonText: String? = null,
    val secondaryButtonId: String? = null,
    val onSecondaryButtonClick: (() -> Unit)? = null,
    onDismissed: (() -> Unit)? = null
) : BaseDialog2(
    tag = tag,
    isCancellable = isCancellable,
    isSingletonDialog = isSingletonDialog,
    onDismissed = onDismissed
)
