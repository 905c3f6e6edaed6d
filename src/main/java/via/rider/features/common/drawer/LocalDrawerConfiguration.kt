/*
 * Supplies drawer configuration through composition; without a provider, readers get a fresh
 * DrawerConfiguration().
 */
package via.rider.features.common.drawer

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf

val LocalDrawerConfiguration: ProvidableCompositionLocal<DrawerConfiguration> = compositionLocalOf {
	DrawerConfiguration()
}
