/*
 * Records which tutorials have been shown, as boolean flags in a BaseRepository store with a fixed
 * name.
 */
package via.rider.features.tutorial.repository

import android.content.Context
import via.rider.infra.repository.BaseRepository

class TutorialRepository(context: Context) :
  BaseRepository(context, "via.rider.features.tutorial.TUTORIAL_OVERLAY") {

  companion object

  fun markTutorialShown(tutorialKey: String) {
    setBoolean(tutorialKey, true)
  }

  /**
   * A key that was never marked reads as false, so a tutorial counts as unseen until
   * markTutorialShown stores true for it.
   */
  fun isTutorialShown(tutorialKey: String): Boolean {
    return getBoolean(tutorialKey, false)
  }
}
