/*
 * Returns the ColorPalette that RiderAppModule.provideDesignSystem creates for a Context; a null
 * palette fails fast through Dagger's provides check.
 */
package via.rider;

import android.content.Context;

import com.pelvevan.design_system.ColorPalette;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class DesignSystemFactory implements Factory<ColorPalette> {
  public static ColorPalette provideDesignSystem(RiderAppModule module, Context context) {
    return Preconditions.checkNotNullFromProvides(module.provideDesignSystem(context));
  }
}
