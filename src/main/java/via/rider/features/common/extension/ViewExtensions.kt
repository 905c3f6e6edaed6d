/*
 * Renders a view into a new ARGB bitmap whose size comes from the view's own unconstrained
 * measurement.
 */
package via.rider.features.common.extension

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View

fun View.toBitmap(): Bitmap {
    val measureSpec = View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
    this.measure(measureSpec, measureSpec)
    // Layout has to run after measure so that the width and height read below match the measured
    // size.
    this.layout(0, 0, this.measuredWidth, this.measuredHeight)
    val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    this.draw(canvas)
    return bitmap
}
