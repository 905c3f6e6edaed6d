/*
 * Holds typed references to the views of an addresses layout, plus a LiveData-wrapped
 * AddressesViewModel variable that a concrete binding subclass supplies. The subclass builds the
 * view array, casts each entry and passes the views to the constructor. The constructor stores
 * them in final fields, so callers reach views without lookups. The variable is written by the
 * subclass's setter and read back through the getter.
 */
package via.rider.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.card.MaterialCardView;

import via.rider.components.SizeAdjustingTextView;
import via.rider.components.passengers.ChangePlusOneTypesBottomView;
import via.rider.viewmodel.AddressesViewModel;

public abstract class AddressesBaseBinding extends ViewDataBinding {
    @NonNull
    public final MaterialCardView cardView;
    @NonNull
    public final ChangePlusOneTypesBottomView changePlusOneTypesBottomView;
    @NonNull
    public final RelativeLayout rootLayout;
    @NonNull
    public final LottieAnimationView lottieLoadingProgress;
    @NonNull
    public final LinearLayout changePassengersList;
    @NonNull
    public final LinearLayout changePlusOneTypesCollapsedTop;
    @NonNull
    public final NestedScrollView mainScrollView;
    @NonNull
    public final SizeAdjustingTextView headerSubtitle;
    /**
     * Bindable variable slot; it stays null until setAddressesViewModel is called, and nothing in
     * this class writes it.
     */
    @Bindable
    protected MutableLiveData<AddressesViewModel> addressesViewModel;
    /**
     * Each view argument is stored in the field of the same name, so the subclass must pass views
     * in exactly this order. localFieldCount is the number of observed slots the subclass handles
     * in onFieldChange.
     */
    protected AddressesBaseBinding(Object bindingComponent, View root, int localFieldCount
        , MaterialCardView cardView
        , ChangePlusOneTypesBottomView changePlusOneTypesBottomView
        , RelativeLayout rootLayout
        , LottieAnimationView lottieLoadingProgress
        , LinearLayout changePassengersList
        , LinearLayout changePlusOneTypesCollapsedTop
        , NestedScrollView mainScrollView
        , SizeAdjustingTextView headerSubtitle
    ) {
        super(bindingComponent, root, localFieldCount);
        this.cardView = cardView;
        this.changePlusOneTypesBottomView = changePlusOneTypesBottomView;
        this.rootLayout = rootLayout;
        this.lottieLoadingProgress = lottieLoadingProgress;
        this.changePassengersList = changePassengersList;
        this.changePlusOneTypesCollapsedTop = changePlusOneTypesCollapsedTop;
        this.mainScrollView = mainScrollView;
        this.headerSubtitle = headerSubtitle;
    }
    public abstract void setAddressesViewModel(@Nullable MutableLiveData<AddressesViewModel> addressesViewModel);

    /**
     * Returns whatever the last setter call stored, or null before any call.
     */
    @Nullable
    public MutableLiveData<AddressesViewModel> getAddressesViewModel() {
        return addressesViewModel;
    }
}
