/*
 * Binds a proposal screen's buttons, container, shadow and prescheduling stub to two models, each
 * delivered through MutableLiveData. Setting either LiveData registers it and sets its dirty bit;
 * when a LiveData emits or an unwrapped model notifies, onFieldChange sets the matching bit.
 * executeBindings takes and clears the bits under the lock, re-reads only the side whose mask is
 * hit, re-registers the unwrapped models, writes text, visibility, enablement and a click
 * listener, then runs the bindings of any inflated stubs.
 */
package via.rider.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.MutableLiveData;

import ridewithvia.mts.maricopamet.R;

import via.rider.common.view.PlexLegacyCustomButton;
import via.rider.infra.frontend.error.APIError;
import via.rider.viewmodel.PrescheduleViewModel;
import via.rider.viewmodel.ProposalViewModel;
import via.statemachine.utils.Optional;

public class ProposalBindingImpl extends ProposalBindingBase  {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // Views listed here carry no expressions and are found by id; indices 0, 2, 3, 4 and 5 (root,
    // preschedule button, proposal button, container, shadow) are found by tag and have those tags
    // cleared in the constructor.
    sViewsWithIds.put(R.id.proposalPreschedulingViewStub, 1);
    sViewsWithIds.put(R.id.llSelectFirstProposal, 6);
    sViewsWithIds.put(R.id.rlAnimationContainer, 7);
    sViewsWithIds.put(R.id.bookingTravelReasonsStub, 8);
    sViewsWithIds.put(R.id.extraPassengersViewStub, 9);
    sViewsWithIds.put(R.id.llBottomView, 10);
    sViewsWithIds.put(R.id.rlProposalButtonsContainer, 11);
    sViewsWithIds.put(R.id.progress_layout_proposal, 12);
    sViewsWithIds.put(R.id.mapMarkerLoaderProposal, 13);
    sViewsWithIds.put(R.id.primaryBottomLayout, 14);
    sViewsWithIds.put(R.id.secondaryBottomLayout, 15);
    sViewsWithIds.put(R.id.topRoundedLayout, 16);
    sViewsWithIds.put(R.id.bottomRoundedLayout, 17);
  }

  // views
  @NonNull
  private final RelativeLayout rootLayout;
  // listeners
  private PrescheduleClickListener prescheduleClickListener;

  public ProposalBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 18 is the size of the mapped view array, indices 0 to 17.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 18, includedLayouts, sViewsWithIds));
  }
  private ProposalBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // 4 observed local fields: the two unwrapped models (0, 1) and the two LiveData holders (2,
    // 3).
    super(bindingComponent, root, 4
        , new ViewStubProxy((ViewStub) bindings[8])
        , (PlexLegacyCustomButton) bindings[3]
        , new ViewStubProxy((ViewStub) bindings[9])
        , (FrameLayout) bindings[4]
        , (LinearLayout) bindings[10]
        , (LinearLayout) bindings[6]
        , (ImageView) bindings[13]
        , (RelativeLayout) bindings[12]
        , new ViewStubProxy((ViewStub) bindings[1])
        , (View) bindings[5]
        , (RelativeLayout) bindings[7]
        , (RelativeLayout) bindings[11]
        , (PlexLegacyCustomButton) bindings[2]
        , (LinearLayout) bindings[14]
        , (LinearLayout) bindings[15]
        , (LinearLayout) bindings[16]
        , (LinearLayout) bindings[17]
        );
    // Registering this binding as container lets each stub's child binding be linked to it once
    // the stub inflates.
    this.bookingTravelReasonsStub.setContainingBinding(this);
    this.proposalButton.setTag(null);
    this.extraPassengersStub.setContainingBinding(this);
    this.proposalContainer.setTag(null);
    this.rootLayout = (RelativeLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.proposalPreschedulingStub.setContainingBinding(this);
    this.shadowView.setTag(null);
    this.prescheduleButton.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x20 is the invalidate-all bit and lies in both the 0x25 and 0x2a masks, so the first
        // pass computes every view value.
        mDirtyFlags = 0x20L;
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

  private boolean onPrescheduleModelChanged(PrescheduleViewModel prescheduleModel, int fieldId) {
    // Only the whole-object notification (field id 0) marks a model or LiveData dirty; other ids
    // return false.
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onProposalModelChanged(ProposalViewModel proposalModel, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }
  private boolean onPrescheduleViewModelChanged(MutableLiveData<PrescheduleViewModel> prescheduleViewModel, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }
  private boolean onProposalViewModelChanged(MutableLiveData<ProposalViewModel> proposalViewModel, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x8L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onPrescheduleModelChanged((PrescheduleViewModel) object, fieldId);
      case 1 :
        return onProposalModelChanged((ProposalViewModel) object, fieldId);
      case 2 :
        return onPrescheduleViewModelChanged((MutableLiveData<PrescheduleViewModel>) object, fieldId);
      case 3 :
        return onProposalViewModelChanged((MutableLiveData<ProposalViewModel>) object, fieldId);
    }
    return false;
  }

  @Override
  public void setPrescheduleViewModel(@Nullable MutableLiveData<PrescheduleViewModel> prescheduleViewModel) {
    // Swaps the observed LiveData on field 2; its emissions then reach
    // onPrescheduleViewModelChanged and set 0x4.
    updateLiveDataRegistration(2, prescheduleViewModel);
    this.prescheduleViewModel = prescheduleViewModel;
    synchronized(this) {
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(12);
    super.requestRebind();
  }

  @Override
  public void setProposalViewModel(@Nullable MutableLiveData<ProposalViewModel> proposalViewModel) {
    updateLiveDataRegistration(3, proposalViewModel);
    this.proposalViewModel = proposalViewModel;
    synchronized(this) {
      mDirtyFlags |= 0x8L;
    }
    notifyPropertyChanged(14);
    super.requestRebind();
  }

  public void setApiError(@Nullable Optional<APIError> apiError) {
    // Only stores the value; it sets no dirty bit and no expression in executeBindings reads it.
    this.apiError = apiError;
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
      else if (10 == variableId) {
        setApiError((Optional<APIError>) variable);
      }
      else {
        // Ids this layout does not declare return false.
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
    MutableLiveData<PrescheduleViewModel> prescheduleViewModel = this.prescheduleViewModel;
    MutableLiveData<ProposalViewModel> proposalViewModel = this.proposalViewModel;
    int prescheduleModelSetTimeVisibility = 0;
    int proposalModelProgressVisibility = 0;
    int proposalModelSkeletonVisibility = 0;
    PrescheduleViewModel prescheduleModel = null;
    boolean proposalModelPrescheduleTimeslots = false;
    int prescheduleModelTimeslotsVisibility = 0;
    String proposalModelNextButtonText = null;
    int proposalModelProgressContainerVisibility = 0;
    ProposalViewModel proposalModel = null;
    String prescheduleModelSetTimeButtonText = null;
    View.OnClickListener prescheduleModelSetTimeButtonOnClick = null;

    // 0x25 combines the preschedule model (0x1), its LiveData (0x4) and invalidate-all (0x20).
    // Example: the proposal LiveData emits and sets 0x8; 0x8 & 0x25 is 0, so this block is
    // skipped, while 0x8 & 0x2a is 0x8 and the proposal block runs.
    if ((dirtyFlags & 0x25L) != 0) {

          // read prescheduleViewModel.getValue()
          prescheduleModel = (PrescheduleViewModel) ((prescheduleViewModel != null) ? prescheduleViewModel.getValue() : null);
          // Re-registers field 0 on the model now held, so a replaced model stops driving rebinds
          // and the new one starts.
          updateRegistration(0, prescheduleModel);

          if (prescheduleModel != null) {
              // read prescheduleModel.getSetTimeVisibility()
              prescheduleModelSetTimeVisibility = prescheduleModel.getSetTimeVisibility();
              // read prescheduleModel.getTimeslotsVisibility()
              prescheduleModelTimeslotsVisibility = prescheduleModel.getTimeslotsVisibility();
              // read prescheduleModel.getSetTimeButtonText()
              prescheduleModelSetTimeButtonText = prescheduleModel.getSetTimeButtonText();
          }

          if (prescheduleModel != null) {
              // The listener is created once and reused, pointed at the current model on each
              // pass; with a null model this variable stays null and the click listener set below
              // is cleared.
              prescheduleModelSetTimeButtonOnClick = (((prescheduleClickListener == null) ? (prescheduleClickListener = new PrescheduleClickListener()) : prescheduleClickListener).setViewModel(prescheduleModel));
          }
    }
    // 0x2a combines the proposal model (0x2), its LiveData (0x8) and invalidate-all (0x20).
    if ((dirtyFlags & 0x2aL) != 0) {

          // read proposalViewModel.getValue()
          proposalModel = (ProposalViewModel) ((proposalViewModel != null) ? proposalViewModel.getValue() : null);
          updateRegistration(1, proposalModel);

          if (proposalModel != null) {
              // read proposalModel.getProposalsProgressVisibility()
              proposalModelProgressVisibility = proposalModel.getProposalsProgressVisibility();
              // read proposalModel.getExpenseDetailsConfirmVisibility()
              proposalModelSkeletonVisibility = proposalModel.getExpenseDetailsConfirmVisibility();
              // read proposalModel.isPreScheduledTimeSlotsState()
              proposalModelPrescheduleTimeslots = proposalModel.isPreScheduledTimeSlotsState();
              // read proposalModel.getProposalsProgressContainerVisibility()
              proposalModelProgressContainerVisibility = proposalModel.getProposalsProgressContainerVisibility();
              // read proposalModel.prepareLongestText()
              proposalModelNextButtonText = proposalModel.prepareLongestText();
          }
    }
    if ((dirtyFlags & 0x2aL) != 0) {
        // With no proposal model the button text becomes null, the three visibilities 0
        // (View.VISIBLE) and the preschedule button disabled, since the defaults are applied
        // unchanged.
        TextViewBindingAdapter.setText(this.proposalButton, proposalModelNextButtonText);
        this.proposalButton.setVisibility(proposalModelSkeletonVisibility);
        this.proposalContainer.setVisibility(proposalModelProgressContainerVisibility);
        this.shadowView.setVisibility(proposalModelProgressVisibility);
        this.prescheduleButton.setEnabled(proposalModelPrescheduleTimeslots);
    }
    if ((dirtyFlags & 0x25L) != 0) {
        // The click listener built from the preschedule model is set on proposalButton;
        // prescheduleButton receives only text and visibility in this block.
        this.proposalButton.setOnClickListener(prescheduleModelSetTimeButtonOnClick);
      // Once inflated, a ViewStub is replaced in the hierarchy, so the timeslot visibility is
      // applied to it only while it is still uninflated.
      if (!this.proposalPreschedulingStub.isInflated()) {
        this.proposalPreschedulingStub.getViewStub().setVisibility(prescheduleModelTimeslotsVisibility);
      }
        TextViewBindingAdapter.setText(this.prescheduleButton, prescheduleModelSetTimeButtonText);
        this.prescheduleButton.setVisibility(prescheduleModelSetTimeVisibility);
    }
    // Child bindings of inflated stubs run in the same pass so their pending changes apply
    // together; an uninflated stub has no binding and is skipped.
    if (bookingTravelReasonsStub.getBinding() != null)

    {
      executeBindingsOn(bookingTravelReasonsStub.getBinding());
    }
    if (extraPassengersStub.getBinding() != null)

    {
      executeBindingsOn(extraPassengersStub.getBinding());
    }
    if (proposalPreschedulingStub.getBinding() != null)

    {
      executeBindingsOn(proposalPreschedulingStub.getBinding());
    }
  }
  // Listener Stub Implementations
  public static class PrescheduleClickListener implements View.OnClickListener{
      private PrescheduleViewModel prescheduleViewModel;
      /**
       * Returning null for a null model leaves the view with no click listener instead of one
       * whose onClick would dereference null.
       */
      public PrescheduleClickListener setViewModel(PrescheduleViewModel prescheduleViewModel) {
          this.prescheduleViewModel = prescheduleViewModel;
          return (prescheduleViewModel == null) ? null : this ;
      }
      @Override
      public void onClick(View arg0) {
        // Forwards the clicked view to the model's onNextStepClick.
        this.prescheduleViewModel.onNextStepClick(arg0);
      }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): prescheduleModel
      flag 1 (0x2L): proposalModel
      flag 2 (0x4L): prescheduleViewModel
      flag 3 (0x8L): proposalViewModel
      flag 5 (0x20L): null
    flag mapping end*/
}
