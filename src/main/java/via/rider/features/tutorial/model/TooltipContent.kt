/*
 * A closed set of tooltip payloads: either text to show or a click callback.
 */
package via.rider.features.tutorial.model

sealed class TooltipContent {

  class TextContent(val text: String) : TooltipContent()

  class ButtonAction(val onClick: () -> Unit) : TooltipContent()
}
