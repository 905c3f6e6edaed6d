package via.rider.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import via.rider.components.CurrentLocationButton;
import via.rider.components.GenericBottomSheetView;
import via.rider.components.MapWrapperLayout;
import via.rider.components.ViaDrawerLayout;
import via.rider.components.components.AddressBottomView;
import via.rider.components.components.CustomMapView;
import via.rider.components.components.EmailVerificationWarningViewNew;
import via.rider.components.components.FloatingPinView;
import via.rider.components.components.ToolbarView;
import via.rider.components.components.timetable.PublicTransportTimetableBottomView;
import via.rider.components.map.AcceptedProposalView;
import via.rider.components.map.IdleBottomButtonsView;
import via.rider.features.common.drawer.DrawerContainer;
import via.rider.features.consent_manager.view.ConsentManagerIntroBottomSheet;
import via.rider.features.subservices.SubServicesViewModel;
import via.rider.statemachine.AnimatedVisibility;
import via.rider.viewmodel.AddressesViewModel;
import via.rider.viewmodel.BookingMarkersViewModel;
import via.rider.viewmodel.FloatingPinViewModel;
import via.rider.viewmodel.IdleBottomButtonsViewModel;
import via.rider.viewmodel.IdleViewModel;
import via.rider.viewmodel.InfoViewsViewModel;
import via.rider.viewmodel.PrescheduleViewModel;
import via.rider.viewmodel.ProposalViewModel;
import via.rider.viewmodel.RiderTripStateMachineViewModel;
import via.rider.viewmodel.ToolbarViewModel;
import via.rider.viewmodel.TripGlobalViewModel;

