/*
 * Abstract Hilt view-component base that also exposes injectors for the address bottom view, time
 * picker and drawer container.
 */
package via.rider;

import via.rider.components.components.AddressBottomViewInjector;
import via.rider.components.timepicker.TimePickerInjector;
import via.rider.features.common.drawer.DrawerContainerInjector;

public abstract class FragmentComponentBase implements dagger.hilt.android.components.ViewComponent,
      dagger.hilt.internal.GeneratedComponent,
      AddressBottomViewInjector,
      TimePickerInjector,
      DrawerContainerInjector {
}
