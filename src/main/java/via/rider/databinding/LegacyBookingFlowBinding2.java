/*
 * Binds one LegacyBookingFlowView to a MutableLiveData holding a ProposalViewModel, in both
 * directions. Setting the live data, or a change in it or in the model it holds, sets bits in
 * dirtyFlags and requests a rebind. executeBindings then clears the flags and acts on the bits
 * that were set: it updates visibility from getSpinnerVisibility, passes the live data to the
 * view, and attaches an inverse listener on a full rebind. That listener copies the view's own
 * live data value back into proposalViewModel.
 */
package via.rider.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import via.rider.components.components.LegacyBookingFlowView;
import via.smvvm.ViewModelAttrBinder;

public class LegacyBookingFlowBinding2 extends LegacyBookingFlowBinding {

	@Nullable
	private static final ViewDataBinding.IncludedLayouts INCLUDES;
	@Nullable
	private static final SparseIntArray VIEWS_WITH_IDS;



	/**
	 * Runs when the view reports that its model changed. If no live data has been set yet, the
	 * value is dropped.
	 */
	private InverseBindingListener viewModelInverseListener = new InverseBindingListener() {
		@Override
		public void onChange() {
			LiveData viewModelViewModelLiveData = legacyBookingFlowView.getViewModelLiveData();

			MutableLiveData<via.rider.viewmodel.ProposalViewModel> proposalViewModel = LegacyBookingFlowBinding2.this.proposalViewModel;

			if (proposalViewModel != null) {
				proposalViewModel.setValue((via.rider.viewmodel.ProposalViewModel) viewModelViewModelLiveData.getValue());
			}
		}
	};


	static {
		INCLUDES = null;
		VIEWS_WITH_IDS = null;
	}

	// 0x1: proposalViewModel live data, 0x2: its current value, 0x4: full rebind
	private long dirtyFlags = -1;

	public LegacyBookingFlowBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
		// mapBindings collects the single LegacyBookingFlowView into bindings[0] for the private
		// constructor.
		this(bindingComponent, root, mapBindings(bindingComponent, root, 1, INCLUDES, VIEWS_WITH_IDS));
	}

	private LegacyBookingFlowBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		// 2 is the number of observed slots: slot 0 for the live data and slot 1 for the model it
		// holds, matching the cases in onFieldChange.
		super(bindingComponent, root, 2
				, (LegacyBookingFlowView) bindings[0]
		);
		// executeBindings calls through mBindingComponent, so construction requires a component
		// that provides ViewModelAttrBinder.
		ensureBindingComponentIsNotNull(ViewModelAttrBinder.class);
		this.legacyBookingFlowView.setTag(null);

		setRootTag(root);
		invalidateAll();
	}

	@Override
	public void invalidateAll() {
		synchronized (this) {
			// Overwrites rather than ORs, because 4 alone already makes every branch in
			// executeBindings run: each of its masks includes that bit.
			dirtyFlags = 4;
		}
		requestRebind();
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized (this) {
			if (dirtyFlags != 0) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean setVariable(int variableId, @Nullable Object variable)  {
		boolean variableSet = true;
		// Only variable ID 14 is accepted; any other ID returns false and changes nothing.
		if (14 == variableId) {
			setProposalViewModel((MutableLiveData<via.rider.viewmodel.ProposalViewModel>) variable);
		}
		else {
			variableSet = false;
		}
		return variableSet;
	}

	public void setProposalViewModel(@Nullable MutableLiveData<via.rider.viewmodel.ProposalViewModel> ProposalViewModel) {
		// Slot 0 observes the live data itself, so a later change to it reaches
		// onChangeProposalViewModelLiveData.
		updateLiveDataRegistration(0, ProposalViewModel);
		this.proposalViewModel = ProposalViewModel;
		synchronized(this) {
			dirtyFlags |= 0x1L;
		}
		notifyPropertyChanged(14);
		super.requestRebind();
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		switch (localFieldId) {
			case 0 :
				return onChangeProposalViewModelLiveData((MutableLiveData<via.rider.viewmodel.ProposalViewModel>) object, fieldId);
			case 1 :
				return onChangeProposalViewModel((via.rider.viewmodel.ProposalViewModel) object, fieldId);
		}
		return false;
	}
	private boolean onChangeProposalViewModelLiveData(MutableLiveData<via.rider.viewmodel.ProposalViewModel> ProposalViewModelLiveData, int fieldId) {
		if (fieldId == 0) {
			synchronized(this) {
				dirtyFlags |= 0x1L;
			}
			return true;
		}
		return false;
	}
	private boolean onChangeProposalViewModel(via.rider.viewmodel.ProposalViewModel ProposalViewModel, int fieldId) {
		if (fieldId == 0) {
			synchronized(this) {
				dirtyFlags |= 0x2L;
			}
			return true;
		}
		return false;
	}

	@Override
	protected void executeBindings() {
		long dirtyFlags = 0;
		synchronized(this) {
			dirtyFlags = this.dirtyFlags;
			this.dirtyFlags = 0;
		}
		// Stays 0 when there is no live data or no value, and 0 is View.VISIBLE.
		int viewModelSpinnerVisibility = 0;
		MutableLiveData<via.rider.viewmodel.ProposalViewModel> proposalViewModel = this.proposalViewModel;
		via.rider.viewmodel.ProposalViewModel viewModelProposalViewModelLiveDataValue = null;

		// Example: after setProposalViewModel the flags are 0x1. 0x1 & 0x7 refreshes the value and
		// visibility, 0x1 & 0x5 passes the live data to the view, and 0x1 & 0x4 is 0, so the
		// listener is not bound again. A change to the model alone (0x2) updates visibility but
		// skips setViewModel.
		if ((dirtyFlags & 0x7L) != 0) {

			if (proposalViewModel != null) {
				viewModelProposalViewModelLiveDataValue = proposalViewModel.getValue();
			}
			// Moves the slot 1 observation to the current value, so a replaced model no longer
			// triggers rebinds.
			updateRegistration(1, viewModelProposalViewModelLiveDataValue);


			if (viewModelProposalViewModelLiveDataValue != null) {
				viewModelSpinnerVisibility = viewModelProposalViewModelLiveDataValue.getSpinnerVisibility();
			}
		}
		if ((dirtyFlags & 0x7L) != 0) {

			this.legacyBookingFlowView.setVisibility(viewModelSpinnerVisibility);
		}
		if ((dirtyFlags & 0x5L) != 0) {

			this.legacyBookingFlowView.setViewModel(proposalViewModel);
		}
		if ((dirtyFlags & 0x4L) != 0) {

			this.mBindingComponent.getBaseViewBindingInterface().bindViewModelAttrChanged(this.legacyBookingFlowView, (viewModelInverseListener));
		}
	}
}
