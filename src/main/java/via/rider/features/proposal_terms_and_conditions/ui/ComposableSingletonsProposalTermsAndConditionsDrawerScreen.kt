/*
 * Holds one shared composable that draws an empty Spacer padded on every side by the theme's
 * section spacing, so it takes twice that spacing in width and height.
 */
package via.rider.features.proposal_terms_and_conditions.ui

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.pelvevan.design_system.DesignSystemTheme

object ComposableSingletonsProposalTermsAndConditionsDrawerScreen {
    val `lambda-1`: @Composable () -> Unit = {
        Spacer(
            modifier = Modifier.padding(
                DesignSystemTheme.dimensions.sectionSpacing
            )
        )
    }
}
