/*
 * Draws a proposal arc as polylines whose colour runs from the brand colour to black. The route
 * segments from RouteGeometry are split by index into three parts: a solid brand-coloured head, a
 * middle band that is blended, and a black tail. The middle band's points are pooled, resampled at
 * a fixed step, and drawn as two-point pieces whose colours ArgbEvaluator interpolates. Every
 * PolylineOptions built is added to the map in one pass at the end, and the returned polylines are
 * what ArcAdapter.update later removes.
 */
package via.rider.features.map.adapters.arc

import android.animation.ArgbEvaluator
import android.content.Context
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.JointType
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import com.google.maps.android.SphericalUtil.computeDistanceBetween
import com.google.maps.android.SphericalUtil.computeHeading
import com.google.maps.android.SphericalUtil.computeOffset
import ridewithvia.mts.maricopamet.R
import via.rider.features.map.ProposalGradientArc
import via.rider.util.RouteGeometry

class GradientArcAdapter internal constructor (private val context: Context, private val googleMap: GoogleMap, private val argbEvaluator: ArgbEvaluator = ArgbEvaluator()) : ArcAdapter<ProposalGradientArc> {
  companion object {
    private val lineWidth = 8
  }

  private val brandColor = context.getColor(R.color.brandBaseDay)
  private val blackColor = context.getColor(com.adyen.checkout.base.ui.R.color.black)

  override fun add(model: ProposalGradientArc): List<Polyline> {
    // When the route has no polygons, nothing is drawn and an empty list is returned.
    val segments = RouteGeometry.getRouteSegments(model.start.googleStyleLatLng, model.end.googleStyleLatLng, false).polygons
      ?: return emptyList()

    val polylineOptionsList = mutableListOf<PolylineOptions>()
    val solidPercent = 30
    val mediumPercent = 10

    val solidMagenta = segments.size * solidPercent / 100
    val mediumMagenta = segments.size * mediumPercent / 100
    val allMediumMagenta = mutableListOf<LatLng>()

    val mediumStart = solidMagenta
    val mediumEnd = solidMagenta + mediumMagenta

    // For 20 segments, integer division gives solidMagenta 6 and mediumMagenta 2. Indices 6 and 7
    // are pooled into allMediumMagenta, 0 to 5 are drawn in the brand colour, and 8 to 19 in
    // black. When mediumMagenta is 0 the band is empty, and index solidMagenta itself gets the
    // brand colour.
    segments.forEachIndexed { index, segment ->
      if (index in mediumStart until mediumEnd) {
        allMediumMagenta.addAll(segment)
      } else {
        val color = if (index <= solidMagenta) brandColor else blackColor
        polylineOptionsList.add(
          PolylineOptions()
            .addAll(segment)
            .geodesic(true)
            .jointType(JointType.ROUND)
            .color(color)
            .width(lineWidth.toFloat())
        )
      }
    }

    if (allMediumMagenta.isNotEmpty()) {
      // The step is a tenth of the shortest nonzero gap between consecutive pooled points, so
      // repeated points can't make it zero. If there is no nonzero gap, the step stays at the
      // maximum double and no points are inserted.
      var shortestDistance = Double.MAX_VALUE
      for (i in 0 until allMediumMagenta.size - 1) {
        val distance = computeDistanceBetween(allMediumMagenta[i], allMediumMagenta[i + 1])
        if (distance > 0 && distance < shortestDistance) {
          shortestDistance = distance
        }
      }
      val interval = (shortestDistance / 10)

      val interpolatedLatLngs = mutableListOf<LatLng>()
      var interpolatedLatLng = allMediumMagenta[0]
      interpolatedLatLngs.add(interpolatedLatLng)
      // Walks from the last emitted point toward each pooled vertex in whole steps along its
      // heading. Any remainder shorter than one step carries over into the walk toward the next
      // vertex.
      for (index in allMediumMagenta.indices) {
        val distance = computeDistanceBetween(interpolatedLatLng, allMediumMagenta[index])
        val heading = computeHeading(interpolatedLatLng, allMediumMagenta[index])
        val addCount = (distance / interval).toInt()
        for (i in 0 until addCount) {
          interpolatedLatLng = computeOffset(interpolatedLatLng, interval, heading)
          interpolatedLatLngs.add(interpolatedLatLng)
        }
      }
      // The last pooled point is appended so the band ends on it even when the whole steps fall
      // short of it.
      interpolatedLatLngs.add(allMediumMagenta[allMediumMagenta.size - 1])

      // At least two points are in the list here, so the divisor is finite. With 11 points there
      // are 10 pieces, and the fraction goes 0, 0.1, up to 0.9.
      val divisor = 1f / (interpolatedLatLngs.size - 1)

      var fraction = 0f
      for (index in 0 until interpolatedLatLngs.size - 1) {
        val segment = mutableListOf<LatLng>()
        segment.add(interpolatedLatLngs[index])
        segment.add(interpolatedLatLngs[index + 1])
        // A fraction of 0 gives the brand colour and 1 gives black, so the band fades from the
        // head's colour toward the tail's.
        val color = argbEvaluator.evaluate(fraction, brandColor, blackColor) as Int
        fraction += divisor
        polylineOptionsList.add(
          PolylineOptions()
            .addAll(segment)
            .geodesic(true)
            .jointType(JointType.ROUND)
            .color(color)
            .width(lineWidth.toFloat())
        )
      }
    }

    return polylineOptionsList.map {
      googleMap.addPolyline(it)
    }
  }
}
