package via.rider;

import android.content.Context;

import dagger.internal.e;
import dagger.internal.i;

import via.rider.util.DeviceInfo;

/**
 * Provides DeviceInfo through provideClientUtil from Context, passed through i.d.
 */
public final class UtilProviderFactory implements e<DeviceInfo> {
  public static DeviceInfo provideUtil(RiderAppModule instance, Context context) {
    return i.d(instance.provideClientUtil(context));
  }
}
