/*
 * Draws the top header of a booking step: an optional back arrow, an optional one-line caption
 * above the title, the title itself and an optional linear progress bar, all placed in one
 * ConstraintLayout. The back arrow hands taps to the activity's back-press dispatcher. The caller
 * must pass a FocusRequester, which is attached to the focusable title so that the caller can move
 * focus onto it. The two progress-related parameters are only used when shouldShowProgress is
 * true.
 */
package via.rider.features.booking_flow.ui

import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.progressSemantics
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import com.pelvevan.design_system.ViaDesignSystemTheme
import com.pelvevan.design_system.atom.IconSource
import com.pelvevan.design_system.atom.PlexIconFromSource
import ridewithvia.mts.maricopamet.R

/**
 * Null progressTitle shows as an empty caption, and null progress shows as an empty bar at 0f.
 */
@Composable
fun BookingFlowHeader(
    title: String,
    titleFocusRequester: FocusRequester,
    shouldShowBackButton: Boolean = false,
    shouldShowProgress: Boolean = false,
    progressTitle: String? = null,
    progress: Float? = null
) {
    // Is null when no back-press dispatcher owner is provided in the composition, and then a tap
    // on the back arrow does nothing.
    val dispatcher =
        LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher

    // IntrinsicSize.Min makes the header's height the smallest height its children need, not all
    // the space the parent offers.
    ConstraintLayout(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = ViaDesignSystemTheme.dimensions.standardSpacing())
            .padding(horizontal = ViaDesignSystemTheme.dimensions.standardSpacing())
            .height(IntrinsicSize.Min)
    ) {
        // Read here because stringResource is composable and can't be called inside the semantics
        // lambda below.
        val backButtonLabel = stringResource(id = R.string.talkback_back)

        // One reference per laid-out child. The title's constraints point at the other two, so
        // they are created together.
        val (
            backButton,
            progressTitleText,
            titleText
        ) = createRefs()

        if (shouldShowBackButton) {
            PlexIconFromSource(
                image = IconSource.ResourceIcon(R.drawable.ic_header_back_arrow),
                contentDescription = stringResource(id = R.string.talkback_back),
                modifier = Modifier
                    .padding(end = ViaDesignSystemTheme.dimensions.standardSpacing())
                    .size(ViaDesignSystemTheme.dimensions.iconSize())
                    .clickable {
                        dispatcher?.onBackPressed()
                    }
                    .constrainAs(backButton) {
                        // Linking both top and bottom to the title centres the arrow vertically on
                        // the title line.
                        top.linkTo(titleText.top)
                        bottom.linkTo(titleText.bottom)
                        start.linkTo(parent.start)
                    }
                    .semantics { contentDescription = backButtonLabel; role = Role.Button }
            )
        }

        if (shouldShowProgress) {
            Text(
                text = progressTitle ?: "",
                modifier = Modifier
                    .fillMaxWidth()
                    .constrainAs(
                        progressTitleText
                    ) {
                        // The caption sits at the top of the header and starts at the title's
                        // start edge, so the two texts line up.
                        top.linkTo(parent.top)
                        start.linkTo(titleText.start)
                    },
                color = ViaDesignSystemTheme.colors.subtitleTextColor(),
                style = ViaDesignSystemTheme.labels.captionStyle(),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }

        // Spans from the back arrow's end to the parent's end. fillToConstraints makes it take the
        // full width between them.
        Text(
            text = title,
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = ViaDesignSystemTheme.dimensions.verticalTextPadding())
                .constrainAs(titleText) {
                    // Puts the title directly below the progress caption.
                    top.linkTo(progressTitleText.bottom)
                    start.linkTo(backButton.end)
                    end.linkTo(parent.end)
                    width = Dimension.fillToConstraints
                }
                .focusRequester(titleFocusRequester)
                .focusable()
                .semantics {
                    // Marks the title as a heading for accessibility services. Together with
                    // focusable, this lets focus land on it.
                    heading()
                    role = Role.Image
                },
            color = ViaDesignSystemTheme.colors.titleTextColor(),
            style = ViaDesignSystemTheme.labels.titleStyle()
        )

        if (shouldShowProgress) {
            // A null progress is shown as 0f, an empty bar.
            LinearProgressIndicator(
                progress = progress ?: 0f,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(ViaDesignSystemTheme.dimensions.progressBarHeight())
                    .progressSemantics(),
                color = ViaDesignSystemTheme.colors.progressColor()
            )
        }
    }
}
