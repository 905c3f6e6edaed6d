/*
 * Implements the map binding adapters by handing each value straight to the matching CustomMapView
 * setter, with no checks or conversion; a null listener or LiveData is passed on unchanged.
 */
package via.rider.databinding;

import androidx.databinding.InverseBindingListener;
import androidx.lifecycle.MutableLiveData;

import via.rider.components.components.CustomMapView;
import via.rider.viewmodel.BookingMarkersViewModel;

public class CustomMapBindingAdapterImpl implements CustomMapBindingAdapter {
  @Override
  public void bindListeners(CustomMapView view, InverseBindingListener listener) {
    view.setListeners(listener);
  }

  @Override
  public void bindBookingMarkersViewModel(CustomMapView view, MutableLiveData<BookingMarkersViewModel> data) {
    view.setBookingMarkersViewModel(data);
  }
}
