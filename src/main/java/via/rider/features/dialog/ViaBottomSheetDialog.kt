/*
 * Renders dialog models as Compose modal bottom sheets and hosts them in a classic View.
 * ViaBottomSheetDialog composes the model-based BottomSheetDialog, which wraps
 * PlexModalBottomSheet in the theme and hands the body to GetContentForType. That function picks a
 * layout by model subtype and builds DialogContent for announcement and simple models: text, an
 * optional custom slot and up to two buttons. One dismiss lambda is threaded through the sheet's
 * close, the back handler and every button, so every exit path runs the same callback.
 */
package via.rider.features.dialog

import android.content.Context
import android.util.AttributeSet
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.ModalBottomSheetDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.AbstractComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.pelvevan.design_system.PlexTheme
import com.pelvevan.design_system.ViaTheme
import com.pelvevan.design_system.atom.CtaButtonDefaults
import com.pelvevan.design_system.atom.PlexCtaButton
import com.pelvevan.design_system.atom.PlexModalBottomSheet
import via.rider.features.common.drawer.AnnouncementStyle
import via.rider.features.dialog.models.AnnouncementDialog
import via.rider.features.dialog.models.BaseDialog2
import via.rider.features.dialog.models.CustomDialog
import via.rider.features.dialog.models.SimpleDialog
import via.rider.util.ResourceIdUtils

/**
 * A View wrapper that lets a Compose sheet be placed inside a ComposeDialogFragment. The model
 * decides the layout, and the optional content fills its custom slot.
 */
class ViaBottomSheetDialog(
    context: Context,
    attrs: AttributeSet? = null,
    val dialogModel: BaseDialog2,
    val dismiss: () -> Unit,
    val content: (@Composable () -> Unit)? = null,
) : AbstractComposeView(context, attrs) {

    @Composable
    override fun Content() {
        // Disposes the composition when the view leaves the window. The strategy is set inside
        // Content, so it is applied again on each composition.
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnDetachedFromWindow)
        BottomSheetDialog(dialogModel, dismiss, content)

        // Back presses are intercepted only for cancellable models, and they run the same dismiss
        // as the sheet and its buttons.
        if (dialogModel.isCancellable) {
            BackHandler { dismiss() }
        }
    }
}

/**
 * Overload for arbitrary content with no model. The caller sets cancelability, scrim, drag handle
 * and gestures directly, and the content is placed in the sheet unchanged.
 */
@Composable
fun BottomSheetDialog(
    dismiss: () -> Unit,
    isCancellable: Boolean = false,
    content: @Composable () -> Unit,
    backgroundColor: Color = PlexTheme.colors.background,
    scrimColor: Color = ModalBottomSheetDefaults.scrimColor,
    hasDraggableSign : Boolean = false,
    sheetGesturesEnabled: Boolean = true
) {
    ViaTheme {
        Box(contentAlignment = Alignment.BottomStart) {
            PlexModalBottomSheet(
                isCancellable = isCancellable,
                onClosed = dismiss,
                shouldShowTopSpace = false,
                hasDraggableSign = hasDraggableSign,
                backgroundColor = backgroundColor,
                scrimColor = scrimColor,
                sheetGesturesEnabled = sheetGesturesEnabled,
                content = {
                    content()
                }
            )
        }
    }
}

/**
 * Model-driven overload used by ViaBottomSheetDialog. Cancelability comes from dialogModel, scrim
 * and gestures are left at PlexModalBottomSheet's own defaults, and GetContentForType chooses the
 * body with the same dismiss.
 */
@Composable
fun BottomSheetDialog(
    dialogModel: BaseDialog2,
    dismiss: () -> Unit,
    content: (@Composable () -> Unit)? = null,
    backgroundColor: Color = PlexTheme.colors.background
) {
    ViaTheme {
        Box(contentAlignment = Alignment.BottomStart) {
            PlexModalBottomSheet(
                isCancellable = dialogModel.isCancellable,
                onClosed = dismiss,
                shouldShowTopSpace = false,
                backgroundColor = backgroundColor,
                content = {
                    GetContentForType(
                        dialogModel = dialogModel,
                        dismiss = dismiss,
                        content = content
                    )
                }
            )
        }
    }
}

/**
 * Shared layout for announcement and simple models: a merged text block, an optional custom slot
 * and up to two stacked buttons. Each nullable part is left out when it is null.
 */
