/*
 * Supplies the MarkerSizeCalculator that RiderAppModule.provideZoomButtonHelper builds from a
 * Context, and throws through Dagger's null check if the module returns null.
 */
package via.rider;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.features.zoom_button.MarkerSizeCalculator;

public abstract class ZoomButtonFactory implements Factory<MarkerSizeCalculator> {
  public static MarkerSizeCalculator provideZoomButton(RiderAppModule module, Context context) {
    return Preconditions.checkNotNullFromProvides(module.provideZoomButtonHelper(context));
  }
}