public class MapScreenBinding extends MainMapBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
  @Nullable
  private static final SparseIntArray VIEW_IDS;
  private InverseBindingListener addressesInverseListener;
  private InverseBindingListener idleBottomButtonsListener;
  private InverseBindingListener bookingMarkersListener;
  private InverseBindingListener floatingPinListener;
  private InverseBindingListener customAddressesListener;
  private InverseBindingListener idleListener;
  private InverseBindingListener toolbarListener;
  @Nullable
  private final MapMarkerLoaderBinding firstOptionalBinding;
  @Nullable
  private final MapMarkerLoaderBinding secondOptionalBinding;
  @NonNull
  private final FrameLayout frameContainer;
  private long dirtyFlags;

  public MapScreenBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // The layout provides 35 views (indices 0 to 34). The array positions must match the VIEW_IDS
    // table and the indices read in the constructor.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 35, INCLUDES, VIEW_IDS));
  }

  private MapScreenBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // 19 is the number of observable slots, numbered 0 to 18 in onFieldChange. The casts depend on
    // each array index holding a view of that type.
    super(bindingComponent, root, 19, (AcceptedProposalView) bindings[30], (AddressBottomView) bindings[7], new ViewStubProxy((ViewStub) bindings[25]), (IdleBottomButtonsView) bindings[4], (GenericBottomSheetView) bindings[31], (ConsentManagerIntroBottomSheet) bindings[34], (CustomMapView) bindings[1], (FloatingPinView) bindings[2], (FrameLayout) bindings[32], (DrawerContainer) bindings[29], (ViaDrawerLayout) bindings[13], (EmailVerificationWarningViewNew) bindings[6], new ViewStubProxy((ViewStub) bindings[27]), (View) bindings[18], (CurrentLocationButton) bindings[3], (CurrentLocationButton) bindings[22], (ImageView) bindings[21], (View) bindings[23], (PublicTransportTimetableBottomView) bindings[8], (RelativeLayout) bindings[24], (MapWrapperLayout) bindings[17], (RelativeLayout) bindings[20], (RelativeLayout) bindings[14], (RelativeLayout) bindings[16], (RelativeLayout) bindings[26], (RelativeLayout) bindings[33], (RelativeLayout) bindings[9], (RelativeLayout) bindings[10], (View) bindings[19], (FrameLayout) bindings[15], (FrameLayout) bindings[28], (ToolbarView) bindings[5]);
    // Inverse listeners copy a view model that a view has changed back into the bound
    // MutableLiveData. If no LiveData is bound, the change is dropped.
    this.addressesInverseListener = new InverseBindingListener() {
      public void onChange() {
        LiveData newValue = MapScreenBinding.this.addressBottomView.getViewModelLiveData();
        MutableLiveData<AddressesViewModel> value = MapScreenBinding.this.addressesLiveData;
        if (value != null) {
          value.setValue((AddressesViewModel) newValue.getValue());
        }
      }
    };
    this.idleBottomButtonsListener = new InverseBindingListener() {
      public void onChange() {
        LiveData newValue = MapScreenBinding.this.idleBottomButtonsView.getViewModelLiveData();
        MutableLiveData<IdleBottomButtonsViewModel> value = MapScreenBinding.this.idleBottomButtonsLiveData;
        if (value != null) {
          value.setValue((IdleBottomButtonsViewModel) newValue.getValue());
        }
      }
    };
    this.bookingMarkersListener = new InverseBindingListener() {
      public void onChange() {
        LiveData newValue = MapScreenBinding.this.customMapView.getBookingMarkersViewModel();
        MutableLiveData<BookingMarkersViewModel> value = MapScreenBinding.this.bookingMarkersLiveData;
        if (value != null) {
          value.setValue((BookingMarkersViewModel) newValue.getValue());
        }
      }
    };
    this.floatingPinListener = new InverseBindingListener() {
      public void onChange() {
        LiveData newValue = MapScreenBinding.this.floatingPinView.getViewModelLiveData();
        MutableLiveData<FloatingPinViewModel> value = MapScreenBinding.this.floatingPinLiveData;
        if (value != null) {
          value.setValue((FloatingPinViewModel) newValue.getValue());
        }
      }
    };
    // This listener reads from the email verification view and writes into the addresses LiveData.
    this.customAddressesListener = new InverseBindingListener() {
      public void onChange() {
        LiveData newValue = MapScreenBinding.this.emailVerificationWarningView.getViewModelLiveData();
        MutableLiveData<AddressesViewModel> value = MapScreenBinding.this.addressesLiveData;
        if (value != null) {
          value.setValue((AddressesViewModel) newValue.getValue());
        }
      }
    };
    this.idleListener = new InverseBindingListener() {
      public void onChange() {
        LiveData newValue = MapScreenBinding.this.publicTransportTimetableView.getViewModelLiveData();
        MutableLiveData<IdleViewModel> value = MapScreenBinding.this.idleLiveData;
        if (value != null) {
          value.setValue((IdleViewModel) newValue.getValue());
        }
      }
    };
    this.toolbarListener = new InverseBindingListener() {
      public void onChange() {
        LiveData newValue = MapScreenBinding.this.toolbarView.getViewModelLiveData();
        MutableLiveData<ToolbarViewModel> value = MapScreenBinding.this.toolbarLiveData;
        if (value != null) {
          value.setValue((ToolbarViewModel) newValue.getValue());
        }
      }
    };
    // Every bit is set here, and invalidateAll at the end of the constructor replaces this with
    // the full-rebind bit.
    this.dirtyFlags = -1L;
    // The binding adapters used in executeBindings come from RiderBindingComponent, so the binding
    // cannot work without that component.
    ensureBindingComponentIsNotNull(ViewBindingComponent.class);
    this.addressBottomView.setTag((Object) null);
    this.bottomSheetStub.setContainingBinding(this);
    this.idleBottomButtonsView.setTag((Object) null);
    this.customMapView.setTag((Object) null);
    this.floatingPinView.setTag((Object) null);
    this.emailVerificationWarningView.setTag((Object) null);
    this.pinStub.setContainingBinding(this);
    // The tag is a string resource rather than null, so it differs from the views whose tag is
    // cleared.
    this.currentLocationButton.setTag(this.currentLocationButton.getResources().getString(ridewithvia.mts.maricopamet.R.string.tag_dynamic_accessibility));
    this.frameContainer = (FrameLayout) bindings[0];
    this.frameContainer.setTag((Object) null);
    // Slots 11 and 12 may be null when the layout variant does not contain those views. In that
    // case the optional bindings stay null.
    Object temp = bindings[12];
    this.firstOptionalBinding = temp != null ? MapMarkerLoaderBinding.bind((View) temp) : null;
    temp = bindings[11];
    this.secondOptionalBinding = temp != null ? MapMarkerLoaderBinding.bind((View) temp) : null;
    this.publicTransportTimetableView.setTag((Object) null);
    this.layoutSeventh.setTag((Object) null);
    this.layoutEighth.setTag((Object) null);
    this.toolbarView.setTag(this.toolbarView.getResources().getString(ridewithvia.mts.maricopamet.R.string.tag_dynamic_accessibility));
    // This is called last so that every child view is ready before the first rebind is requested.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      return this.dirtyFlags != 0L;
    }
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Bit 20 (1048576) is part of every mask in executeBindings, so setting it alone makes every
      // binding step run.
      this.dirtyFlags = 1048576L;
    }

    this.requestRebind();
  }

  /**
   * Returns false for an id this layout does not use, so the caller can tell that the variable was
   * ignored.
   */
  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    if (12 == variableId) {
      this.setPrescheduleLiveData((MutableLiveData) variable);
    } else if (5 == variableId) {
      this.setFloatingPinLiveData((MutableLiveData) variable);
    } else if (14 == variableId) {
      this.setProposalLiveData((MutableLiveData) variable);
    } else if (8 == variableId) {
      this.setIdleLiveData((MutableLiveData) variable);
    } else if (20 == variableId) {
      this.setStateLiveData((MutableLiveData) variable);
    } else if (3 == variableId) {
      this.setBookingMarkersLiveData((MutableLiveData) variable);
    } else if (9 == variableId) {
      this.setInfoViewsLiveData((MutableLiveData) variable);
    } else if (7 == variableId) {
      this.setIdleBottomButtonsLiveData((MutableLiveData) variable);
    } else if (16 == variableId) {
      this.setSubServicesViewModel((SubServicesViewModel) variable);
    } else if (6 == variableId) {
      this.setTripGlobalLiveData((MutableLiveData) variable);
    } else if (18 == variableId) {
      this.setToolbarLiveData((MutableLiveData) variable);
    } else if (2 == variableId) {
      this.setAddressesLiveData((MutableLiveData) variable);
    } else {
      variableSet = false;
    }

    return variableSet;
  }

  /**
   * Setters that only store the field do not register an observer, set a dirty bit or request a
   * rebind. A value set through them has no effect until some other change triggers a pass.
   */
  @Override
  public void setPrescheduleLiveData(@Nullable MutableLiveData<PrescheduleViewModel> PrescheduleLiveData) {
    this.prescheduleLiveData = PrescheduleLiveData;
  }

  @Override
  public void setFloatingPinLiveData(@Nullable MutableLiveData<FloatingPinViewModel> FloatingPinLiveData) {
    // The observer must move to the new LiveData before the field changes. Slot 2 matches case 2
    // in onFieldChange and dirty bit 4.
    this.updateLiveDataRegistration(2, FloatingPinLiveData);
    this.floatingPinLiveData = FloatingPinLiveData;
    synchronized(this) {
      this.dirtyFlags |= 4L;
    }

    this.notifyPropertyChanged(5);
    super.requestRebind();
  }

  @Override
  public void setProposalLiveData(@Nullable MutableLiveData<ProposalViewModel> ProposalLiveData) {
    this.proposalLiveData = ProposalLiveData;
  }

  @Override
  public void setSubServicesViewModel(@Nullable SubServicesViewModel subServicesViewModel) {
    this.subServicesViewModel = subServicesViewModel;
  }

  @Override
  public void setIdleLiveData(@Nullable MutableLiveData<IdleViewModel> IdleLiveData) {
    // Slot 4 matches case 4 and dirty bit 16.
    this.updateLiveDataRegistration(4, IdleLiveData);
    this.idleLiveData = IdleLiveData;
    synchronized(this) {
      this.dirtyFlags |= 16L;
    }

    this.notifyPropertyChanged(8);
    super.requestRebind();
  }

  @Override
  public void setStateLiveData(@Nullable MutableLiveData<RiderTripStateMachineViewModel> StateLiveData) {
    this.stateLiveData = StateLiveData;
  }

  @Override
  public void setBookingMarkersLiveData(@Nullable MutableLiveData<BookingMarkersViewModel> BookingMarkersLiveData) {
    // Slot 6 matches case 6 and dirty bit 64.
    this.updateLiveDataRegistration(6, BookingMarkersLiveData);
    this.bookingMarkersLiveData = BookingMarkersLiveData;
    synchronized(this) {
      this.dirtyFlags |= 64L;
    }

    this.notifyPropertyChanged(3);
    super.requestRebind();
  }

  @Override
  public void setInfoViewsLiveData(@Nullable MutableLiveData<InfoViewsViewModel> InfoViewsLiveData) {
    this.infoViewsLiveData = InfoViewsLiveData;
  }

  @Override
  public void setIdleBottomButtonsLiveData(@Nullable MutableLiveData<IdleBottomButtonsViewModel> IdleBottomButtonsLiveData) {
    // Slot 8 matches case 8 and dirty bit 256.
    this.updateLiveDataRegistration(8, IdleBottomButtonsLiveData);
    this.idleBottomButtonsLiveData = IdleBottomButtonsLiveData;
    synchronized(this) {
      this.dirtyFlags |= 256L;
    }

    this.notifyPropertyChanged(7);
    super.requestRebind();
  }

  @Override
  public void setTripGlobalLiveData(@Nullable MutableLiveData<TripGlobalViewModel> TripGlobalLiveData) {
    this.tripGlobalLiveData = TripGlobalLiveData;
  }

  @Override
  public void setToolbarLiveData(@Nullable MutableLiveData<ToolbarViewModel> ToolbarLiveData) {
    // Slot 10 matches case 10 and dirty bit 1024.
    this.updateLiveDataRegistration(10, ToolbarLiveData);
    this.toolbarLiveData = ToolbarLiveData;
    synchronized(this) {
      this.dirtyFlags |= 1024L;
    }

    this.notifyPropertyChanged(18);
    super.requestRebind();
  }

  @Override
  public void setAddressesLiveData(@Nullable MutableLiveData<AddressesViewModel> AddressesLiveData) {
    // Slot 14 matches case 14 and dirty bit 16384.
    this.updateLiveDataRegistration(14, AddressesLiveData);
    this.addressesLiveData = AddressesLiveData;
    synchronized(this) {
      this.dirtyFlags |= 16384L;
    }

    this.notifyPropertyChanged(2);
    super.requestRebind();
  }

  /**
   * Each slot index maps to one dirty bit, equal to 1 shifted left by the index (slot 11 gives
   * 2048). The return value says whether a rebind is needed. Unknown slots return false.
   */
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0:
        return this.onChangeIdleBottomButtonsViewModel((IdleBottomButtonsViewModel) object, fieldId);
      case 1:
        return this.onChangePrescheduleLiveData((MutableLiveData) object, fieldId);
      case 2:
        return this.onChangeFloatingPinLiveData((MutableLiveData) object, fieldId);
      case 3:
        return this.onChangeProposalLiveData((MutableLiveData) object, fieldId);
      case 4:
        return this.onChangeIdleLiveData((MutableLiveData) object, fieldId);
      case 5:
        return this.onChangeMiscLiveData((MutableLiveData) object, fieldId);
      case 6:
        return this.onChangeBookingMarkersLiveData((MutableLiveData) object, fieldId);
      case 7:
        return this.onChangeInfoViewsLiveData((MutableLiveData) object, fieldId);
      case 8:
        return this.onChangeIdleBottomButtonsLiveData((MutableLiveData) object, fieldId);
      case 9:
        return this.onChangeTripGlobalLiveData((MutableLiveData) object, fieldId);
      case 10:
        return this.onChangeToolbarLiveData((MutableLiveData) object, fieldId);
      case 11:
        return this.onChangeAddressVisibility((MutableLiveData) object, fieldId);
      case 12:
        return this.onChangeIdleViewModel((IdleViewModel) object, fieldId);
      case 13:
        return this.onChangeToolbarViewModel((ToolbarViewModel) object, fieldId);
      case 14:
        return this.onChangeAddressesLiveData((MutableLiveData) object, fieldId);
      case 15:
        return this.onChangeIdleVisibility((MutableLiveData) object, fieldId);
      case 16:
        return this.onChangeAddressesViewModel((AddressesViewModel) object, fieldId);
      case 17:
        return this.onChangeFloatingPinViewModel((FloatingPinViewModel) object, fieldId);
      case 18:
        return this.onChangeBookingMarkersViewModel((BookingMarkersViewModel) object, fieldId);
      default:
        return false;
    }
  }

  private boolean onChangeIdleBottomButtonsViewModel(IdleBottomButtonsViewModel IdleBottomButtonsViewModel, int fieldId) {
    // Only field id 0 (the whole object) marks the binding dirty. Changes to single properties are
    // ignored.
    if (fieldId == 0) {
      synchronized(this) {
        this.dirtyFlags |= 1L;
      }

      return true;
    } else {
      return false;
    }
  }

  private boolean onChangePrescheduleLiveData(MutableLiveData<PrescheduleViewModel> PrescheduleLiveData, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        this.dirtyFlags |= 2L;
      }

      return true;
    } else {
      return false;
    }
  }

  private boolean onChangeFloatingPinLiveData(MutableLiveData<FloatingPinViewModel> FloatingPinLiveData, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        this.dirtyFlags |= 4L;
      }

      return true;
    } else {
      return false;
    }
  }

  private boolean onChangeProposalLiveData(MutableLiveData<ProposalViewModel> ProposalLiveData, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        this.dirtyFlags |= 8L;
      }

      return true;
    } else {
      return false;
    }
  }

  private boolean onChangeIdleLiveData(MutableLiveData<IdleViewModel> IdleLiveData, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        this.dirtyFlags |= 16L;
      }

      return true;
    } else {
      return false;
    }
  }

  private boolean onChangeMiscLiveData(MutableLiveData<RiderTripStateMachineViewModel> StateLiveData, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        this.dirtyFlags |= 32L;
      }

      return true;
    } else {
      return false;
    }
  }

  private boolean onChangeBookingMarkersLiveData(MutableLiveData<BookingMarkersViewModel> BookingMarkersLiveData, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        this.dirtyFlags |= 64L;
      }

      return true;
    } else {
      return false;
    }
  }

  private boolean onChangeInfoViewsLiveData(MutableLiveData<InfoViewsViewModel> InfoViewsLiveData, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        this.dirtyFlags |= 128L;
      }

      return true;
    } else {
      return false;
    }
  }

  private boolean onChangeIdleBottomButtonsLiveData(MutableLiveData<IdleBottomButtonsViewModel> IdleBottomButtonsLiveData, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        this.dirtyFlags |= 256L;
      }

      return true;
    } else {
      return false;
    }
  }

  private boolean onChangeTripGlobalLiveData(MutableLiveData<TripGlobalViewModel> TripGlobalLiveData, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        this.dirtyFlags |= 512L;
      }

      return true;
    } else {
      return false;
    }
  }

  private boolean onChangeToolbarLiveData(MutableLiveData<ToolbarViewModel> ToolbarLiveData, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        this.dirtyFlags |= 1024L;
      }

      return true;
    } else {
      return false;
    }
  }

  private boolean onChangeAddressVisibility(MutableLiveData<AnimatedVisibility> value, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        this.dirtyFlags |= 2048L;
      }

      return true;
    } else {
      return false;
    }
  }

  private boolean onChangeIdleViewModel(IdleViewModel IdleViewModel, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        this.dirtyFlags |= 4096L;
      }

      return true;
    } else {
      return false;
    }
  }

  private boolean onChangeToolbarViewModel(ToolbarViewModel ToolbarViewModel, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        this.dirtyFlags |= 8192L;
      }

      return true;
    } else {
      return false;
    }
  }

  private boolean onChangeAddressesLiveData(MutableLiveData<AddressesViewModel> AddressesLiveData, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        this.dirtyFlags |= 16384L;
      }

      return true;
    } else {
      return false;
    }
  }

  private boolean onChangeIdleVisibility(MutableLiveData<AnimatedVisibility> value, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        this.dirtyFlags |= 32768L;
      }

      return true;
    } else {
      return false;
    }
  }

  private boolean onChangeAddressesViewModel(AddressesViewModel AddressesViewModel, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        this.dirtyFlags |= 65536L;
      }

      return true;
    } else {
      return false;
    }
  }

  private boolean onChangeFloatingPinViewModel(FloatingPinViewModel FloatingPinViewModel, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        this.dirtyFlags |= 131072L;
      }

      return true;
    } else {
      return false;
    }
  }

  private boolean onChangeBookingMarkersViewModel(BookingMarkersViewModel BookingMarkersViewModel, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        this.dirtyFlags |= 262144L;
      }

      return true;
    } else {
      return false;
    }
  }

  @Override
  protected void executeBindings() {
    // The flags are read and cleared under the lock, so a change that arrives during the pass sets
    // fresh bits and schedules another rebind instead of being lost. The LiveData fields are
    // copied to locals so that one pass works on a single consistent set.
    long dirtyFlags;
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0L;
    }

    MutableLiveData<FloatingPinViewModel> FloatingPinLiveData = this.floatingPinLiveData;
    MutableLiveData<IdleViewModel> IdleLiveData = this.idleLiveData;
    MutableLiveData<BookingMarkersViewModel> BookingMarkersLiveData = this.bookingMarkersLiveData;
    MutableLiveData<IdleBottomButtonsViewModel> IdleBottomButtonsLiveData = this.idleBottomButtonsLiveData;
    MutableLiveData<ToolbarViewModel> ToolbarLiveData = this.toolbarLiveData;
    MutableLiveData<AddressesViewModel> AddressesLiveData = this.addressesLiveData;

    // Each mask is bit 20 (1048576, the full-rebind bit) plus the bits of its sources. For
    // example, 1179652 = 1048576 + 131072 (floating pin view model, bit 17) + 4 (floating pin live
    // data, bit 2). A change to either source, or a full rebind, re-registers the current view
    // model.
    if ((dirtyFlags & 1179652L) != 0L) {
      this.updateRegistration(17, FloatingPinLiveData != null ? FloatingPinLiveData.getValue() : null);
    }

    // 1085456 = 1048576 + 32768 (idle visibility, bit 15) + 4096 (idle view model, bit 12) + 16
    // (idle live data, bit 4). Any of these forces the idle view model and its nested
    // location-button visibility to be read again.
    long idleDirtyFlags = dirtyFlags & 1085456L;
    AnimatedVisibility timetableVisibility;
    AnimatedVisibility IdleVisibilityGet;
    if (idleDirtyFlags != 0L) {
      IdleViewModel idleViewModel = null;
      if (IdleLiveData != null) {
        idleViewModel = IdleLiveData.getValue();
      }

      this.updateRegistration(12, idleViewModel);
      // 1052688 = 1048576 + 4096 + 16 leaves out bit 15. When only the nested visibility LiveData
      // fired, the timetable visibility is not recomputed and stays null. It is also not bound,
      // because the same mask guards that step further down.
      timetableVisibility = (dirtyFlags & 1052688L) != 0L && idleViewModel != null ? idleViewModel.getTimetableVisibility() : null;
      LiveData IdleVisibilityLiveData = null;
      if (idleViewModel != null) {
        IdleVisibilityLiveData = idleViewModel.getCurrentLocationButtonVisibility();
      }

      // This registration has to be redone on every pass. If the view model has changed, the
      // observer would otherwise stay on the previous view model's LiveData. Passing null removes
      // the observer on slot 15.
      this.updateLiveDataRegistration(15, IdleVisibilityLiveData);
      IdleVisibilityGet = null;
      if (IdleVisibilityLiveData != null) {
        IdleVisibilityGet = (AnimatedVisibility) IdleVisibilityLiveData.getValue();
      }
    } else {
      timetableVisibility = null;
      IdleVisibilityGet = null;
    }

    // 1310784 = 1048576 + 262144 (booking markers view model, bit 18) + 64 (booking markers live
    // data, bit 6).
    if ((dirtyFlags & 1310784L) != 0L) {
      this.updateRegistration(18, BookingMarkersLiveData != null ? BookingMarkersLiveData.getValue() : null);
    }

    // 1048833 = 1048576 + 256 (live data, bit 8) + 1 (view model, bit 0). When there is no view
    // model, the visibility stays 0, which is View.VISIBLE.
    long idleBottomButtonsDirtyFlags = dirtyFlags & 1048833L;
    int idleBottomButtonsVisibility = 0;
    if (idleBottomButtonsDirtyFlags != 0L) {
      IdleBottomButtonsViewModel idleBottomButtonsViewModel = null;
      if (IdleBottomButtonsLiveData != null) {
        idleBottomButtonsViewModel = IdleBottomButtonsLiveData.getValue();
      }

      this.updateRegistration(0, idleBottomButtonsViewModel);
      if (idleBottomButtonsViewModel != null) {
        idleBottomButtonsVisibility = idleBottomButtonsViewModel.getTimetableVisibility();
      }
    }

    // 1057792 = 1048576 + 8192 (toolbar view model, bit 13) + 1024 (toolbar live data, bit 10).
    // When there is no view model, the badge visibility stays 0.
    long toolbarDirtyFlags = dirtyFlags & 1057792L;
    int toolbarStyle = 0;
    if (toolbarDirtyFlags != 0L) {
      ToolbarViewModel toolbarViewModel = null;
      if (ToolbarLiveData != null) {
        toolbarViewModel = ToolbarLiveData.getValue();
      }

      this.updateRegistration(13, toolbarViewModel);
      if (toolbarViewModel != null) {
        toolbarStyle = toolbarViewModel.getMenuBadgeVisibility();
      }
    }

    // 1132544 = 1048576 + 65536 (addresses view model, bit 16) + 16384 (addresses live data, bit
    // 14) + 2048 (address visibility, bit 11).
    long addressesDirtyFlags = dirtyFlags & 1132544L;
    AnimatedVisibility AddressVisibilityValue = null;
    if (addressesDirtyFlags != 0L) {
      AddressesViewModel addressesViewModel = null;
      if (AddressesLiveData != null) {
        addressesViewModel = AddressesLiveData.getValue();
      }

      this.updateRegistration(16, addressesViewModel);
      LiveData AddressVisibilityLiveData = null;
      if (addressesViewModel != null) {
        AddressVisibilityLiveData = addressesViewModel.getAddressesVisibility();
      }

      this.updateLiveDataRegistration(11, AddressVisibilityLiveData);
      if (AddressVisibilityLiveData != null) {
        AddressVisibilityValue = (AnimatedVisibility) AddressVisibilityLiveData.getValue();
      }
    }

    if (addressesDirtyFlags != 0L) {
      this.mBindingComponent.getBindingAdapters().bindAnimatedVisibility(this.addressBottomView, AddressVisibilityValue);
    }

    // 1064960 = 1048576 + 16384. The same addresses LiveData is handed to both the address view
    // and the email warning view.
    if ((dirtyFlags & 1064960L) != 0L) {
      this.addressBottomView.setViewModel(AddressesLiveData);
      this.emailVerificationWarningView.setViewModel(AddressesLiveData);
    }

    // This runs only on a full rebind. The inverse listeners are attached once, not each time a
    // view model changes.
    if ((dirtyFlags & 1048576L) != 0L) {
      this.mBindingComponent.getBaseViewBindingInterface().bindViewModelAttrChanged(this.addressBottomView, this.addressesInverseListener);
      this.mBindingComponent.getBaseViewBindingInterface().bindViewModelAttrChanged(this.idleBottomButtonsView, this.idleBottomButtonsListener);
      this.mBindingComponent.getMapViewBindingInterface().bindListeners(this.customMapView, this.bookingMarkersListener);
      this.mBindingComponent.getBaseViewBindingInterface().bindViewModelAttrChanged(this.floatingPinView, this.floatingPinListener);
      this.mBindingComponent.getBaseViewBindingInterface().bindViewModelAttrChanged(this.emailVerificationWarningView, this.customAddressesListener);
      this.mBindingComponent.getBaseViewBindingInterface().bindViewModelAttrChanged(this.publicTransportTimetableView, this.idleListener);
      this.mBindingComponent.getBaseViewBindingInterface().bindViewModelAttrChanged(this.toolbarView, this.toolbarListener);
    }

    if (idleBottomButtonsDirtyFlags != 0L) {
      this.idleBottomButtonsView.setVisibility(idleBottomButtonsVisibility);
    }

    // 1048832 = 1048576 + 256. Only a new LiveData instance is passed to the view. A change inside
    // the view model does not reach this step.
    if ((dirtyFlags & 1048832L) != 0L) {
      this.idleBottomButtonsView.setViewModel(IdleBottomButtonsLiveData);
    }

    // 1048640 = 1048576 + 64.
    if ((dirtyFlags & 1048640L) != 0L) {
      this.mBindingComponent.getMapViewBindingInterface().bindBookingMarkersViewModel(this.customMapView, BookingMarkersLiveData);
    }

    // 1048580 = 1048576 + 4.
    if ((dirtyFlags & 1048580L) != 0L) {
      this.floatingPinView.setViewModel(FloatingPinLiveData);
    }

    if (idleDirtyFlags != 0L) {
      this.mBindingComponent.getBindingAdapters().bindAnimatedVisibility(this.currentLocationButton, IdleVisibilityGet);
    }

    // 1052688 = 1048576 + 4096 + 16. This matches the condition under which the timetable
    // visibility was computed above.
    if ((dirtyFlags & 1052688L) != 0L) {
      this.mBindingComponent.getBindingAdapters().bindAnimatedVisibility(this.publicTransportTimetableView, timetableVisibility);
    }

    // 1048592 = 1048576 + 16.
    if ((dirtyFlags & 1048592L) != 0L) {
      this.publicTransportTimetableView.setViewModel(IdleLiveData);
    }

    if (toolbarDirtyFlags != 0L) {
      BindingAdapters.setBadgeVisibility(this.toolbarView, toolbarStyle);
    }

    // 1049600 = 1048576 + 1024.
    if ((dirtyFlags & 1049600L) != 0L) {
      this.toolbarView.setViewModel(ToolbarLiveData);
    }

    // Stub bindings exist only after their ViewStub has been inflated. Until then they are
    // skipped, and they get their bindings once inflation attaches them.
    if (this.bottomSheetStub.getBinding() != null) {
      executeBindingsOn(this.bottomSheetStub.getBinding());
    }

    if (this.pinStub.getBinding() != null) {
      executeBindingsOn(this.pinStub.getBinding());
    }

  }

  static {
    // This table maps each view id to its slot in the bindings array. Slots 13 to 34 come from
    // here; the rest are resolved by the binding base class.
    VIEW_IDS = new SparseIntArray();
    VIEW_IDS.put(ridewithvia.mts.maricopamet.R.id.drawerLayout, 13);
    VIEW_IDS.put(ridewithvia.mts.maricopamet.R.id.rlMain, 14);
    VIEW_IDS.put(ridewithvia.mts.maricopamet.R.id.svNotResizable, 15);
    VIEW_IDS.put(ridewithvia.mts.maricopamet.R.id.rlMapContainer, 16);
    VIEW_IDS.put(ridewithvia.mts.maricopamet.R.id.rlCustomMapContainer, 17);
    VIEW_IDS.put(ridewithvia.mts.maricopamet.R.id.infoWindowTalkBack, 18);
    VIEW_IDS.put(ridewithvia.mts.maricopamet.R.id.shadowBottom, 19);
    VIEW_IDS.put(ridewithvia.mts.maricopamet.R.id.rlInfoViewsContainer, 20);
    VIEW_IDS.put(ridewithvia.mts.maricopamet.R.id.ivWfrSupportCenterBtn, 21);
    VIEW_IDS.put(ridewithvia.mts.maricopamet.R.id.ivLegacyCurrentLocation, 22);
    VIEW_IDS.put(ridewithvia.mts.maricopamet.R.id.mapShadow, 23);
    VIEW_IDS.put(ridewithvia.mts.maricopamet.R.id.rideFlowLayout, 24);
    VIEW_IDS.put(ridewithvia.mts.maricopamet.R.id.bookingFlowViewStub, 25);
    VIEW_IDS.put(ridewithvia.mts.maricopamet.R.id.rlResizableView, 26);
    VIEW_IDS.put(ridewithvia.mts.maricopamet.R.id.inRideViewStub, 27);
    VIEW_IDS.put(ridewithvia.mts.maricopamet.R.id.toolbarContainer, 28);
    VIEW_IDS.put(ridewithvia.mts.maricopamet.R.id.drawerContainer, 29);
    VIEW_IDS.put(ridewithvia.mts.maricopamet.R.id.accepted_proposal_layout, 30);
    VIEW_IDS.put(ridewithvia.mts.maricopamet.R.id.bsGenericBottomSheet, 31);
    VIEW_IDS.put(ridewithvia.mts.maricopamet.R.id.debugDrawer, 32);
    VIEW_IDS.put(ridewithvia.mts.maricopamet.R.id.rlSimpleProgress, 33);
    VIEW_IDS.put(ridewithvia.mts.maricopamet.R.id.consentManagerBottomSheet, 34);
  }
}
