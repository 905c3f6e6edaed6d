/*
 * Maps tutorial ids to tooltip message keys; only HomeSearchScreenTutorial has an entry, so
 * lookups for the others return null.
 */
package via.rider.features.tutorial.model

val tooltipMessages: Map<TutorialId, String> =
  mapOf(TutorialId.HomeSearchScreenTutorial to "home_search_tooltip")
