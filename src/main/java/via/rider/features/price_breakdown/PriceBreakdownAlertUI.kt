/*
 * Shows a price breakdown inside a cancellable modal bottom sheet. PriceBreakdownAlert gets a
 * PriceBreakDownViewModel from the current ViewModelStoreOwner and asks it to load the breakdown
 * for the given model. It then renders the view model's state through PriceBreakDownBody. The body
 * switches on the UiResult: an error message or a spinner in a fixed-height centred box, or, on
 * success, a title row with a close button, the item tiles and a total tile. Each tile draws a
 * description, a dashed leader and a price, and skips rows whose fields are missing or whose price
 * is zero.
 */
package via.rider.features.price_breakdown

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel

import com.pelvevan.design_system.ViaDesignSystemTheme
import com.pelvevan.design_system.atom.PlexModalBottomSheet

import via.rider.features.common.ui.CircleCloseButton
import via.rider.features.common.ui.DashedLine
import via.rider.features.common.viewmodel.UiResult

import ridewithvia.mts.maricopamet.R

@Composable
fun PriceBreakDownBody(data: UiResult<PriceBreakDownUIModel>, onClosed: () -> Unit = {}) {
    // Error and Loading both use the shared boxHeight, so the sheet keeps the same minimum height
    // while switching states; any other UiResult subtype renders nothing.
    when (data) {
        is UiResult.Error -> Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(boxHeight),
            contentAlignment = Alignment.Center
        ) {
            // Falls back to an empty string when either the exception or its message is null.
            Text(
                text = data.exception?.message.orEmpty(),
                color = ViaDesignSystemTheme.colors.contentPrimary(),
                style = ViaDesignSystemTheme.labels.message(),
            )
        }

        is UiResult.Loading -> Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(boxHeight),
            contentAlignment = Alignment.Center
        ) {
            CircularProgressIndicator(
                color = ViaDesignSystemTheme.colors.contentPrimary(),
            )
        }

        is UiResult.Success -> Column(
            modifier = Modifier
                .padding(horizontal = ViaDesignSystemTheme.dimensions.horizontalPadding(), vertical = 0.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = ViaDesignSystemTheme.dimensions.titleBottomPadding()),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Bottom,
            ) {
                Text(
                    text = stringResource(R.string.price_breakdown),
                    color = ViaDesignSystemTheme.colors.contentPrimary(),
                    style = ViaDesignSystemTheme.labels.title(),
                )
                // The close button calls the same onClosed callback that the bottom sheet
                // receives, so closing by button or by dismissal behaves alike.
                CircleCloseButton(
                    onClick = onClosed
                )
            }

            // Emits one tile per entry in list order; each tile decides for itself whether to hide
            // because of missing fields or a zero price.
            data.data.priceList.map {
                PriceBreakDownTile(
                    it,
                    ViaDesignSystemTheme.colors.contentSecondary(),
                    ViaDesignSystemTheme.labels.listItem(),
                )
            }

            // The total is wrapped with showIfZero set to true, so a total of "$0.00" is still
            // shown while zero-priced items are hidden; it also uses the primary colour instead of
            // the secondary one.
            data.data.totalPrice.let {
                PriceBreakDownTile(
                    PriceItemUIModel(
                        stringResource(R.string.total),
                        it,
                        showIfZero = true,
                    ),
                    ViaDesignSystemTheme.colors.contentPrimary(),
                    ViaDesignSystemTheme.labels.listItem(),
                )
            }
        }

        else -> {}
    }
}

@Composable
fun PriceBreakDownTile(item: PriceItemUIModel, color: Color, style: TextStyle) {
    // A tile with a null description or a null price draws nothing at all.
    if (item.description != null && item.price != null) {
        // Traced example: "$0.00" gives substring "0.00", so the row is hidden unless showIfZero
        // is set; "$12.50" is always shown.
        if (!item.showIfZero && isZeroPrice(item.price)) return
        Row(
            modifier = Modifier
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Bottom
        ) {
            Text(
                text = item.description,
                color = color,
                style = style,
            )
            // weight(1F) gives the dashed line all the width left between the two texts, which
            // pushes the price to the right edge.
            DashedLine(
                modifier = Modifier
                    .weight(1F)
                    .padding(horizontal = ViaDesignSystemTheme.dimensions.inlineSpacing(), vertical = 0.dp),
                color = color,
            )
            Text(
                text = item.price,
                color = color,
                style = style,
            )
        }
    }
}

@Composable
fun PriceBreakdownAlert(selectedProposalId: PriceBreakDownAlertUIModel, onClosed: () -> Unit = {}) {
    // Fails with an error if the composition has no ViewModelStoreOwner, instead of silently
    // creating an unscoped view model.
    val viewModel: PriceBreakDownViewModel =
        viewModel(viewModelStoreOwner = LocalViewModelStoreOwner.current ?: error("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"))
    // Keyed on selectedProposalId, so loading runs again only when that model changes by equality,
    // not on every recomposition.
    LaunchedEffect(selectedProposalId) { viewModel.loadPriceBreakdown(selectedProposalId) }

    // Reading state.value during composition means each state update from the view model
    // recomposes the body.
    val state = viewModel.state

    PlexModalBottomSheet(isCancellable = true, onClosed = onClosed) {
        Box(
            modifier = Modifier.defaultMinSize(minHeight = getBoxHeight()),
            contentAlignment = Alignment.TopStart
        ) {
            PriceBreakDownBody(state.value, onClosed)
        }
    }
}

/**
 * The single height shared by the loading and error boxes and by the sheet's minimum height.
 */
private val boxHeight = 150.dp

fun getBoxHeight() = boxHeight

// Prices carry a one-character currency prefix, so the amount starts at index 1.
private fun isZeroPrice(price: String) =
    price.length > 0 && price.substring(1) == "0.00"
