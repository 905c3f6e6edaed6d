/*
 * Holds two composable lambdas that are each built once in this object with a fixed key, for the
 * cancel recurring ride dialog. The first shows the ride series checkbox label in the theme's text
 * color and label style. The second renders CancelRecurringRideDialogComposable with sample values
 * as a preview. Both use the same steps: skip when allowed, otherwise run the body between
 * optional trace start and end events.
 */
package via.rider.features.cancellation.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.res.stringResource
import com.pelvevan.design_system.ViaDesignSystemTheme
import ridewithvia.mts.maricopamet.R

/**
 * Singleton composable lambdas of the cancel recurring ride dialog:
 * the ride series checkbox text and a preview of the dialog.
 */
@Suppress("unused", "UNCHECKED_CAST")
object `ComposableSingletons$CancelRecurringRideDialogComposableKt` {
    /**
     * The body is skipped only when changed masked with 11 equals 2 and the composer is skipping.
     * For example, changed = 2 gives 2 and 11 = 2, so the body is skipped if the composer is
     * skipping.
     */
    val checkboxTextLambda: (Composer, Int) -> Unit = composableLambdaInstance(
        796853557,
        false,
        @Composable { composer: Composer, changed: Int ->
            if (changed and 11 != 2 || !composer.skipping) {
                // Trace events are emitted only while a trace is recording, and each start is
                // paired with the end below.
                if (isTraceInProgress()) {
                    traceEventStart(
                        796853557,
                        changed,
                        -1,
                        "via.rider.features.cancellation.ui.ComposableSingletons\$CancelRecurringRideDialogComposableKt.lambda-1.<anonymous> (CancelRecurringRideDialogComposable.kt:172)",
                    )
                }

                Text(
                    text = stringResource(R.string.cancel_ride_series_checkbox_text),
                    color = ViaDesignSystemTheme.colors.textColor(),
                    style = ViaDesignSystemTheme.labels.textStyle(),
                )

                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            } else {
                // Skipping leaves the output of the previous composition in place.
                composer.skipToGroupEnd()
            }
        },
    ) as (Composer, Int) -> Unit

    val messagePreviewLambda: (Composer, Int) -> Unit = composableLambdaInstance(
        -1142086836,
        false,
        @Composable { composer: Composer, changed: Int ->
            if (changed and 11 != 2 || !composer.skipping) {
                if (isTraceInProgress()) {
                    traceEventStart(
                        -1142086836,
                        changed,
                        -1,
                        "via.rider.features.cancellation.ui.ComposableSingletons\$CancelRecurringRideDialogComposableKt.lambda-2.<anonymous> (CancelRecurringRideDialogComposable.kt:200)",
                    )
                }

                // The escaped dollar sign makes the second argument the literal text "$3". The two
                // callbacks do nothing, so the preview only shows the layout.
                CancelRecurringRideDialogComposable(
                    "A somewhat long message preview, but not too long so it fills the screen",
                    "\$3",
                    {  },
                    {  },
                )

                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            } else {
                composer.skipToGroupEnd()
            }
        },
    ) as (Composer, Int) -> Unit
}
