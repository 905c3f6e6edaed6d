package via.rider;

import dagger.internal.e;
import dagger.internal.i;

import retrofit2.Retrofit;

import via.rider.features.edit_ride_in_wfr.network.EditRideApi;

/**
 * Creates EditRideApi from the Retrofit instance through NetworkModule2, passed through i.d.
 */
public final class EditRideApiFactory implements e<EditRideApi> {
  public static EditRideApi provideEditRideApi(NetworkModule2 instance, Retrofit retrofit) {
    return i.d(instance.provideEditRideApi(retrofit));
  }
}
