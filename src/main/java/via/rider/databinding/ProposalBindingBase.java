/*
 * Defines the fields shared by a proposal screen's data binding: final references to its buttons,
 * containers, loader and three view stubs, plus three @Bindable inputs. A concrete subclass such
 * as ProposalBindingImpl maps the views, passes them to the constructor and implements the two
 * abstract setters. Nothing here reads the inputs; they are protected so the subclass's binding
 * pass can use them.
 */
package via.rider.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;
import androidx.lifecycle.MutableLiveData;

import via.rider.common.view.PlexLegacyCustomButton;
import via.rider.infra.frontend.error.APIError;
import via.rider.viewmodel.PrescheduleViewModel;
import via.rider.viewmodel.ProposalViewModel;
import via.statemachine.utils.Optional;

public abstract class ProposalBindingBase extends ViewDataBinding {
  /**
   * Wrapped in ViewStubProxy because the stub's content exists only after inflation; until then
   * the proxy reports no binding.
   */
  @NonNull
  public final ViewStubProxy bookingTravelReasonsStub;

  @NonNull
  public final PlexLegacyCustomButton proposalButton;

  @NonNull
  public final ViewStubProxy extraPassengersStub;

  @NonNull
  public final FrameLayout proposalContainer;

  @NonNull
  public final LinearLayout bottomView;

  @NonNull
  public final LinearLayout selectFirstProposalLayout;

  @NonNull
  public final ImageView mapMarkerLoader;

  @NonNull
  public final RelativeLayout progressLayout;

  @NonNull
  public final ViewStubProxy proposalPreschedulingStub;

  @Bindable
  protected MutableLiveData<PrescheduleViewModel> prescheduleViewModel;

  @Bindable
  protected MutableLiveData<ProposalViewModel> proposalViewModel;

  @NonNull
  public final View shadowView;

  @NonNull
  public final RelativeLayout animationContainer;

  @NonNull
  public final RelativeLayout proposalButtonsContainer;

  /**
   * Held directly rather than in LiveData, so nothing observes it; a new value only arrives
   * through a set call.
   */
  @Bindable
  protected Optional<APIError> apiError;

  @NonNull
  public final PlexLegacyCustomButton prescheduleButton;

  @NonNull
  public final LinearLayout primaryBottomLayout;

  @NonNull
  public final LinearLayout secondaryBottomLayout;

  @NonNull
  public final LinearLayout topRoundedLayout;

  @NonNull
  public final LinearLayout bottomRoundedLayout;

  protected ProposalBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      ViewStubProxy bookingTravelReasonsStub, PlexLegacyCustomButton proposalButton,
      ViewStubProxy extraPassengersStub, FrameLayout proposalContainer, LinearLayout bottomView,
      LinearLayout selectFirstProposalLayout, ImageView mapMarkerLoader,
      RelativeLayout progressLayout, ViewStubProxy proposalPreschedulingStub, View shadowView,
      RelativeLayout animationContainer, RelativeLayout proposalButtonsContainer,
      PlexLegacyCustomButton prescheduleButton, LinearLayout primaryBottomLayout,
      LinearLayout secondaryBottomLayout, LinearLayout topRoundedLayout,
      LinearLayout bottomRoundedLayout) {
    // _localFieldCount sizes ViewDataBinding's table of observed fields; ProposalBindingImpl
    // passes 4, one per id its onFieldChange handles.
    super(_bindingComponent, _root, _localFieldCount);
    this.bookingTravelReasonsStub = bookingTravelReasonsStub;
    this.proposalButton = proposalButton;
    this.extraPassengersStub = extraPassengersStub;
    this.proposalContainer = proposalContainer;
    this.bottomView = bottomView;
    this.selectFirstProposalLayout = selectFirstProposalLayout;
    this.mapMarkerLoader = mapMarkerLoader;
    this.progressLayout = progressLayout;
    this.proposalPreschedulingStub = proposalPreschedulingStub;
    this.shadowView = shadowView;
    this.animationContainer = animationContainer;
    this.proposalButtonsContainer = proposalButtonsContainer;
    this.prescheduleButton = prescheduleButton;
    this.primaryBottomLayout = primaryBottomLayout;
    this.secondaryBottomLayout = secondaryBottomLayout;
    this.topRoundedLayout = topRoundedLayout;
    this.bottomRoundedLayout = bottomRoundedLayout;
  }

  /**
   * In ProposalBindingImpl this registers the new LiveData for observation, sets its dirty bit and
   * requests a rebind.
   */
  public abstract void setPrescheduleViewModel(
      @Nullable MutableLiveData<PrescheduleViewModel> prescheduleViewModel);

  @Nullable
  public MutableLiveData<PrescheduleViewModel> getPrescheduleViewModel() {
    // Returns the stored LiveData as is, possibly null, without reading its value.
    return prescheduleViewModel;
  }

  public abstract void setProposalViewModel(
      @Nullable MutableLiveData<ProposalViewModel> proposalViewModel);
}
