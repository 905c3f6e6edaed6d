/*
 * Returns the TenantIdSource from SettingsTenantModule.provideTenantManager, not RiderAppModule,
 * for a Context; a null result fails Dagger's provides check.
 */
package via.rider;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.features.tenant.TenantIdSource;

public abstract class TenantFactory implements Factory<TenantIdSource> {
  public static TenantIdSource provideTenant(SettingsTenantModule module, Context context) {
    return Preconditions.checkNotNullFromProvides(module.provideTenantManager(context));
  }
}
