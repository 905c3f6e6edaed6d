package via.rider;

import dagger.internal.e;
import dagger.internal.i;

import via.rider.util.DeviceInfo;

/**
 * Provides the device name String built from DeviceInfo, passed through i.d.
 */
public final class UtilStringFactory implements e<String> {
  public static String provideUtilString(RiderAppModule instance, DeviceInfo deviceInfo) {
    return i.d(instance.provideDeviceName(deviceInfo));
  }
}
