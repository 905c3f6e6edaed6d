package via.rider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import retrofit2.Retrofit;

import via.rider.features.edit_ride_in_wfr.network.EditRideApi;

/**
 * Creates EditRideApi from the Retrofit instance through NetworkModule2, passed through Preconditions.checkNotNullFromProvides.
 */
public abstract class EditRideApiFactory implements Factory<EditRideApi> {
  public static EditRideApi provideEditRideApi(NetworkModule2 instance, Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(instance.provideEditRideApi(retrofit));
  }
}
