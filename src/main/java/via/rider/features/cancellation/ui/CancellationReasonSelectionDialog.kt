/*
 * Shows a bottom sheet that lists cancellation reasons for a sub-service and reason type, and
 * reports impressions and clicks to analytics. The dialog class loads the reasons through
 * CancellationReasonProvider and hands them to CancelRideReasonSelectionDialogComposable. That
 * composable builds an AnnouncementDialog whose primary button keeps the ride and whose content is
 * CancellationReasonsColumn. Picking a reason logs its id and position, then calls the stored
 * onReasonSelected; the keep button logs the click and calls onCancel. With no reasons, the dialog
 * reports null as the selection and closes itself, and dismissing clears both stored callbacks
 * before the extra dismiss action and the base dismissal run.
 */
package via.rider.features.cancellation.ui

import android.content.Context

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.FragmentActivity

import via.rider.analytics.logs.cancellation.CancellationReasonScreenImpressionAnalyticsLog
import via.rider.features.cancellation.CancelReasonType
import via.rider.features.cancellation.CancellationReasonModel
import via.rider.features.cancellation.CancellationReasonProvider
import via.rider.features.dialog.DismissibleComposeDialog
import via.rider.repository.LocalRiderConfigurationRepositoryEntrypoint
import via.rider.util.findFragmentActivity
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.pelvevan.design_system.ViaDesignSystemTheme
import com.pelvevan.design_system.atom.PlexRoundBox
import java.lang.ref.WeakReference
import via.rider.analytics.logs.cancellation.CancellationReasonClick
import via.rider.analytics.logs.cancellation.CancellationReasonScreenClickAnalyticsLog
import via.rider.features.dialog.BottomSheetDialog
import via.rider.features.dialog.models.AnnouncementDialog
import ridewithvia.mts.maricopamet.R

/**
 * onReasonSelected and onCancel are var so that dismissDialog can drop them; subServiceKey falls
 * back to "default" when the caller omits it.
 */
class CancellationReasonSelectionDialog(
    context: Context,
    private val subServiceKey: String = "default",
    private val cancelReasonType: CancelReasonType,
    private var onReasonSelected: ((CancellationReasonModel?) -> Unit)?,
    private var onCancel: (() -> Unit)?,
    private val onDismissDialogActivityAction: (() -> Unit)?
) : DismissibleComposeDialog(context = context, attrs = null) {

  @Composable
  override fun Content() {
    setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnDetachedFromWindow)
    val cancellationReasonProvider = LocalRiderConfigurationRepositoryEntrypoint.get().let {
      CancellationReasonProvider(it)
    }
    // remember keeps the list for the life of this composition, so the provider lookup runs once
    // rather than on every recomposition, although the provider built above is still created again
    // on each pass.
    val cancellationReasons = remember {
      cancellationReasonProvider.getCancellationReasons(context, subServiceKey, cancelReasonType)
    }
    val activity = LocalContext.current.findFragmentActivity()
    // Keyed on the remembered list, so this runs once; with zero reasons the caller receives null
    // in place of a choice, and the sheet closes only if a FragmentActivity was found.
    LaunchedEffect(cancellationReasons) {
      if (cancellationReasons.isEmpty()) {
        onReasonSelected?.invoke(null)
        activity?.let { dismissDialog(it) }
      }
    }
    CancelRideReasonSelectionDialogComposable(
      reasons = cancellationReasons,
      onReasonSelected = onReasonSelected,
      onCancel = onCancel,
      onDismiss = { activity -> dismissDialog(activity)}
    )
    // Keyed on Unit, so the impression carrying the reason count is tracked once each time this
    // content enters composition.
    LaunchedEffect(Unit) {
      CancellationReasonScreenImpressionAnalyticsLog(
        cancellationReasonsCount = cancellationReasons.size
      ).track()
    }
  }

  override val dialogTag: String
    get() = "CancellationReasonSelectionDialog"

  /**
   * Nulling the callbacks first means any recomposition during or after dismissal passes null
   * handlers down, so later taps no longer reach the caller; the extra action runs before the base
   * class removes the dialog.
   */
  override fun dismissDialog(activity: FragmentActivity) {
    onReasonSelected = null
    onCancel = null
    onDismissDialogActivityAction?.invoke()
    super.dismissDialog(activity)
  }
}

@Composable
internal fun CancelRideReasonSelectionDialogComposable(
    reasons: List<CancellationReasonModel>,
    onReasonSelected: ((CancellationReasonModel) -> Unit)?,
    onCancel: (() -> Unit)?,
    onDismiss: ((FragmentActivity) -> Unit)?,
) {
    // If no FragmentActivity is found in the context chain, nothing is drawn.
    val activity = LocalContext.current.findFragmentActivity() ?: return
    BottomSheetDialog(
        dialogModel =
            AnnouncementDialog(
                tag = "ride_cancellation_reasons_dialog",
                title = stringResource(id = R.string.cancel_ride_dialog_header),
                message = stringResource(id = R.string.cancellation_reasons_selection_message),
                primaryButtonText = stringResource(id = R.string.keep_current_ride),
                onPrimaryButtonClick = {
                    CancellationReasonScreenClickAnalyticsLog(
                        cancellationReasonsCount = reasons.size,
                        click = CancellationReasonClick.KeepMyRide,
                    ).track()
                    onCancel?.invoke()
                },
            ),
        dismiss = { onDismiss?.invoke(activity) },
        content = {
            PlexRoundBox(
                modifier =
                    Modifier.padding(
                        horizontal = ViaDesignSystemTheme.dimensions.screenPadding,
                    ),
            ) {
                // The logged index comes from indexOf, so when the list holds equal reasons, the
                // position of the first match is reported; for example, a repeated first entry
                // logs 0 in both places.
                CancellationReasonsColumn(
                    reasons = reasons,
                    onReasonSelected = { reason ->
                        CancellationReasonScreenClickAnalyticsLog(
                            cancellationReasonsCount = reasons.size,
                            click = CancellationReasonClick.Continue,
                            selectedCancellationReasonLabel = reason.id,
                            selectedCancellationReasonIndex = reasons.indexOf(reason),
                        ).track()
                        onReasonSelected?.invoke(reason)
                    },
                    onDismiss = onDismiss,
                    activity = WeakReference(activity),
                )
            }
        },
        backgroundColor = ViaDesignSystemTheme.colors.background,
    )
}

@Composable
internal fun CancellationReasonsColumn(
    reasons: List<CancellationReasonModel>,
    onReasonSelected: ((CancellationReasonModel) -> Unit)?,
    onDismiss: ((FragmentActivity) -> Unit)?,
    activity: WeakReference<FragmentActivity>,
) {
    // Height is capped at 450dp, and longer lists scroll inside the sheet.
    LazyColumn(
        modifier = Modifier.heightIn(min = 0.dp, max = 450.dp),
    ) {
        // One row per reason, indexed over the reasons list.
        items(
            count = reasons.size,
            key = null,
            contentType = CancellationReasonSelectionDialogCancellationReasonsColumnInvokeInlinedItemsIndexedDefaultClosure1x2(reasons),
            itemContent = { index ->
                CancellationReasonSelectionDialogCancellationReasonsColumnInvokeInlinedItemsIndexedDefaultClosure1x3(
                    reasons,
                    reasons,
                    onReasonSelected,
                    activity,
                    onDismiss,
                )(this, index)
            },
        )
    }
}
