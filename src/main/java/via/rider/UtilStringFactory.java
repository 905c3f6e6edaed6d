package via.rider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.util.DeviceInfo;

/**
 * Provides the device name String built from DeviceInfo, passed through Preconditions.checkNotNullFromProvides.
 */
public abstract class UtilStringFactory implements Factory<String> {
  public static String provideUtilString(RiderAppModule instance, DeviceInfo deviceInfo) {
    return Preconditions.checkNotNullFromProvides(instance.provideDeviceName(deviceInfo));
  }
}
