/*
 * Builds the default LineColor from the theme's defaultLine color; since it is composable, it must
 * be called during composition.
 */
package via.rider.features.proposal.model

import androidx.compose.runtime.Composable
import com.pelvevan.design_system.ViaDesignSystemTheme
import via.rider.features.proposal.mapper.ProposalColorMapper

@Composable
fun defaultLineColor(): LineColor = ProposalColorMapper.buildColorScheme(primaryColor = ViaDesignSystemTheme.colors.defaultLine)
