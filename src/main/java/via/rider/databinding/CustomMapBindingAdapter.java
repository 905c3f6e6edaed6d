/*
 * Declares two instance binding adapters for CustomMapView, one for the markers attribute's
 * inverse-binding listener and one for the markers LiveData; being non-static, they are reached
 * through a binding component that provides an implementation.
 */
package via.rider.databinding;

import androidx.databinding.BindingAdapter;
import androidx.databinding.InverseBindingListener;
import androidx.lifecycle.MutableLiveData;

import via.rider.components.components.CustomMapView;
import via.rider.viewmodel.BookingMarkersViewModel;

public interface CustomMapBindingAdapter {
  @BindingAdapter("bookingMarkersViewModelAttrChanged")
    void bindListeners(CustomMapView view, InverseBindingListener bookingMarkersViewModelAttrChanged);
  @BindingAdapter("bookingMarkersViewModel")
    void bindBookingMarkersViewModel(CustomMapView customMapView, MutableLiveData<BookingMarkersViewModel> bookingMarkersViewModel);
}
