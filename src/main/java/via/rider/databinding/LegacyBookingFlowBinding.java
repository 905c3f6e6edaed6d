/*
 * Abstract base for a data-bound layout that exposes one LegacyBookingFlowView and a bindable
 * LiveData of ProposalViewModel.
 */
package via.rider.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;

import via.rider.components.components.LegacyBookingFlowView;
import via.rider.viewmodel.ProposalViewModel;

public abstract class LegacyBookingFlowBinding extends ViewDataBinding {
  @Bindable
  protected MutableLiveData<ProposalViewModel> proposalViewModel;

  @NonNull
  public final LegacyBookingFlowView legacyBookingFlowView;

  protected LegacyBookingFlowBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LegacyBookingFlowView legacyBookingFlowView) {
    super(_bindingComponent, _root, _localFieldCount);
    // The view is fixed at construction and cannot be replaced.
    this.legacyBookingFlowView = legacyBookingFlowView;
  }
}
