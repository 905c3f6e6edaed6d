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
    // Reasons are loaded once and kept across recompositions, so the provider lookup does not
    // rerun each frame.
    val cancellationReasons = remember {
      cancellationReasonProvider.getCancellationReasons(context, subServiceKey, cancelReasonType)
    }
    val activity = LocalContext.current.findFragmentActivity()
    // With no reasons, reports a null selection and closes instead of showing an empty list. If no
    // FragmentActivity is found, the callback still fires but the dialog stays open.
    LaunchedEffect(cancellationReasons) {
      if (cancellationReasons.isEmpty()) {
        onReasonSelected?.invoke(null)
        activity?.let { dismissDialog(it) }
      }
    }
    cancellationReasonSelectionDialogContent(
      reasons = cancellationReasons,
      onReasonSelected = onReasonSelected,
      onCancel = onCancel,
      onDismiss = { activity -> dismissDialog(activity)}
    )
    // Keyed on Unit, so one impression is logged per entry into composition, carrying the reason
    // count, which may be zero.
    LaunchedEffect(Unit) {
      CancellationReasonScreenImpressionAnalyticsLog(
        reasons = cancellationReasons.size
      ).send()
    }
  }

  override val dialogTag: String
    get() = "CancellationReasonSelectionDialog"

  /**
   * Drops the stored callbacks before the base dismissal. The activity action runs on every
   * dismissal, including the empty-reasons path.
   */
  override fun dismissDialog(activity: FragmentActivity) {
    onReasonSelected = null
    onCancel = null
    onDismissDialogActivityAction?.invoke()
    super.dismissDialog(activity)
  }
}
