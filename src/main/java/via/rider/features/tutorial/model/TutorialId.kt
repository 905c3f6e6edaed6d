/*
 * Keys that identify each tutorial; TestTutorial is marked as visible for tests.
 */
package via.rider.features.tutorial.model

import androidx.annotation.VisibleForTesting

enum class TutorialId {
  @VisibleForTesting TestTutorial,
  TestTutorial2,
  HomeSearchScreenTutorial,
}
