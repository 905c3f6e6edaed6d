/*
 * Builds a TutorialRepository from a Context; each call makes a new instance, and nothing is
 * cached.
 */
package via.rider.features.tutorial.di

import android.content.Context
import via.rider.features.tutorial.repository.TutorialRepository

class TutorialModule {
  fun createTutorialRepository(context: Context): TutorialRepository = TutorialRepository(context)
}
