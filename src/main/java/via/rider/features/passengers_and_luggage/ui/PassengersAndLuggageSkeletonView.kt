/*
 * Draws a loading placeholder for the passengers and luggage screen: a title bar, three identical
 * rows of two bars, and a bar sized like a call-to-action button, all animated by one shimmer.
 * `PassengersAndLuggageSkeletonView` builds the `Shimmer` once from `createShimmerTheme` and
 * passes it to every placeholder, including `PlexCtaButtonPlaceholder`, so all elements use the
 * same animation state.
 */
package via.rider.features.passengers_and_luggage.ui

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.StartOffset
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.valentinilk.shimmer.Shimmer
import com.valentinilk.shimmer.ShimmerBounds
import com.valentinilk.shimmer.ShimmerTheme
import com.valentinilk.shimmer.defaultShimmerTheme
import com.valentinilk.shimmer.rememberShimmer
import com.valentinilk.shimmer.shimmer
import com.pelvevan.design_system.PlexTheme
import com.pelvevan.design_system.atom.CtaButtonStyle
import com.pelvevan.design_system.atom.CtaButtonStyleRegular
import via.rider.features.common.ui.PlexLazyColumn

@Composable
fun PassengersAndLuggageSkeletonView(
  modifier: Modifier = Modifier,
) {
  // Shared by every placeholder below; each element repeats the same clip, shimmer, background
  // modifier order.
  val shimmer = rememberShimmer(ShimmerBounds.View, createShimmerTheme())
  val skeletonColorLight = PlexTheme.colors.skeletonHighlight
  val skeletonColor = PlexTheme.colors.skeleton
  val skeletonElementShape = RoundedCornerShape(6.dp)

  // The bottom padding reuses the horizontal padding value, not a separate bottom dimension.
  Column(
    modifier =
      modifier
        .fillMaxWidth()
        .padding(
          top = PlexTheme.dimensions.topPadding,
          start = PlexTheme.dimensions.horizontalPadding,
          end = PlexTheme.dimensions.horizontalPadding,
          bottom = PlexTheme.dimensions.horizontalPadding,
        ),
    horizontalAlignment = Alignment.Start,
    verticalArrangement = Arrangement.Top,
  ) {
    // Title placeholder takes 60% of the column's inner width. Clip comes before shimmer and
    // background so both stay inside the rounded shape. Background comes after shimmer, so the
    // fill is part of the content the shimmer draws over.
    Box(
      modifier =
        Modifier
          .fillMaxWidth(0.6f)
          .height(22.dp)
          .clip(skeletonElementShape)
          .shimmer(shimmer)
          .background(skeletonColor),
    )

    Spacer(modifier = Modifier.height(PlexTheme.dimensions.spacingLarge))

    // Three placeholder rows
    PlexLazyColumn(
      3,
      Modifier
        .fillMaxWidth()
        .wrapContentHeight(),
      contentPadding = PaddingValues(0.dp),
    ) { _, _, _ ->
      Box(
        modifier =
          Modifier
            .fillMaxSize()
            .padding(horizontal = PlexTheme.dimensions.horizontalPadding),
        contentAlignment = Alignment.CenterStart,
      ) {
        // The row item ignores all three lambda arguments, so every row is drawn the same.
        Row(
          modifier = Modifier.fillMaxWidth(),
          horizontalArrangement = Arrangement.SpaceBetween,
          verticalAlignment = Alignment.CenterVertically,
        ) {
          // Weights are relative: 0.4 + 0.2 + 0.2 = 0.8 in total. The bars therefore get 0.4/0.8 =
          // 50% and 0.2/0.8 = 25% of the row width, with a 25% gap between them.
          Box(
            modifier =
              Modifier
                .weight(0.4f)
                .height(18.dp)
                .clip(skeletonElementShape)
                .shimmer(shimmer)
                .background(skeletonColorLight),
          )

          // This weighted spacer takes up the leftover width, so SpaceBetween has no free space
          // left to distribute.
          Spacer(modifier = Modifier.weight(0.2f))

          Box(
            modifier =
              Modifier
                .weight(0.2f)
                .height(18.dp)
                .clip(skeletonElementShape)
                .shimmer(shimmer)
                .background(skeletonColorLight),
          )
        }
      }
    }

    Spacer(modifier = Modifier.height(PlexTheme.dimensions.spacingSmall))

    PlexCtaButtonPlaceholder(
      color = skeletonColor,
      shimmer = shimmer,
    )
  }
}

/**
 * Height and shape come from the given button style, so the placeholder matches a real button of
 * that style. `CtaButtonStyleRegular` is the default. `shimmer` has no default and must be passed
 * by name because it follows defaulted parameters.
 */
@Composable
fun PlexCtaButtonPlaceholder(
  color: Color,
  modifier: Modifier = Modifier,
  style: CtaButtonStyle = CtaButtonStyleRegular,
  shimmer: Shimmer,
) {
  Box(
    modifier =
      modifier
        .fillMaxWidth()
        .height(style.height)
        .clip(style.shape)
        .shimmer(shimmer)
        .background(color),
  )
}

/**
 * Each cycle is a 1,000 ms pause followed by a 1,000 ms linear sweep, 2,000 ms in all, restarting
 * from the beginning. Multiply blending with black at up to 0.2 alpha darkens the fill under the
 * band instead of lightening it. The five stops pair with the five colors by index: transparent at
 * the edges, 0.1 alpha at 0.3 and 0.7, and the 0.2 peak at the center.
 */
private fun createShimmerTheme(): ShimmerTheme =
  defaultShimmerTheme
    .copy(
      animationSpec =
        infiniteRepeatable(
          animation = tween(durationMillis = 1_000, delayMillis = 1_000, easing = LinearEasing),
          repeatMode = RepeatMode.Restart,
          initialStartOffset = StartOffset(offsetMillis = -1_000),
        ),
      blendMode = BlendMode.Multiply,
      shaderColors =
        listOf(
          Color.Transparent,
          Color.Black.copy(alpha = 0.1f),
          Color.Black.copy(alpha = 0.2f),
          Color.Black.copy(alpha = 0.1f),
          Color.Transparent,
        ),
      shaderColorStops = listOf(0.0f, 0.3f, 0.5f, 0.7f, 1f),
    )
