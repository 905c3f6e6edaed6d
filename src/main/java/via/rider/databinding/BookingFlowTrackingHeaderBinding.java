/*
 * Keeps a header container's visibility in step with a ProposalViewModel delivered through
 * MutableLiveData. The constructor maps the layout's two views, tags the root and calls
 * invalidateAll, which sets a dirty bit and requests a rebind. Setters and change callbacks OR
 * further bits into mDirtyFlags under the object lock. executeBindings then takes and clears those
 * bits in one locked step, reads the current model, registers it for change callbacks and applies
 * its list visibility to the container.
 */
package via.rider.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;

import ridewithvia.mts.maricopamet.R;

import via.rider.components.tracking.BookingFlowTrackingHeaderView;
import via.rider.viewmodel.PrescheduleViewModel;
import via.rider.viewmodel.ProposalViewModel;

public class BookingFlowTrackingHeaderBinding extends BookingFlowHeaderBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // Index 1 of the mapped view array is the tracking header view; index 0, the container, is not
    // listed here and is the view whose tag the constructor clears.
    sViewsWithIds.put(R.id.flowTrackingHeader, 1);
  }

  public BookingFlowTrackingHeaderBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Maps two views and declares 3 observed local fields, matching the three ids handled in
    // onFieldChange.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, includedLayouts, sViewsWithIds));
  }
  private BookingFlowTrackingHeaderBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 3
        , (BookingFlowTrackingHeaderView) bindings[1]
        , (LinearLayout) bindings[0]
        );
    this.container.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x8 is the invalidate-all bit and lies inside the 0xe mask in executeBindings, so the
        // next pass recomputes the container visibility even with no model set.
        mDirtyFlags = 0x8L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  private boolean onPrescheduleViewModelChanged(MutableLiveData<PrescheduleViewModel> prescheduleViewModel, int fieldId) {
    // Only the whole-object notification (field id 0) dirties the binding; any other field id
    // returns false and schedules nothing.
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onProposalViewModelChanged(MutableLiveData<ProposalViewModel> proposalViewModel, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }
  private boolean onProposalModelChanged(ProposalViewModel proposalModel, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        // Field 1 is the LiveData registered in setProposalViewModel and field 2 the model
        // registered in executeBindings; this class registers nothing as field 0.
        return onPrescheduleViewModelChanged((MutableLiveData<PrescheduleViewModel>) object, fieldId);
      case 1 :
        return onProposalViewModelChanged((MutableLiveData<ProposalViewModel>) object, fieldId);
      case 2 :
        return onProposalModelChanged((ProposalViewModel) object, fieldId);
    }
    return false;
  }

  public void setPrescheduleViewModel(@Nullable MutableLiveData<PrescheduleViewModel> prescheduleViewModel) {
    // Only stores the reference: no LiveData registration, dirty bit or rebind request follows,
    // and executeBindings never reads this field.
    this.mPrescheduleViewModel = prescheduleViewModel;
  }

  public void setProposalViewModel(@Nullable MutableLiveData<ProposalViewModel> proposalViewModel) {
    // Replaces any earlier observation on field 1, so later emissions arrive through
    // onProposalViewModelChanged and set 0x2.
    updateLiveDataRegistration(1, proposalViewModel);
    this.mProposalViewModel = proposalViewModel;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(14);
    super.requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
      if (12 == variableId) {
        setPrescheduleViewModel((MutableLiveData<PrescheduleViewModel>) variable);
      }
      else if (14 == variableId) {
        setProposalViewModel((MutableLiveData<ProposalViewModel>) variable);
      }
      else {
        variableSet = false;
      }
    return variableSet;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    MutableLiveData<ProposalViewModel> proposalViewModel = this.mProposalViewModel;
    ProposalViewModel proposalModel = null;
    int proposalModelListVisibility = 0;

    // 0xe covers the LiveData (0x2), the model (0x4) and invalidate-all (0x8); a change flagged
    // only 0x1 skips this block and leaves the container as is.
    if ((dirtyFlags & 0xeL) != 0) {

          // read proposalViewModel.getValue()
          proposalModel = (ProposalViewModel) ((proposalViewModel != null) ? proposalViewModel.getValue() : null);
          // Re-registers field 2 on the model just read, so a replaced model stops driving rebinds
          // and the new one starts.
          updateRegistration(2, proposalModel);

          if (proposalModel != null) {
              // read proposalModel.getProposalsListVisibility()
              proposalModelListVisibility = proposalModel.getProposalsListVisibility();
          }
    }
    if ((dirtyFlags & 0xeL) != 0) {
        // With no LiveData or a null value the visibility stays 0, which is View.VISIBLE.
        this.container.setVisibility(proposalModelListVisibility);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): prescheduleViewModel
      flag 1 (0x2L): proposalViewModel
      flag 2 (0x4L): proposalModel
      flag 3 (0x8L): null
    flag mapping end*/
}
