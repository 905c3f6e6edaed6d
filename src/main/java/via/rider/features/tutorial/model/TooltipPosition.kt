/*
 * The two ways to place a tooltip relative to its highlighted target.
 */
package via.rider.features.tutorial.model

enum class TooltipPosition {
  AboveTarget,
  BelowTarget,
}
