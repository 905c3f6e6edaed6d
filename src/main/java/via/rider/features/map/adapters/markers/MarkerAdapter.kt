/*
 * Specialises MapAdapter for Google Maps markers and adds discard, whose default removes the
 * marker at once. The Defaults helpers take the adapter as a parameter so implementations can call
 * them from their overrides. removeWithFade animates the marker's alpha from 1 to 0 over 200 ms
 * and removes the marker only from the animation's end callback, so it stays on the map until
 * then.
 */
package via.rider.features.map.adapters.markers

import android.animation.Animator
import android.animation.ObjectAnimator
import com.google.android.gms.maps.model.Marker
import via.rider.features.map.MarkerModel
import via.rider.features.map.adapters.MapAdapter

interface MarkerAdapter<Model: MarkerModel>: MapAdapter<Model, Marker> {
  object Defaults {
    fun <Model: MarkerModel> onClickDefault (
      adapter: MarkerAdapter<Model>,
      model: Model,
      element: Marker
    ): Boolean = MapAdapter.Defaults.onClickDefault(adapter, model, element)

    fun <Model: MarkerModel> removeMarker(adapter: MarkerAdapter<Model>, marker: Marker, model: MarkerModel) {
      marker.remove()
    }

    fun <Model: MarkerModel> removeWithFade(adapter: MarkerAdapter<Model>, marker: Marker) {
      val animator = ObjectAnimator.ofFloat(marker, "alpha", 1f, 0f)

      // Set listener to remove marker after the animation completes
      animator.addListener(object : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {}
        override fun onAnimationEnd(animation: Animator) {
          marker.remove()
        }
        override fun onAnimationCancel(animation: Animator) {}
        override fun onAnimationRepeat(animation: Animator) {}
      })

      animator.setDuration(200).start()
    }
  }

  fun discard(marker: Marker, model: MarkerModel) = Defaults.removeMarker(this, marker, model)
}
