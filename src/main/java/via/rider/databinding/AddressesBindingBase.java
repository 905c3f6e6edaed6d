/*
 * Holds typed references to the views of an addresses screen and one bindable LiveData slot that
 * carries an AddressesViewModel. The constructor first passes the binding component, the root view
 * and the local field count to ViewDataBinding. It then keeps each view it is given in a public
 * final field, so callers reach those views directly instead of searching the view hierarchy.
 */
package via.rider.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import via.rider.components.CustomButton;
import via.rider.components.CustomTextView;
import via.rider.viewmodel.AddressesViewModel;

public abstract class AddressesBindingBase extends ViewDataBinding {

    @NonNull
    public final ImageView backButton;

    @NonNull
    public final CustomButton saveButton;

    @NonNull
    public final RelativeLayout contentLayout;

    @NonNull
    public final RecyclerView addressList;

    @NonNull
    public final CustomTextView titleText;

    @NonNull
    public final CustomTextView subtitleText;

    @NonNull
    public final CustomTextView emptyText;

    @NonNull
    public final CustomTextView actionText;

    @Bindable
    protected MutableLiveData<AddressesViewModel> addressesLiveData;

    protected AddressesBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
                                   ImageView backButton, CustomButton saveButton,
                                   RelativeLayout contentLayout, RecyclerView addressList,
                                   CustomTextView titleText, CustomTextView subtitleText,
                                   CustomTextView emptyText, CustomTextView actionText) {
        // The superclass has to be initialised before the view fields are assigned, and because
        // those fields are final, each one is set exactly once here.
        super(_bindingComponent, _root, _localFieldCount);
        this.backButton = backButton;
        this.saveButton = saveButton;
        this.contentLayout = contentLayout;
        this.addressList = addressList;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.emptyText = emptyText;
        this.actionText = actionText;
    }
}