@Composable
private fun DialogContent(
    title: String? = null,
    message: String? = null,
    style: AnnouncementStyle = AnnouncementStyle.DEFAULT,
    dismiss: () -> Unit,
    content: (@Composable () -> Unit)? = null,
    primaryButtonText: String? = null,
    onPrimaryButtonClick: (() -> Unit)? = null,
    primaryButtonId: String? = null,
    secondaryButtonText: String? = null,
    onSecondaryButtonClick: (() -> Unit)? = null,
    secondaryButtonId: String? = null
) {
    Column(
        modifier = Modifier
            .wrapContentHeight()
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Bottom,
        horizontalAlignment = Alignment.Start
    ) {
        Column(
            modifier = Modifier.semantics(mergeDescendants = true) {
                contentDescription = Contact.bottom_sheet_dialog_content
            },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Only the title carries sectionPadding on top; without a title, the message starts
            // textSpacing from the top.
            if (title != null) {
                Text(
                    modifier = Modifier.padding(
                        start = PlexTheme.dimensions.horizontalPadding,
                        top = PlexTheme.dimensions.sectionPadding,
                        end = PlexTheme.dimensions.horizontalPadding
                    ),
                    text = title,
                    style = PlexTheme.labels.title
                )
            }

            if (message != null) {
                Text(
                    modifier = Modifier.padding(
                        start = PlexTheme.dimensions.horizontalPadding,
                        top = PlexTheme.dimensions.textSpacing,
                        end = PlexTheme.dimensions.horizontalPadding,
                        bottom = PlexTheme.dimensions.horizontalPadding
                    ),
                    text = message,
                    style = PlexTheme.labels.body
                )
            }
        }

        // Custom content sits between the text and the buttons. It is padded below but not at the
        // sides, so it sets its own horizontal padding.
        content?.let {
            Box(
                modifier = Modifier
                    .padding(bottom = PlexTheme.dimensions.sectionPadding),
                contentAlignment = Alignment.TopStart
            ) {
                it()
            }
        }

        Column(
            modifier = Modifier
                .wrapContentHeight()
                .padding(
                    start = PlexTheme.dimensions.horizontalPadding,
                    end = PlexTheme.dimensions.horizontalPadding,
                    top = 0.dp,
                    bottom = PlexTheme.dimensions.buttonSpacing
                ),
            verticalArrangement = Arrangement.Bottom,
            horizontalAlignment = Alignment.Start
        ) {
            // A button needs both text and a handler; either one alone hides the button.
            if (primaryButtonText != null && onPrimaryButtonClick != null) {
                // IMPORTANT switches only the primary button to destructive colours; the secondary
                // button always uses secondary colours.
                val primaryColors = when (style) {
                    AnnouncementStyle.DEFAULT -> CtaButtonDefaults.primaryButtonColors()
                    AnnouncementStyle.IMPORTANT -> CtaButtonDefaults.destructiveButtonColors()
                }
                // A click runs the model's handler first and then dismiss, so every button closes
                // the sheet. A sheet built by showDialogModel also moves the dialog queue on.
                PlexCtaButton(
                    text = primaryButtonText,
                    modifier = Modifier
                        .semantics(mergeDescendants = false) {
                            contentDescription =
                                Contact.bottom_sheet_dialog_primary_button
                        }
                        .testTag(
                            ResourceIdUtils.resourceIdPrefix + (primaryButtonId ?: "")
                        ),
                    colors = primaryColors,
                    onClick = { onPrimaryButtonClick.invoke()
                        dismiss.invoke()
                    },
                )
            }
            if (onSecondaryButtonClick != null && secondaryButtonText != null) {
                // The spacer belongs to the secondary button, so a sheet with only a secondary
                // button still has a gap above it.
                Spacer(modifier = Modifier.height(PlexTheme.dimensions.buttonSpacing))
                PlexCtaButton(
                    text = secondaryButtonText,
                    modifier = Modifier
                        .semantics(mergeDescendants = false) {
                            contentDescription =
                                Contact.bottom_sheet_dialog_secondary_button
                        }
                        .testTag(
                            ResourceIdUtils.resourceIdPrefix + (secondaryButtonId ?: "")
                        ),
                    colors = CtaButtonDefaults.secondaryButtonColors(),
                    onClick = { onSecondaryButtonClick.invoke()
                        dismiss.invoke()
                    },
                )
            }
        }
    }
}

/**
 * Picks the body by model subtype; the content slot reaches only the announcement and simple
 * layouts.
 */
@Composable
internal fun GetContentForType(
    dialogModel: BaseDialog2,
    dismiss: () -> Unit,
    content: (@Composable () -> Unit)? = null
) {
    when (dialogModel) {
        is AnnouncementDialog -> {
            // Announcement models may set their own style and button ids; a missing id falls back
            // to the shared dialog button id.
            DialogContent(
                title = dialogModel.title,
                message = dialogModel.message,
                style = dialogModel.style,
                dismiss = dismiss,
                content = content,
                primaryButtonText = dialogModel.primaryButtonText,
                onPrimaryButtonClick = dialogModel.onPrimaryButtonClick,
                primaryButtonId =  dialogModel.primaryButtonId ?: ResourceIdUtils.getResourceId("dialogPrimaryButtonId"),
                secondaryButtonText = dialogModel.secondaryButtonText,
                onSecondaryButtonClick = dialogModel.onSecondaryButtonClick,
                secondaryButtonId =  dialogModel.secondaryButtonId ?: ResourceIdUtils.getResourceId("dialogSecondaryButtonId"),
            )
        }

        is SimpleDialog -> {
            // Simple models get the default style, no secondary button and always the shared
            // primary id.
            DialogContent(
                title = dialogModel.title,
                message = dialogModel.message,
                dismiss = dismiss,
                content = content,
                primaryButtonText = dialogModel.primaryButtonText,
                onPrimaryButtonClick = dialogModel.onPrimaryButtonClick,
                primaryButtonId =  ResourceIdUtils.getResourceId("dialogPrimaryButtonId")
            )
        }

        is CustomDialog -> {
            // Custom models draw their whole body and get the same dismiss lambda; the content
            // argument is not used here.
            dialogModel.customDialog(dismiss)
        }
    }
}
