/*
 * Defines the kinds of screen a drawer can show as a sealed hierarchy: Basic adds nothing, Regular
 * draws content that reports its height and layout coordinates and shares an interaction source,
 * and Modal draws parameterless content with its own background and shape. Optional hooks compose
 * nothing by default, and WithScope wraps content so subclasses can add surrounding scope.
 */
package via.rider.features.common.drawer

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.unit.dp

sealed class DrawerScreen {

	open class Basic : DrawerScreen()

	abstract class Regular : DrawerScreen() {

		open val content: (@Composable () -> Unit)?
			get() = null

		@Composable
		fun rememberInteractionSource(): MutableInteractionSource = remember {
			MutableInteractionSource()
		}

		@Composable
		abstract fun Content(
			onHeightCallback: (height: Int) -> Unit,
			onLayoutCoordinates: (LayoutCoordinates) -> Unit,
			interactionSource: MutableInteractionSource
		)

		@Composable
		open fun FloatingModal() {}

		@Composable
		open fun Footer() {}

		@Composable
		open fun MeasureHeightBeforeRender(
			onHeightCallback: (height: Int) -> Unit,
			content: @Composable () -> Unit
		) {
			// This default never calls onHeightCallback; it only draws content.
			content()
		}

		@Composable
		open fun WithScope(content: @Composable (MutableInteractionSource) -> Unit) {
			// Each WithScope call site remembers its own interaction source and passes it into
			// content.
			content(rememberInteractionSource())
		}
	}

	abstract class Modal : DrawerScreen() {

		open val content: (@Composable () -> Unit)?
			get() = null

		@Composable
		abstract fun Content()

		@Composable
		open fun Footer() {}

		@Composable
		open fun WithScope(content: @Composable () -> Unit) {
			content()
		}

		open val background: Background = Background.PRIMARY
		/**
		 * Zero radii give square top corners unless a subclass overrides this.
		 */
		open val shape: RoundedCornerShape = RoundedCornerShape(topStart = 0.dp, topEnd = 0.dp)

		enum class Background { PRIMARY, SECONDARY }
	}
}
