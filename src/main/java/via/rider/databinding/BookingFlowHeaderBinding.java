/*
 * Declares the data-binding base for a booking flow header: a tracking header view inside a linear
 * container. Two bindable fields hold MutableLiveData wrappers for a proposal view model and a
 * preschedule view model, so layout expressions can react when either wrapper's value changes.
 */
package via.rider.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;

import via.rider.components.tracking.BookingFlowTrackingHeaderView;
import via.rider.viewmodel.PrescheduleViewModel;
import via.rider.viewmodel.ProposalViewModel;

public abstract class BookingFlowHeaderBinding extends ViewDataBinding {
  @NonNull
  public final BookingFlowTrackingHeaderView trackingHeader;

  @NonNull
  public final LinearLayout container;

  @Bindable
  protected MutableLiveData<ProposalViewModel> mProposalViewModel;

  @Bindable
  protected MutableLiveData<PrescheduleViewModel> mPrescheduleViewModel;

  protected BookingFlowHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      BookingFlowTrackingHeaderView trackingHeader, LinearLayout container) {
    super(_bindingComponent, _root, _localFieldCount);
    this.trackingHeader = trackingHeader;
    this.container = container;
  }
}
